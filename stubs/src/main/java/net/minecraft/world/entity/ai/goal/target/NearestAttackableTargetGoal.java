// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/** Targets the nearest entity of a class within the follow range. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    @Nullable
    protected LivingEntity target;
    protected TargetingConditions targetConditions;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
                                       @Nullable Predicate<LivingEntity> predicate) {
        super(mob, mustSee, mustReach);
        this.targetType = targetType;
        // The game's goal stores reducedTickDelay of this interval (10 becomes 5); this stub keeps
        // it as given, so with 10 a search runs on about one call in ten.
        this.randomInterval = randomInterval;
        setFlags(EnumSet.of(Flag.TARGET));
        this.targetConditions = TargetingConditions.forCombat().range(getFollowDistance()).selector(predicate);
    }

    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) {
            return false;
        }
        findTarget();
        return target != null;
    }

    protected AABB getTargetSearchArea(double distance) {
        return mob.getBoundingBox().inflate(distance, 4.0D, distance);
    }

    protected void findTarget() {
        TargetingConditions conditions = targetConditions.range(getFollowDistance());
        if (targetType == Player.class || targetType == net.minecraft.server.level.ServerPlayer.class) {
            target = mob.level().getNearestEntity(mob.level().players(), conditions, mob, mob.getX(), mob.getEyeY(), mob.getZ());
        } else {
            target = mob.level().getNearestEntity(
                    mob.level().getEntitiesOfClass(targetType, getTargetSearchArea(getFollowDistance()), entity -> true),
                    conditions, mob, mob.getX(), mob.getEyeY(), mob.getZ());
        }
    }

    @Override
    public void start() {
        mob.setTarget(target);
        super.start();
    }
}
