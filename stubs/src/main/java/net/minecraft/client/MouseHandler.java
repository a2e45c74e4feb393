// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

/**
 * Where mouse input enters the client (a test calls onMove, onPress and onScroll). With a screen open the screen gets the input; without one, the use and
 * attack buttons post InputEvent.InteractionKeyMappingTriggered and the wheel posts
 * InputEvent.MouseScrollingEvent, then (if not cancelled) moves the hotbar selection.
 */
public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private boolean isLeftPressed;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void onMove(long windowPointer, double x, double y) {
        double dragX = x - xpos;
        double dragY = y - ypos;
        xpos = x;
        ypos = y;
        Screen screen = minecraft.screen;
        if (screen != null) {
            screen.mouseMoved(x, y);
            if (isLeftPressed) {
                screen.mouseDragged(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT, dragX, dragY);
            }
        }
    }

    /** action is GLFW_PRESS or GLFW_RELEASE. */
    public void onPress(long windowPointer, int button, int action, int modifiers) {
        boolean pressed = action == GLFW.GLFW_PRESS;
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            isLeftPressed = pressed;
        }
        Screen screen = minecraft.screen;
        if (screen != null) {
            if (pressed) {
                screen.mouseClicked(xpos, ypos, button);
            } else {
                screen.mouseReleased(xpos, ypos, button);
            }
            return;
        }
        if (!pressed || minecraft.player == null) {
            return;
        }
        if (minecraft.options.keyAttack.matchesMouse(button)) {
            minecraft.startAttack();
        } else if (minecraft.options.keyUse.matchesMouse(button)) {
            minecraft.startUseItem();
        }
    }

    public void onScroll(long windowPointer, double xOffset, double yOffset) {
        Screen screen = minecraft.screen;
        if (screen != null) {
            screen.mouseScrolled(xpos, ypos, xOffset, yOffset);
            return;
        }
        if (minecraft.player == null) {
            return;
        }
        InputEvent.MouseScrollingEvent event = new InputEvent.MouseScrollingEvent(yOffset);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled() || yOffset == 0.0D) {
            return;
        }
        Inventory inventory = minecraft.player.getInventory();
        inventory.selected = Math.floorMod(inventory.selected - (yOffset > 0.0D ? 1 : -1), 9);
    }
}
