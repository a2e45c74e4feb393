// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import org.lwjgl.glfw.GLFW;

/** The default key bindings; nothing is read from or written to disk. */
public class Options {
    public final KeyMapping keyShift = new KeyMapping(InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT_SHIFT);
    public final KeyMapping keyInventory = new KeyMapping(InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_E);
    public final KeyMapping keyAttack = new KeyMapping(InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT);
    public final KeyMapping keyUse = new KeyMapping(InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT);
}
