// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.util;

public class FastColor {
    public static class ARGB32 {
        public static int alpha(int c) { return c >>> 24; }
        public static int red(int c) { return (c >> 16) & 0xFF; }
        public static int green(int c) { return (c >> 8) & 0xFF; }
        public static int blue(int c) { return c & 0xFF; }
        public static int color(int a, int r, int g, int b) { return (a << 24) | (r << 16) | (g << 8) | b; }
        public static int color(int r, int g, int b) { return color(255, r, g, b); }
        public static int color(int alpha, int rgb) { return (alpha << 24) | (rgb & 0xFFFFFF); }

        public static int multiply(int a, int b) {
            return color(alpha(a) * alpha(b) / 255, red(a) * red(b) / 255, green(a) * green(b) / 255, blue(a) * blue(b) / 255);
        }

        public static int lerp(float delta, int a, int b) {
            return color(Mth.lerpInt(delta, alpha(a), alpha(b)), Mth.lerpInt(delta, red(a), red(b)),
                    Mth.lerpInt(delta, green(a), green(b)), Mth.lerpInt(delta, blue(a), blue(b)));
        }
    }
}
