// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.effect;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;

/** A kind of status effect. The stand-in's effects only exist: they do nothing on their own. */
public class MobEffect {
    @Nullable
    private String descriptionId;

    protected MobEffect() {
    }

    /** Called each tick the effect should act; returns false to remove it. */
    public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }

    public void onEffectStarted(LivingEntity entity, int amplifier) { }

    public String getDescriptionId() {
        if (descriptionId == null) {
            descriptionId = "effect." + String.valueOf(net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.getKey(this)).replace(':', '.');
        }
        return descriptionId;
    }
}
