// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.pelmerio.mob_battle_plus.mixin.ChunkMapAccessor;
import com.pelmerio.mob_battle_plus.mixin.TrackedEntityInvoker;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import net.minecraft.server.network.ServerPlayerConnection;
import net.minecraft.world.entity.Entity;

/**
 * The entity tracker: which players see which entity. Each tick a player within an entity's
 * tracking range starts seeing it (Entity.startSeenByPlayer) and one out of range stops.
 * Implements the mod's ChunkMapAccessor (and TrackedEntity its TrackedEntityInvoker) itself, in
 * place of the mod's mixins.
 */
public class ChunkMap implements ChunkMapAccessor {
    private final ServerLevel level;
    private final Int2ObjectMap<TrackedEntity> entityMap = new Int2ObjectOpenHashMap<>();

    public ChunkMap(ServerLevel level) { this.level = level; }

    @Override
    public Int2ObjectMap<?> mobBattlePlus$getEntityMap() { return entityMap; }

    protected void addEntity(Entity entity) {
        if (entityMap.containsKey(entity.getId())) return;
        // Unlike the game, which leaves an entity type with a zero tracking range untracked and
        // caps the range by the server's view distance, this stub tracks every entity, at least 16
        // blocks out.
        int range = Math.max(1, entity.getType().clientTrackingRange()) * 16;
        TrackedEntity tracked = new TrackedEntity(entity, range);
        entityMap.put(entity.getId(), tracked);
        tracked.updatePlayers(level.players());
        if (entity instanceof ServerPlayer player) {
            for (TrackedEntity other : entityMap.values()) {
                if (other.entity != player) other.updatePlayer(player);
            }
        }
    }

    protected void removeEntity(Entity entity) {
        if (entity instanceof ServerPlayer player) {
            for (TrackedEntity other : entityMap.values()) other.removePlayer(player);
        }
        TrackedEntity tracked = entityMap.remove(entity.getId());
        if (tracked != null) tracked.broadcastRemoved();
    }

    protected void tick() {
        List<ServerPlayer> players = level.players();
        for (TrackedEntity tracked : List.copyOf(entityMap.values())) tracked.updatePlayers(players);
    }

    public class TrackedEntity implements TrackedEntityInvoker {
        final Entity entity;
        private final int range;
        private final Set<ServerPlayerConnection> seenBy = new HashSet<>();

        public TrackedEntity(Entity entity, int range) {
            this.entity = entity;
            this.range = range;
        }

        public void broadcastRemoved() {
            for (ServerPlayerConnection connection : List.copyOf(seenBy)) {
                entity.stopSeenByPlayer(connection.getPlayer());
            }
            seenBy.clear();
        }

        public void removePlayer(ServerPlayer player) {
            if (player.connection != null && seenBy.remove(player.connection)) entity.stopSeenByPlayer(player);
        }

        public void updatePlayer(ServerPlayer player) {
            if (player == entity || player.connection == null) return;
            double dx = player.getX() - entity.getX(), dz = player.getZ() - entity.getZ();
            // Only horizontal distance and removal decide sight here; the game also requires the
            // entity's chunk to be loaded for that player.
            boolean inRange = dx * dx + dz * dz <= (double) range * range && !entity.isRemoved() && !player.isRemoved();
            if (inRange) {
                if (seenBy.add(player.connection)) entity.startSeenByPlayer(player);
            } else {
                removePlayer(player);
            }
        }

        public void updatePlayers(List<ServerPlayer> players) {
            for (ServerPlayer player : players) updatePlayer(player);
        }

        @Override
        public Set<ServerPlayerConnection> mobBattlePlus$getSeenBy() { return seenBy; }

        @Override
        public void mobBattlePlus$removePlayer(ServerPlayer player) { removePlayer(player); }

        @Override
        public void mobBattlePlus$updatePlayer(ServerPlayer player) { updatePlayer(player); }
    }
}
