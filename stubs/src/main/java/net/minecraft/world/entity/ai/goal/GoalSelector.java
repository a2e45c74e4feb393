// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import com.pelmerio.mob_battle_plus.mixin.GoalSelectorAccessor;

/**
 * A mob's goals. Each tick: running goals that can no longer continue stop; then each idle goal, by
 * priority, starts if it can be used and every flag it needs is free or held by a goal it outranks
 * (that goal stops); then the running goals tick.
 * (Implements the mod's accessor as the mixin would make it at load time.)
 */
public class GoalSelector implements GoalSelectorAccessor {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public GoalSelector() {
    }

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        for (WrappedGoal wrapped : List.copyOf(availableGoals)) {
            if (filter.test(wrapped.getGoal())) {
                wrapped.stop();
                availableGoals.remove(wrapped);
            }
        }
    }

    public void removeGoal(Goal goal) {
        removeAllGoals(candidate -> candidate == goal);
    }

    public Set<WrappedGoal> getAvailableGoals() { return availableGoals; }

    @Override
    public Set<WrappedGoal> mobBattlePlus$getAvailableGoals() { return availableGoals; }

    private List<WrappedGoal> byPriority() {
        List<WrappedGoal> sorted = new ArrayList<>(availableGoals);
        sorted.sort((a, b) -> Integer.compare(a.getPriority(), b.getPriority()));
        return sorted;
    }

    private boolean flagsAvailableFor(WrappedGoal goal) {
        for (Goal.Flag flag : goal.getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder != goal && !holder.canBeReplacedBy(goal)) {
                return false;
            }
        }
        return true;
    }

    public void tick() {
        for (WrappedGoal goal : byPriority()) {
            if (goal.isRunning() && !goal.canContinueToUse()) {
                goal.stop();
            }
        }
        lockedFlags.values().removeIf(goal -> !goal.isRunning());
        for (WrappedGoal goal : byPriority()) {
            if (!availableGoals.contains(goal) || goal.isRunning() || !flagsAvailableFor(goal) || !goal.canUse()) {
                continue;
            }
            for (Goal.Flag flag : goal.getFlags()) {
                WrappedGoal previous = lockedFlags.get(flag);
                if (previous != null) {
                    previous.stop();
                }
                lockedFlags.put(flag, goal);
            }
            goal.start();
        }
        tickRunningGoals(true);
    }

    public void tickRunningGoals(boolean tickAllRunning) {
        for (WrappedGoal goal : byPriority()) {
            if (goal.isRunning() && (tickAllRunning || goal.requiresUpdateEveryTick())) {
                goal.tick();
            }
        }
    }
}
