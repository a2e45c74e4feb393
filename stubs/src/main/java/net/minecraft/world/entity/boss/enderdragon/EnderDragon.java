// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.EnderDragonPart;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhaseManager;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The dragon: its phase decides what it does. It takes damage only from players and kills (the mod's
 * mixin, which the stand-in does not apply, lets mobs hurt it too); hits off the head count a quarter.
 * Instead of dying outright it enters the DYING phase.
 */
public class EnderDragon extends Mob implements Enemy {
    private final EnderDragonPart[] subEntities;
    public final EnderDragonPart head;
    private final EnderDragonPart body;
    private final EnderDragonPhaseManager phaseManager;

    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
        this.head = new EnderDragonPart(this);
        this.body = new EnderDragonPart(this);
        this.subEntities = new EnderDragonPart[] {head, body};
        this.phaseManager = new EnderDragonPhaseManager(this);
        this.phaseManager.setPhase(EnderDragonPhase.HOVERING);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 200.0D);
    }

    public EnderDragonPhaseManager getPhaseManager() { return phaseManager; }

    @Override
    public void aiStep() {
        if (!level().isClientSide()) {
            phaseManager.getCurrentPhase().doServerTick();
        }
        super.aiStep();
        for (EnderDragonPart part : subEntities) {
            part.setPos(getX(), getY(), getZ());
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        return hurt(body, source, amount);
    }

    public boolean hurt(EnderDragonPart part, DamageSource source, float amount) {
        if (phaseManager.getCurrentPhase().getPhase() == EnderDragonPhase.DYING) {
            return false;
        }
        amount = phaseManager.getCurrentPhase().onHurt(source, amount);
        if (part != head) {
            amount = amount / 4.0F + Math.min(amount, 1.0F);
        }
        if (amount < 0.01F) {
            return false;
        }
        // The game's dragon also accepts damage tagged as always hurting it, not only the kill
        // type, and answers true for an ignored hit; here it gives false.
        if (!(source.getEntity() instanceof Player) && !source.is(DamageTypes.GENERIC_KILL)) {
            return false;
        }
        if (!reallyHurt(source, amount)) {
            return false;
        }
        // The game's dragon also sums damage taken while sitting and takes off after a quarter of
        // max health; this stub has no such step.
        if (isDeadOrDying() && !phaseManager.getCurrentPhase().isSitting()) {
            setHealth(1.0F);
            phaseManager.setPhase(EnderDragonPhase.DYING);
        }
        return true;
    }

    protected boolean reallyHurt(DamageSource source, float amount) {
        return super.hurt(source, amount);
    }

    @Override
    public void kill() {
        remove(RemovalReason.KILLED);
    }

    @Override
    public boolean canAttack(net.minecraft.world.entity.LivingEntity target) { return target.canBeSeenAsEnemy(); }
}
