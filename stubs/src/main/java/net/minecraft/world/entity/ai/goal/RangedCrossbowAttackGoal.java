// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.CrossbowAttackMob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;

/** A crossbow user: charges for 20 ticks, then shoots when within range and seeing the target. */
public class RangedCrossbowAttackGoal<T extends Monster & RangedAttackMob & CrossbowAttackMob> extends Goal {
    private final T mob;
    private final double speedModifier;
    private final float attackRadiusSqr;
    private int chargeTicks;

    public RangedCrossbowAttackGoal(T mob, double speedModifier, float attackRadius) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.attackRadiusSqr = attackRadius * attackRadius;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * The game's goal also requires a crossbow in hand and sets the mob aggressive on start; this
     * stub does neither.
     */
    @Override
    public boolean canUse() { return mob.getTarget() != null && mob.getTarget().isAlive(); }

    @Override
    public void stop() {
        mob.setAggressive(false);
        mob.setChargingCrossbow(false);
        chargeTicks = 0;
    }

    @Override
    public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) {
            return;
        }
        boolean seen = mob.getSensing().hasLineOfSight(target);
        double distanceSqr = mob.distanceToSqr(target);
        if (distanceSqr <= attackRadiusSqr && seen) {
            mob.getNavigation().stop();
        } else {
            mob.getNavigation().moveTo(target, speedModifier);
        }
        mob.setChargingCrossbow(true);
        // Charging takes a fixed 20 ticks here, not the crossbow's charge time, with no wait once
        // loaded.
        if (++chargeTicks >= 20 && seen && distanceSqr <= attackRadiusSqr) {
            mob.performRangedAttack(target, 1.0F);
            mob.onCrossbowAttackPerformed();
            chargeTicks = 0;
        }
    }
}
