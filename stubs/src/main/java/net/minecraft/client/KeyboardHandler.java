// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

/**
 * Where key input enters the client (a test calls keyPress and charTyped). Keys go to the open screen; InputEvent.Key is posted for every key action.
 */
public class KeyboardHandler {
    private final Minecraft minecraft;
    private String clipboard = "";

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** action is GLFW_PRESS, GLFW_REPEAT or GLFW_RELEASE. */
    public void keyPress(long windowPointer, int key, int scanCode, int action, int modifiers) {
        InputConstants.setKeyDown(key, action != GLFW.GLFW_RELEASE);
        Screen screen = minecraft.screen;
        if (screen != null) {
            if (action == GLFW.GLFW_RELEASE) {
                screen.keyReleased(key, scanCode, modifiers);
            } else {
                screen.keyPressed(key, scanCode, modifiers);
            }
        } else if (minecraft.player != null && minecraft.options.keyShift.matches(key, scanCode)) {
            // Holding the sneak key makes the client player sneak.
            minecraft.player.setShiftKeyDown(action != GLFW.GLFW_RELEASE);
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, action));
    }

    public void charTyped(long windowPointer, int codePoint, int modifiers) {
        Screen screen = minecraft.screen;
        if (screen != null && Character.isBmpCodePoint(codePoint)) {
            screen.charTyped((char) codePoint, modifiers);
        }
    }

    public String getClipboard() {
        return clipboard;
    }

    public void setClipboard(String text) {
        this.clipboard = text;
    }
}
