/*
 * Puts pathfinding mobs that join a server level without a team onto the scoreboard team of an
 * owner. The owner comes from DirectOwnerResolver or, if the config enables it, from the nearest
 * teamed mob chasing the same target. Mobs that find no owner on joining go into a static map
 * keyed by UUID. Each server tick, the map is rechecked, and a mob is retried every
 * RETRY_INTERVAL_TICKS of its own tickCount. An entry is dropped when the mob gets a team,
 * disappears or dies, its level is gone, or it outlives MAX_PENDING_TICKS.
 */
package com.pelmerio.mob_battle_plus.common.event;

import com.pelmerio.mob_battle_plus.common.config.ModCommonConfig;
import com.pelmerio.mob_battle_plus.common.util.DirectOwnerResolver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.bus.api.SubscribeEvent;

public class MinionTeamInheritanceEvents {
    /**
     * Both limits count the mob's own tickCount, not server ticks.
     */
    private static final int MAX_PENDING_TICKS = 30;
    private static final int RETRY_INTERVAL_TICKS = 5;
    /**
     * Keyed by entity UUID, so a mob that joins again replaces its earlier entry.
     */
    private static final Map<UUID, PendingEntry> PENDING_ENTITIES = new HashMap<>();

    /**
     * Returns true only after the mob was added to a PlayerTeam owned by a different entity; an
     * owner with no team or a non-PlayerTeam team changes nothing.
     */
    private static boolean tryInheritTeam(ServerLevel level, PathfinderMob entity) {
        DirectOwnerResolver.OwnerReference ownerRef = DirectOwnerResolver.findDirectOwner(level, entity);
        Entity owner = ownerRef != null ? ownerRef.entity() : null;

        // The target-based search runs only when no direct owner was resolved.
        if (owner == null && ModCommonConfig.ENABLE_TARGET_BASED_TEAM_INHERITANCE.get()) {
            owner = findSameTargetTeamOwner(level, entity);
        }

        if (owner != null && owner != entity) {
            Team ownerTeam = owner.getTeam();
            if (ownerTeam instanceof PlayerTeam playerTeam) {
                level.getScoreboard().addPlayerToTeam(entity.getScoreboardName(), playerTeam);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the closest living PathfinderMob on a PlayerTeam whose target is the very same
     * entity instance, or null if the mob has no living target or no candidate exists.
     */
    private static Entity findSameTargetTeamOwner(ServerLevel level, PathfinderMob entity) {
        LivingEntity target = entity.getTarget();
        if (target == null || !target.isAlive())
            return null;

        double radius = ModCommonConfig.TARGET_BASED_TEAM_INHERITANCE_RADIUS.get();
        // inflate widens each side by radius, so the search area is a box, not a sphere.
        AABB searchBox = entity.getBoundingBox().inflate(radius);

        PathfinderMob closestOwner = null;
        double closestDistance = Double.MAX_VALUE;

        for (PathfinderMob other : level.getEntitiesOfClass(
                PathfinderMob.class,
                searchBox,
                e -> e != entity
                        && e.isAlive()
                        && e.getTeam() instanceof PlayerTeam
                        && e.getTarget() == target)) {

            // Squared distance gives the same ordering as true distance without a square root.
            double distance = other.distanceToSqr(entity);
            if (distance < closestDistance) {
                closestDistance = distance;
                closestOwner = other;
            }
        }

        return closestOwner;
    }

    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Only server levels count, and mobs that already have a team are left alone.
        if (!(event.getLevel() instanceof ServerLevel level))
            return;
        if (!(event.getEntity() instanceof PathfinderMob entity))
            return;
        if (entity.getTeam() != null)
            return;

        if (tryInheritTeam(level, entity))
            return;

        // Example: a mob joining at tickCount 0 is first retried at tickCount 5 and dropped once
        // tickCount passes 30.
        PENDING_ENTITIES.put(
                entity.getUUID(),
                new PendingEntry(
                        level.dimension(),
                        entity.tickCount + MAX_PENDING_TICKS,
                        entity.tickCount + RETRY_INTERVAL_TICKS));
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        if (PENDING_ENTITIES.isEmpty())
            return;

        Iterator<Map.Entry<UUID, PendingEntry>> iterator = PENDING_ENTITIES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, PendingEntry> entry = iterator.next();
            UUID entityId = entry.getKey();
            PendingEntry pending = entry.getValue();

            // A null level means the dimension is not loaded on this server, so the entry cannot
            // be resolved.
            ServerLevel level = event.getServer().getLevel(pending.dimension());
            if (level == null) {
                iterator.remove();
                continue;
            }

            Entity rawEntity = level.getEntity(entityId);
            if (!(rawEntity instanceof PathfinderMob entity)) {
                iterator.remove();
                continue;
            }

            if (!entity.isAlive() || entity.isRemoved()) {
                iterator.remove();
                continue;
            }

            if (entity.getTeam() != null) {
                iterator.remove();
                continue;
            }

            // Expiry is checked before the retry timer, so a check due at exactly expiresAt still
            // runs.
            if (entity.tickCount > pending.expiresAt()) {
                iterator.remove();
                continue;
            }

            // Not yet due; the entry stays unchanged.
            if (entity.tickCount < pending.nextCheckAt())
                continue;

            if (tryInheritTeam(level, entity)) {
                iterator.remove();
                continue;
            }

            // Only the retry time moves forward, measured from the current tickCount; expiresAt is
            // kept.
            entry.setValue(
                    new PendingEntry(
                            pending.dimension(),
                            pending.expiresAt(),
                            entity.tickCount + RETRY_INTERVAL_TICKS));
        }
    }

    private record PendingEntry(
            ResourceKey<Level> dimension,
            int expiresAt,
            int nextCheckAt) {
    }
}
