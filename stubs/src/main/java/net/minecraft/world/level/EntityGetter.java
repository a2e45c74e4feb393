// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB area, Predicate<? super T> filter);

    List<? extends Player> players();

    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB area, Predicate<? super T> filter) {
        return getEntities(EntityTypeTest.forClass(clazz), area, filter);
    }

    /**
     * Passes every entity here, spectators included, unlike the game, whose two-argument form
     * leaves spectators out.
     */
    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB area) { return getEntitiesOfClass(clazz, area, e -> true); }

    @Nullable
    default Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) if (uuid.equals(p.getUUID())) return p;
        return null;
    }

    @Nullable
    default <T extends LivingEntity> T getNearestEntity(List<? extends T> entities, TargetingConditions conditions,
            @Nullable LivingEntity source, double x, double y, double z) {
        T best = null;
        double bestSqr = -1.0;
        for (T e : entities) {
            if (!conditions.test(source, e)) continue;
            double d = e.distanceToSqr(x, y, z);
            if (bestSqr < 0.0 || d < bestSqr) {
                bestSqr = d;
                best = e;
            }
        }
        return best;
    }

    @Nullable
    default <T extends LivingEntity> T getNearestEntity(Class<? extends T> clazz, TargetingConditions conditions,
            @Nullable LivingEntity source, double x, double y, double z, AABB area) {
        return getNearestEntity(getEntitiesOfClass(clazz, area, e -> true), conditions, source, x, y, z);
    }
}
