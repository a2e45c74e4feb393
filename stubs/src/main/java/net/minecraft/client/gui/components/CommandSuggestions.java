// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

/**
 * Command completion under an edit box. The stand-in client has no command tree, so it never has
 * suggestions to show: every input handler answers false and the box keeps the input.
 */
public class CommandSuggestions {
    private final EditBox input;
    private boolean allowSuggestions;
    private boolean visible;

    public CommandSuggestions(Minecraft minecraft, Screen screen, EditBox input, Font font, boolean commandsOnly,
                              boolean onlyShowIfCursorPastError, int lineStartOffset, int suggestionLineLimit,
                              boolean anchorToBottom, int fillColor) {
        this.input = input;
    }

    public void setAllowSuggestions(boolean allowSuggestions) {
        this.allowSuggestions = allowSuggestions;
        if (!allowSuggestions) {
            hide();
        }
    }

    public void updateCommandInfo() {
        visible = false;
    }

    public void showSuggestions(boolean narrateFirstSuggestion) {}

    public void hide() {
        visible = false;
    }

    public boolean isVisible() {
        return visible && allowSuggestions;
    }

    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY) {}

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean mouseScrolled(double delta) {
        return false;
    }
}
