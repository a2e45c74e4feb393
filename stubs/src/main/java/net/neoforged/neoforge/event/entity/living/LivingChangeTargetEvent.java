// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.neoforged.neoforge.event.entity.living;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted when a mob is about to change its target; cancelling keeps the old one. */
public class LivingChangeTargetEvent extends LivingEvent implements ICancellableEvent {
    @Nullable
    private final LivingEntity newTarget;

    public LivingChangeTargetEvent(LivingEntity entity, @Nullable LivingEntity originalTarget, ILivingTargetType targetType) {
        super(entity);
        this.newTarget = originalTarget;
    }

    @Nullable
    public LivingEntity getNewAboutToBeSetTarget() { return newTarget; }

    public interface ILivingTargetType {
    }

    public enum LivingTargetType implements ILivingTargetType {
        MOB_TARGET
    }
}
