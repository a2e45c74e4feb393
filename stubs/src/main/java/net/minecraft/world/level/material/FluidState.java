// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A fluid in a block: the stand-in knows only "none" and still water. */
public final class FluidState {
    public static final FluidState EMPTY = new FluidState(0);
    public static final FluidState WATER_SOURCE = new FluidState(8);
    private final int amount;

    private FluidState(int amount) { this.amount = amount; }

    public boolean isEmpty() { return amount == 0; }

    public int getAmount() { return amount; }

    public float getOwnHeight() { return amount / 9.0F; }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return isEmpty() ? Shapes.empty() : Shapes.box(0.0, 0.0, 0.0, 1.0, getOwnHeight(), 1.0);
    }
}
