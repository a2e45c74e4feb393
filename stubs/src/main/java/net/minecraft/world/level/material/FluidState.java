// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A fluid in a block: the stand-in knows only "none" and still water. */
public final class FluidState {
    public static final FluidState EMPTY = new FluidState(0, false);
    public static final FluidState WATER_SOURCE = new FluidState(8, true);
    private final int amount;
    private final boolean water;

    private FluidState(int amount, boolean water) {
        this.amount = amount;
        this.water = water;
    }

    public boolean isEmpty() { return amount == 0; }

    public boolean isSource() { return amount == 8; }

    public int getAmount() { return amount; }

    public float getOwnHeight() { return amount / 9.0F; }

    /** Stand-in helper: whether the fluid is water (the real game compares the fluid type). */
    public boolean isWater() { return water; }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return isEmpty() ? Shapes.empty() : Shapes.box(0.0, 0.0, 0.0, 1.0, getOwnHeight(), 1.0);
    }
}
