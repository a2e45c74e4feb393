// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.damagesource;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

/** The hits a living entity took lately; its death message names the last one. */
public class CombatTracker {
    private final List<CombatEntry> entries = new ArrayList<>();
    private final LivingEntity mob;
    private int lastDamageTime;

    public CombatTracker(LivingEntity mob) {
        this.mob = mob;
    }

    public void recordDamage(DamageSource source, float damage) {
        entries.add(new CombatEntry(source, damage));
        lastDamageTime = mob.tickCount;
    }

    public Component getDeathMessage() {
        if (entries.isEmpty()) {
            return Component.translatable("death.attack.generic", mob.getDisplayName());
        }
        return entries.get(entries.size() - 1).source().getLocalizedDeathMessage(mob);
    }

    @Nullable
    public DamageSource getLastDamageSource() {
        return entries.isEmpty() ? null : entries.get(entries.size() - 1).source();
    }

    public int getCombatDuration() { return entries.isEmpty() ? 0 : mob.tickCount - lastDamageTime; }

    public void recheckStatus() {
        if (!entries.isEmpty() && mob.tickCount - lastDamageTime > 100) {
            entries.clear();
        }
    }

    public record CombatEntry(DamageSource source, float damage) {
    }
}
