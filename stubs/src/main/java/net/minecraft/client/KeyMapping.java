// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** A named binding to one key or mouse button. */
public class KeyMapping {
    private final String name;
    private final String category;
    private final InputConstants.Type type;
    private final int keyCode;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.type = type;
        this.keyCode = keyCode;
        this.category = category;
    }

    public boolean matches(int keysym, int scancode) {
        return type == InputConstants.Type.KEYSYM ? keysym == keyCode : type == InputConstants.Type.SCANCODE && scancode == keyCode;
    }

    public boolean matchesMouse(int button) {
        return type == InputConstants.Type.MOUSE && button == keyCode;
    }

    public boolean isDown() { return isDown; }

    public void setDown(boolean down) {
        if (down && !isDown) {
            clickCount++;
        }
        isDown = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public String getName() { return name; }

    public String getCategory() { return category; }
}
