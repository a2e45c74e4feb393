package com.pelmerio.mob_battle_plus.common.tools.stats_view;

import com.pelmerio.mob_battle_plus.common.util.DirectOwnerResolver;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Tracks direct non-player owner relationships for summoned minions.
 */
public final class BattleStatsMinionTracker {
    // Mob UUID to the UUID of its resolved, non-player owner.
    private static final Map<UUID, UUID> NON_PLAYER_OWNERS = new ConcurrentHashMap<>();
    // Mob UUID to an owner UUID whose entity could not be resolved yet.
    private static final Map<UUID, UUID> UNRESOLVED_OWNERS = new ConcurrentHashMap<>();

    private BattleStatsMinionTracker() {
    }

    /**
     * Records the mob's direct owner only when it is a non-player entity. A self-owning mob
     * changes nothing. An unloaded owner is kept as unresolved, and a null or player owner clears
     * it.
     */
    public static void updateOwner(ServerLevel level, Mob mob) {
        UUID mobUuid = mob.getUUID();
        DirectOwnerResolver.OwnerReference owner = DirectOwnerResolver.findDirectOwner(level, mob);
        if (owner == null) {
            UNRESOLVED_OWNERS.remove(mobUuid);
            return;
        }

        UUID ownerUuid = owner.uuid();
        if (ownerUuid.equals(mobUuid)) {
            return;
        }

        // The first resolved non-player owner sticks until forget is called; later calls never
        // replace it.
        UUID knownOwner = NON_PLAYER_OWNERS.get(mobUuid);
        if (knownOwner != null) {
            return;
        }

        Entity ownerEntity = owner.entity();
        if (ownerEntity == null) {
            UNRESOLVED_OWNERS.put(mobUuid, ownerUuid);
            return;
        }

        if (ownerEntity instanceof Player) {
            UNRESOLVED_OWNERS.remove(mobUuid);
            return;
        }

        UNRESOLVED_OWNERS.remove(mobUuid);
        NON_PLAYER_OWNERS.put(mobUuid, ownerUuid);
    }

    /**
     * Each query refreshes the owner first, so callers need no separate updateOwner call.
     */
    public static boolean isKnownMinion(ServerLevel level, Mob mob) {
        updateOwner(level, mob);
        return NON_PLAYER_OWNERS.containsKey(mob.getUUID());
    }

    public static boolean hasUnresolvedOwner(ServerLevel level, Mob mob) {
        updateOwner(level, mob);
        return UNRESOLVED_OWNERS.containsKey(mob.getUUID());
    }

    @Nullable
    public static UUID getOwnerUuid(ServerLevel level, Mob mob) {
        updateOwner(level, mob);
        return NON_PLAYER_OWNERS.get(mob.getUUID());
    }

    public static void forget(UUID mobUuid) {
        // Only remove the transient owner cache.
        NON_PLAYER_OWNERS.remove(mobUuid);
        UNRESOLVED_OWNERS.remove(mobUuid);
    }
}
