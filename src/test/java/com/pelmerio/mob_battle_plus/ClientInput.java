package com.pelmerio.mob_battle_plus;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * What a player does on the client: the mouse and keys (through the client's input handlers, to the open
 * screen or the world), and the widgets, buttons and slots of a screen (handed to the screen itself).
 */
public final class ClientInput {
    private ClientInput() {}

    /** Uses the stack in the player's main hand; returns the screen that opened, which must be of the type. */
    public static <T extends Screen> T openByUsing(ServerPlayer player, ItemStack stack, Class<T> screenType) {
        player.gameMode.useItem(player, player.serverLevel(), stack, InteractionHand.MAIN_HAND);
        return assertInstanceOf(screenType, Minecraft.getInstance().screen);
    }

    /** Presses and releases the mouse button where the pointer is. */
    public static void pressMouse(int button) {
        Minecraft.getInstance().mouseHandler.onPress(0L, button, GLFW.GLFW_PRESS, 0);
        Minecraft.getInstance().mouseHandler.onPress(0L, button, GLFW.GLFW_RELEASE, 0);
    }

    /** Moves the pointer to (x, y) and clicks the left button there. */
    public static void click(double x, double y) {
        Minecraft.getInstance().mouseHandler.onMove(0L, x, y);
        pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
    }

    public static void click(AbstractWidget widget) {
        click(widget.getX() + 1, widget.getY() + 1);
    }

    public static void scroll(double amount) {
        Minecraft.getInstance().mouseHandler.onScroll(0L, 0.0D, amount);
    }

    /** action is GLFW_PRESS or GLFW_RELEASE. */
    public static void key(int key, int action) {
        Minecraft.getInstance().keyboardHandler.keyPress(0L, key, 0, action, 0);
    }

    /** Types the text's characters on the keyboard. */
    public static void charTyped(String text) {
        text.chars().forEach(c -> Minecraft.getInstance().keyboardHandler.charTyped(0L, c, 0));
    }

    /** Clicks the box, selects all (Ctrl+A) and types the text over it. */
    public static void type(EditBox box, String text) {
        click(box);
        key(GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_PRESS);
        key(GLFW.GLFW_KEY_A, GLFW.GLFW_PRESS);
        key(GLFW.GLFW_KEY_A, GLFW.GLFW_RELEASE);
        key(GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_RELEASE);
        charTyped(text);
    }

    /** Hands the text's characters to the screen one by one. */
    public static void charTyped(Screen screen, String text) {
        for (char c : text.toCharArray()) {
            screen.charTyped(c, 0);
        }
    }

    /** Hands the screen a left click just inside the widget's top left corner; returns whether the screen took it. */
    public static boolean mouseClicked(Screen screen, AbstractWidget widget) {
        return screen.mouseClicked(widget.getX() + 2, widget.getY() + 2, 0);
    }

    /** Hands the screen a left click on the middle of the slot. */
    public static void mouseClicked(AbstractContainerScreen<?> screen, Slot slot) {
        screen.mouseClicked(screen.getGuiLeft() + slot.x + 8, screen.getGuiTop() + slot.y + 8, 0);
    }

    /** Picks up the stack in one menu slot and puts it down in another, clicking on the screen. */
    public static void moveItem(AbstractContainerScreen<?> screen, int from, int to) {
        mouseClicked(screen, screen.getMenu().slots.get(from));
        mouseClicked(screen, screen.getMenu().slots.get(to));
        if (!screen.getMenu().getCarried().isEmpty()) {
            mouseClicked(screen, screen.getMenu().slots.get(from));
        }
    }

    public static <T> List<T> widgets(Screen screen, Class<T> kind) {
        List<T> found = new ArrayList<>();
        for (GuiEventListener child : screen.children()) {
            if (kind.isInstance(child)) {
                found.add(kind.cast(child));
            }
        }
        return found;
    }

    public static <T> T widget(Screen screen, Class<T> kind) {
        return screen.children().stream().filter(kind::isInstance).map(kind::cast).findFirst().orElseThrow();
    }

    /** The widget's label: its translation key, or its plain text when it is not translated. */
    public static String label(AbstractWidget widget) {
        return TestHost.key(widget.getMessage());
    }

    /** The screen's buttons with that label, in order. */
    public static List<Button> buttons(Screen screen, String label) {
        return screen.children().stream().filter(c -> c instanceof Button b && label(b).equals(label))
                .map(Button.class::cast).toList();
    }

    /** The occurrence-th (from 0) button with that label. */
    public static Button button(Screen screen, String label, int occurrence) {
        List<Button> found = buttons(screen, label);
        if (occurrence >= found.size()) {
            throw new AssertionError("no button " + label);
        }
        return found.get(occurrence);
    }

    /** Clicks the first button with that label; the screen must take the click. */
    public static void press(Screen screen, String label) {
        press(screen, button(screen, label, 0));
    }

    public static void press(Screen screen, Button button) {
        assertTrue(mouseClicked(screen, button));
    }
}
