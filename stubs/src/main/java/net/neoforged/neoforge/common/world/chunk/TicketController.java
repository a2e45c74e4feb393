// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.neoforged.neoforge.common.world.chunk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/** Keeps the chunks forced by each owner. Must be registered before it forces anything. */
public class TicketController {
    private final ResourceLocation id;
    private final Map<UUID, Set<Long>> forcedByEntity = new HashMap<>();
    private boolean registered;

    public TicketController(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation id() {
        return id;
    }

    public boolean forceChunk(ServerLevel level, UUID owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
        if (!registered) {
            throw new IllegalStateException("Ticket controller " + id + " is not registered");
        }
        long chunk = ChunkPos.asLong(chunkX, chunkZ);
        if (add) {
            return forcedByEntity.computeIfAbsent(owner, key -> new HashSet<>()).add(chunk);
        }
        Set<Long> chunks = forcedByEntity.get(owner);
        boolean removed = chunks != null && chunks.remove(chunk);
        if (chunks != null && chunks.isEmpty()) {
            forcedByEntity.remove(owner);
        }
        return removed;
    }

    /** The chunks an owner holds forced now. */
    public Set<Long> getForcedChunks(UUID owner) {
        return Set.copyOf(forcedByEntity.getOrDefault(owner, Set.of()));
    }

    public boolean isRegistered() {
        return registered;
    }

    void markRegistered() {
        registered = true;
    }
}
