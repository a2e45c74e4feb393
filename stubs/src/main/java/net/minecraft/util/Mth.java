// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.util;

public class Mth {
    public static final float PI = (float) Math.PI;
    public static final float HALF_PI = PI / 2.0F;
    public static final float TWO_PI = PI * 2.0F;
    public static final float DEG_TO_RAD = PI / 180.0F;
    public static final float RAD_TO_DEG = 180.0F / PI;
    public static final float EPSILON = 1.0E-5F;
    public static final float SQRT_OF_TWO = (float) Math.sqrt(2.0);

    public static float sin(float value) { return (float) Math.sin(value); }
    public static float cos(float value) { return (float) Math.cos(value); }
    public static float sqrt(float value) { return (float) Math.sqrt(value); }
    public static int floor(float value) { return (int) Math.floor(value); }
    public static int floor(double value) { return (int) Math.floor(value); }
    public static long lfloor(double value) { return (long) Math.floor(value); }
    public static int ceil(float value) { return (int) Math.ceil(value); }
    public static int ceil(double value) { return (int) Math.ceil(value); }
    public static float abs(float value) { return Math.abs(value); }
    public static int abs(int value) { return Math.abs(value); }
    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static long clamp(long v, long min, long max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static double clampedLerp(double a, double b, double delta) {
        return delta < 0.0 ? a : delta > 1.0 ? b : lerp(delta, a, b);
    }

    public static float clampedLerp(float a, float b, float delta) {
        return delta < 0.0F ? a : delta > 1.0F ? b : lerp(delta, a, b);
    }

    public static float lerp(float delta, float a, float b) { return a + delta * (b - a); }
    public static double lerp(double delta, double a, double b) { return a + delta * (b - a); }
    public static int lerpInt(float delta, int a, int b) { return a + floor(delta * (float) (b - a)); }

    public static double inverseLerp(double value, double a, double b) { return (value - a) / (b - a); }
    public static float inverseLerp(float value, float a, float b) { return (value - a) / (b - a); }

    public static double map(double v, double fromA, double fromB, double toA, double toB) {
        return lerp(inverseLerp(v, fromA, fromB), toA, toB);
    }

    public static float wrapDegrees(float deg) {
        float r = deg % 360.0F;
        if (r >= 180.0F) r -= 360.0F;
        if (r < -180.0F) r += 360.0F;
        return r;
    }

    public static double wrapDegrees(double deg) {
        double r = deg % 360.0;
        if (r >= 180.0) r -= 360.0;
        if (r < -180.0) r += 360.0;
        return r;
    }

    public static int wrapDegrees(int deg) {
        int r = deg % 360;
        if (r >= 180) r -= 360;
        if (r < -180) r += 360;
        return r;
    }

    public static float degreesDifference(float from, float to) { return wrapDegrees(to - from); }
    public static float degreesDifferenceAbs(float a, float b) { return Math.abs(degreesDifference(a, b)); }

    public static float rotLerp(float delta, float from, float to) { return from + delta * wrapDegrees(to - from); }

    public static float rotateIfNecessary(float current, float target, float maxStep) {
        float diff = degreesDifference(current, target);
        float step = clamp(diff, -maxStep, maxStep);
        return target - diff + step;
    }

    public static float approach(float value, float target, float step) {
        step = Math.abs(step);
        return value < target ? clamp(value + step, value, target) : clamp(value - step, target, value);
    }

    public static float approachDegrees(float value, float target, float step) {
        float diff = degreesDifference(value, target);
        return approach(value, value + diff, step);
    }

    public static double atan2(double y, double x) { return Math.atan2(y, x); }

    public static int nextInt(RandomSource random, int min, int max) { return min >= max ? min : random.nextInt(max - min + 1) + min; }
    public static float nextFloat(RandomSource random, float min, float max) { return min >= max ? min : random.nextFloat() * (max - min) + min; }
    public static double nextDouble(RandomSource random, double min, double max) { return min >= max ? min : random.nextDouble() * (max - min) + min; }
    public static int randomBetweenInclusive(RandomSource random, int min, int max) { return random.nextInt(max - min + 1) + min; }

    public static boolean equal(float a, float b) { return Math.abs(b - a) < EPSILON; }
    public static boolean equal(double a, double b) { return Math.abs(b - a) < EPSILON; }
    public static int sign(double v) { return v == 0.0 ? 0 : v > 0.0 ? 1 : -1; }
    public static float square(float v) { return v * v; }
    public static double square(double v) { return v * v; }
    public static int square(int v) { return v * v; }
    public static double length(double x, double y) { return Math.sqrt(x * x + y * y); }
    public static double length(double x, double y, double z) { return Math.sqrt(x * x + y * y + z * z); }
    public static double lengthSquared(double x, double y) { return x * x + y * y; }
    public static double lengthSquared(double x, double y, double z) { return x * x + y * y + z * z; }
    public static int positiveModulo(int a, int b) { return Math.floorMod(a, b); }
    public static float positiveModulo(float a, float b) { return (a % b + b) % b; }
    public static double positiveModulo(double a, double b) { return (a % b + b) % b; }
    public static double frac(double v) { return v - Math.floor(v); }
    public static float frac(float v) { return v - (float) Math.floor(v); }
    public static int roundToward(int v, int factor) { return (v + factor - 1) / factor * factor; }
    public static int ceillog2(int v) { return v <= 1 ? 0 : 32 - Integer.numberOfLeadingZeros(v - 1); }
    public static boolean isPowerOfTwo(int v) { return v != 0 && (v & (v - 1)) == 0; }
    public static float invSqrt(float v) { return (float) (1.0 / Math.sqrt(v)); }
    public static double invSqrt(double v) { return 1.0 / Math.sqrt(v); }
    public static int hsvToRgb(float h, float s, float v) {
        int sector = (int) (h * 6.0F) % 6;
        float f = h * 6.0F - (float) Math.floor(h * 6.0F);
        float p = v * (1.0F - s), q = v * (1.0F - f * s), t = v * (1.0F - (1.0F - f) * s);
        float[] rgb = switch (sector) {
            case 0 -> new float[] {v, t, p};
            case 1 -> new float[] {q, v, p};
            case 2 -> new float[] {p, v, t};
            case 3 -> new float[] {p, q, v};
            case 4 -> new float[] {t, p, v};
            default -> new float[] {v, p, q};
        };
        return color(clamp((int) (rgb[0] * 255.0F), 0, 255), clamp((int) (rgb[1] * 255.0F), 0, 255), clamp((int) (rgb[2] * 255.0F), 0, 255));
    }
    public static int color(float r, float g, float b) { return color(floor(r * 255.0F), floor(g * 255.0F), floor(b * 255.0F)); }
    public static int color(int r, int g, int b) { return (r << 16) | (g << 8) | b; }
}
