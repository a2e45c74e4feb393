// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

/** The last hit a living entity took lately; its death message names it. */
public class CombatTracker {
    @Nullable
    private DamageSource lastSource;
    private final LivingEntity mob;
    private int lastDamageTime;

    public CombatTracker(LivingEntity mob) {
        this.mob = mob;
    }

    public void recordDamage(DamageSource source, float damage) {
        lastSource = source;
        lastDamageTime = mob.tickCount;
    }

    public Component getDeathMessage() {
        if (lastSource == null) {
            return Component.translatable("death.attack.generic", mob.getDisplayName());
        }
        return lastSource.getLocalizedDeathMessage(mob);
    }

    public void recheckStatus() {
        if (lastSource != null && mob.tickCount - lastDamageTime > 100) {
            lastSource = null;
        }
    }
}
