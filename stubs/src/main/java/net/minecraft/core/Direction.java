// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.util.Mth;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(-1, "down", AxisDirection.NEGATIVE, Axis.Y, new Vec3i(0, -1, 0)),
    UP(-1, "up", AxisDirection.POSITIVE, Axis.Y, new Vec3i(0, 1, 0)),
    NORTH(2, "north", AxisDirection.NEGATIVE, Axis.Z, new Vec3i(0, 0, -1)),
    SOUTH(0, "south", AxisDirection.POSITIVE, Axis.Z, new Vec3i(0, 0, 1)),
    WEST(1, "west", AxisDirection.NEGATIVE, Axis.X, new Vec3i(-1, 0, 0)),
    EAST(3, "east", AxisDirection.POSITIVE, Axis.X, new Vec3i(1, 0, 0));

    private final int data2d;
    private final String name;
    private final AxisDirection axisDirection;
    private final Axis axis;
    private final Vec3i normal;

    Direction(int data2d, String name, AxisDirection axisDirection, Axis axis, Vec3i normal) {
        this.data2d = data2d;
        this.name = name;
        this.axisDirection = axisDirection;
        this.axis = axis;
        this.normal = normal;
    }

    public AxisDirection getAxisDirection() { return axisDirection; }
    public Axis getAxis() { return axis; }
    public Vec3i getNormal() { return normal; }
    public int getStepX() { return normal.getX(); }
    public int getStepY() { return normal.getY(); }
    public int getStepZ() { return normal.getZ(); }

    @Override
    public String getSerializedName() { return name; }

    @Override
    public String toString() { return name; }

    public Direction getOpposite() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    public float toYRot() { return (float) ((data2d & 3) * 90); }

    public static Direction from2DDataValue(int value) {
        int v = Math.abs(value % 4);
        for (Direction d : Plane.HORIZONTAL) if (d.data2d == v) return d;
        return NORTH;
    }

    public static Direction fromYRot(double yRot) { return from2DDataValue(Mth.floor(yRot / 90.0 + 0.5) & 3); }

    public static Direction getNearest(double x, double y, double z) {
        Direction best = NORTH;
        // Starting from the lowest double lets a zero vector pick DOWN, the first direction with
        // dot 0. The game starts from Float.MIN_VALUE, a tiny positive number, so there (0, 0, 0)
        // gives NORTH.
        double bestDot = -Double.MAX_VALUE;
        for (Direction d : values()) {
            double dot = x * d.getStepX() + y * d.getStepY() + z * d.getStepZ();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    public enum AxisDirection {
        POSITIVE, NEGATIVE
    }

    public enum Axis implements StringRepresentable, Predicate<Direction> {
        X("x"), Y("y"), Z("z");

        private final String name;

        Axis(String name) { this.name = name; }

        @Override
        public String getSerializedName() { return name; }

        public double choose(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }

        @Override
        public boolean test(Direction d) { return d != null && d.getAxis() == this; }
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST);

        private final List<Direction> faces;

        Plane(Direction... faces) { this.faces = List.of(faces); }

        @Override
        public Iterator<Direction> iterator() { return faces.iterator(); }

        @Override
        public boolean test(Direction d) { return d != null && faces.contains(d); }
    }
}
