// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.boss.enderdragon.phases;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

/** Flies at its target; once close, or when the target is gone, goes back to the holding pattern. */
public class DragonStrafePlayerPhase extends AbstractDragonPhaseInstance {
    @Nullable
    private LivingEntity attackTarget;

    public DragonStrafePlayerPhase(EnderDragon dragon) {
        super(dragon);
    }

    public void setTarget(LivingEntity target) { this.attackTarget = target; }

    @Nullable
    public LivingEntity getTarget() { return attackTarget; }

    @Override
    public void begin() { attackTarget = null; }

    @Override
    public void doServerTick() {
        if (attackTarget == null || !attackTarget.isAlive()) {
            dragon.getPhaseManager().setPhase(EnderDragonPhase.HOLDING_PATTERN);
            return;
        }
        if (dragon.distanceToSqr(attackTarget) < 10.0D * 10.0D) {
            dragon.doHurtTarget(attackTarget);
            dragon.getPhaseManager().setPhase(EnderDragonPhase.HOLDING_PATTERN);
            return;
        }
        flyToward(attackTarget.position());
    }

    @Override
    public EnderDragonPhase<DragonStrafePlayerPhase> getPhase() { return EnderDragonPhase.STRAFE_PLAYER; }
}
