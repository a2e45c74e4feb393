// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package com.mojang.blaze3d.platform;

/** A fixed-size window with a GUI scale of 1, so mouse and GUI coordinates are the same. */
public final class Window {
    private final int width;
    private final int height;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getGuiScaledWidth() { return width; }
    public int getGuiScaledHeight() { return height; }
}
