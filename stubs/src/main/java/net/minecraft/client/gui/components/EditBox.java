// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * A one-line text field. Every change is first offered to the filter; an accepted change is stored
 * and then passed to the responder.
 */
public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private int highlightPos;
    @Nullable
    private Consumer<String> responder;
    private Predicate<String> filter = Objects::nonNull;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public void setFilter(Predicate<String> filter) { this.filter = filter; }

    public String getValue() { return value; }

    public void setValue(String text) {
        if (!filter.test(text)) {
            return;
        }
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursorToEnd(false);
        setHighlightPos(cursorPos);
        onValueChange(text);
    }

    public String getHighlighted() {
        return value.substring(Math.min(cursorPos, highlightPos), Math.max(cursorPos, highlightPos));
    }

    /** Replaces the selection (or inserts at the cursor) with the text, cut to the room left under maxLength. */
    public void insertText(String textToWrite) {
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        int room = maxLength - (value.length() - (end - start));
        if (room <= 0) {
            return;
        }
        String text = filterText(textToWrite);
        if (text.length() > room) {
            // Cutting at room can split a surrogate pair in this stub; the game steps back one
            // char when the last kept char is a high surrogate.
            text = text.substring(0, room);
        }
        String newValue = value.substring(0, start) + text + value.substring(end);
        if (!filter.test(newValue)) {
            return;
        }
        value = newValue;
        setCursorPosition(start + text.length());
        setHighlightPos(cursorPos);
        onValueChange(value);
    }

    private static String filterText(String text) {
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (isAllowedChar(c)) builder.append(c);
        }
        return builder.toString();
    }

    private static boolean isAllowedChar(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }

    private void onValueChange(String newText) {
        if (responder != null) {
            responder.accept(newText);
        }
    }

    /** Deletes count characters from the cursor (negative: backwards), or the selection if there is one. */
    public void deleteChars(int count) {
        if (value.isEmpty()) {
            return;
        }
        if (highlightPos != cursorPos) {
            insertText("");
            return;
        }
        int target = Math.max(0, Math.min(value.length(), cursorPos + count));
        int from = Math.min(target, cursorPos);
        int to = Math.max(target, cursorPos);
        if (from == to) {
            return;
        }
        String newValue = value.substring(0, from) + value.substring(to);
        if (filter.test(newValue)) {
            value = newValue;
            moveCursorTo(from, false);
            onValueChange(value);
        }
    }

    public void moveCursor(int delta, boolean select) {
        moveCursorTo(cursorPos + delta, select);
    }

    public void moveCursorTo(int pos, boolean select) {
        setCursorPosition(pos);
        if (!select) {
            setHighlightPos(cursorPos);
        }
    }

    public void setCursorPosition(int pos) {
        cursorPos = Math.max(0, Math.min(value.length(), pos));
    }

    public void moveCursorToStart(boolean select) { moveCursorTo(0, select); }

    public void moveCursorToEnd(boolean select) { moveCursorTo(value.length(), select); }

    public void setHighlightPos(int pos) {
        highlightPos = Math.max(0, Math.min(value.length(), pos));
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) {
            return false;
        }
        boolean shift = Screen.hasShiftDown();
        boolean control = Screen.hasControlDown();
        if (control && keyCode == GLFW.GLFW_KEY_A) {
            moveCursorToEnd(false);
            setHighlightPos(0);
            return true;
        }
        if (control && (keyCode == GLFW.GLFW_KEY_C || keyCode == GLFW.GLFW_KEY_X)) {
            Minecraft.getInstance().keyboardHandler.setClipboard(getHighlighted());
            if (keyCode == GLFW.GLFW_KEY_X) {
                insertText("");
            }
            return true;
        }
        if (control && keyCode == GLFW.GLFW_KEY_V) {
            insertText(Minecraft.getInstance().keyboardHandler.getClipboard());
            return true;
        }
        // Control is not checked below, so with Control held, Backspace and Delete still remove
        // one character and Left/Right still move one, where the game works by whole words.
        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE -> {
                deleteChars(-1);
                return true;
            }
            case GLFW.GLFW_KEY_DELETE -> {
                deleteChars(1);
                return true;
            }
            case GLFW.GLFW_KEY_RIGHT -> {
                moveCursor(1, shift);
                return true;
            }
            case GLFW.GLFW_KEY_LEFT -> {
                moveCursor(-1, shift);
                return true;
            }
            case GLFW.GLFW_KEY_HOME -> {
                moveCursorToStart(shift);
                return true;
            }
            case GLFW.GLFW_KEY_END -> {
                moveCursorToEnd(shift);
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    /**
     * Unlike the game, which also requires the box to be editable, the stub checks only visibility
     * and focus.
     */
    public boolean canConsumeInput() {
        return visible && isFocused();
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput() || !isAllowedChar(codePoint)) {
            return false;
        }
        insertText(Character.toString(codePoint));
        return true;
    }

    /** A click puts the cursor at the clicked character (a 4 px border, then 6 px per character of the stand-in font). */
    @Override
    public void onClick(double mouseX, double mouseY) {
        // Unlike the game, the stub ignores how far a long value has scrolled and counts from the
        // first character: a click 16 px right of the left edge gives (16 - 4) / 6 = 2.
        int offset = (int) mouseX - getX() - 4;
        moveCursorTo(Math.max(0, offset) / 6, Screen.hasShiftDown());
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {}

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {}

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            onValueChange(value);
        }
    }
}
