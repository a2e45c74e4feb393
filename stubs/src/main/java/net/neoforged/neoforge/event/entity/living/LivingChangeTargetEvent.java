// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.neoforged.neoforge.event.entity.living;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted when a mob is about to change its target; cancelling keeps the old one, or set another. */
public class LivingChangeTargetEvent extends LivingEvent implements ICancellableEvent {
    private final ILivingTargetType targetType;
    @Nullable
    private final LivingEntity originalTarget;
    @Nullable
    private LivingEntity newTarget;

    public LivingChangeTargetEvent(LivingEntity entity, @Nullable LivingEntity originalTarget, ILivingTargetType targetType) {
        super(entity);
        this.originalTarget = originalTarget;
        this.newTarget = originalTarget;
        this.targetType = targetType;
    }

    @Nullable
    public LivingEntity getNewAboutToBeSetTarget() { return newTarget; }

    public void setNewAboutToBeSetTarget(@Nullable LivingEntity target) { this.newTarget = target; }

    public ILivingTargetType getTargetType() { return targetType; }

    @Nullable
    public LivingEntity getOriginalAboutToBeSetTarget() { return originalTarget; }

    public interface ILivingTargetType {
    }

    public enum LivingTargetType implements ILivingTargetType {
        MOB_TARGET, BEHAVIOR_TARGET
    }
}
