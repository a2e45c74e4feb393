// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.util;

public class FastColor {
    public static class ARGB32 {
        public static int alpha(int c) { return c >>> 24; }
        public static int color(int a, int r, int g, int b) { return (a << 24) | (r << 16) | (g << 8) | b; }
    }
}
