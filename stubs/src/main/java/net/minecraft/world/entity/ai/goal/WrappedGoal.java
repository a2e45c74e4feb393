// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import javax.annotation.Nullable;

/** A goal in a selector, with its priority (lower runs first) and whether it is running. */
public class WrappedGoal extends Goal {
    private final Goal goal;
    private final int priority;
    private boolean isRunning;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    public boolean canBeReplacedBy(WrappedGoal other) { return isInterruptable() && other.getPriority() < getPriority(); }

    @Override
    public boolean canUse() { return goal.canUse(); }

    @Override
    public boolean canContinueToUse() { return goal.canContinueToUse(); }

    @Override
    public boolean isInterruptable() { return goal.isInterruptable(); }

    @Override
    public void start() {
        if (!isRunning) {
            isRunning = true;
            goal.start();
        }
    }

    @Override
    public void stop() {
        if (isRunning) {
            isRunning = false;
            goal.stop();
        }
    }

    @Override
    public boolean requiresUpdateEveryTick() { return goal.requiresUpdateEveryTick(); }

    @Override
    public void tick() { goal.tick(); }

    @Override
    public void setFlags(EnumSet<Goal.Flag> flagSet) { goal.setFlags(flagSet); }

    @Override
    public EnumSet<Goal.Flag> getFlags() { return goal.getFlags(); }

    public boolean isRunning() { return isRunning; }

    public int getPriority() { return priority; }

    public Goal getGoal() { return goal; }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof WrappedGoal wrapped && goal.equals(wrapped.goal);
    }

    @Override
    public int hashCode() { return goal.hashCode(); }
}
