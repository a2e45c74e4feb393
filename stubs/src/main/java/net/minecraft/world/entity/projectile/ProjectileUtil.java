// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /**
     * The nearest entity (in the box, passing the filter) whose box the segment start-end crosses,
     * within maxDistanceSqr of start; an entity whose box holds start counts at distance 0.
     */
    @Nullable
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 start, Vec3 end, AABB box,
                                                     Predicate<Entity> filter, double maxDistanceSqr) {
        double best = maxDistanceSqr;
        Entity hitEntity = null;
        Vec3 hitPos = null;
        for (Entity candidate : shooter.level().getEntities(shooter, box, filter)) {
            AABB candidateBox = candidate.getBoundingBox().inflate(candidate.getPickRadius());
            if (candidateBox.contains(start)) {
                if (best >= 0.0D) {
                    hitEntity = candidate;
                    hitPos = start;
                    best = 0.0D;
                }
                continue;
            }
            Optional<Vec3> clip = candidateBox.clip(start, end);
            if (clip.isPresent()) {
                double distance = start.distanceToSqr(clip.get());
                if (distance < best || best == 0.0D && hitEntity == null) {
                    hitEntity = candidate;
                    hitPos = clip.get();
                    best = distance;
                }
            }
        }
        return hitEntity == null ? null : new EntityHitResult(hitEntity, hitPos);
    }
}
