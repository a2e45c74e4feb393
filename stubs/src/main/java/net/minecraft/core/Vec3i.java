// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    public static final Vec3i ZERO = new Vec3i(0, 0, 0);
    private int x;
    private int y;
    private int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    protected Vec3i setX(int x) { this.x = x; return this; }
    protected Vec3i setY(int y) { this.y = y; return this; }
    protected Vec3i setZ(int z) { this.z = z; return this; }

    public Vec3i offset(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new Vec3i(x + dx, y + dy, z + dz);
    }

    public Vec3i offset(Vec3i other) { return offset(other.getX(), other.getY(), other.getZ()); }
    public Vec3i subtract(Vec3i other) { return offset(-other.getX(), -other.getY(), -other.getZ()); }
    public Vec3i multiply(int factor) { return new Vec3i(x * factor, y * factor, z * factor); }
    public Vec3i above() { return relative(Direction.UP); }
    public Vec3i above(int n) { return relative(Direction.UP, n); }
    public Vec3i below() { return relative(Direction.DOWN); }
    public Vec3i below(int n) { return relative(Direction.DOWN, n); }
    public Vec3i east() { return relative(Direction.EAST); }
    public Vec3i relative(Direction direction) { return relative(direction, 1); }

    public Vec3i relative(Direction direction, int n) {
        return offset(direction.getStepX() * n, direction.getStepY() * n, direction.getStepZ() * n);
    }

    public int get(Direction.Axis axis) { return axis.choose(x, y, z); }

    @Override
    public int compareTo(Vec3i o) {
        if (y != o.getY()) return Integer.compare(y, o.getY());
        if (z != o.getZ()) return Integer.compare(z, o.getZ());
        return Integer.compare(x, o.getX());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3i v && v.getX() == x && v.getY() == y && v.getZ() == z;
    }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
