// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/** One behaviour of a mob. Its selector asks canUse/canContinueToUse and calls start, tick and stop. */
public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();

    public boolean canContinueToUse() { return canUse(); }

    public boolean isInterruptable() { return true; }

    public void start() { }

    public void stop() { }

    public boolean requiresUpdateEveryTick() { return false; }

    public void tick() { }

    public void setFlags(EnumSet<Flag> flagSet) {
        flags.clear();
        flags.addAll(flagSet);
    }

    public EnumSet<Flag> getFlags() { return flags; }

    /** The stand-in ticks every goal every tick, so delays are not shortened. */
    protected int adjustedTickDelay(int ticks) { return ticks; }

    protected static int reducedTickDelay(int ticks) { return ticks; }

    @Override
    public String toString() { return getClass().getSimpleName(); }

    public enum Flag { MOVE, LOOK, TARGET }
}
