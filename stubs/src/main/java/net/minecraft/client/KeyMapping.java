// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** A binding to one key or mouse button. */
public class KeyMapping {
    private final InputConstants.Type type;
    private final int keyCode;

    public KeyMapping(InputConstants.Type type, int keyCode) {
        this.type = type;
        this.keyCode = keyCode;
    }

    public boolean matches(int keysym, int scancode) {
        return type == InputConstants.Type.KEYSYM && keysym == keyCode;
    }

    public boolean matchesMouse(int button) {
        return type == InputConstants.Type.MOUSE && button == keyCode;
    }
}
