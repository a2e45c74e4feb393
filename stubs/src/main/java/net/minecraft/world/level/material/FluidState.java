// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.level.material;

/** A fluid in a block: the stand-in knows only "none" and still water. */
public final class FluidState {
    public static final FluidState EMPTY = new FluidState(0);
    public static final FluidState WATER_SOURCE = new FluidState(8);
    private final int amount;

    private FluidState(int amount) { this.amount = amount; }

    public boolean isEmpty() { return amount == 0; }
}
