// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.server.level;

import java.util.function.BooleanSupplier;

import net.minecraft.world.level.storage.DimensionDataStorage;

/** Every chunk is loaded in the stand-in; this keeps the level's saved data and its entity tracker. */
public class ServerChunkCache {
    public final ChunkMap chunkMap;
    private final ServerLevel level;
    private final DimensionDataStorage dataStorage;

    public ServerChunkCache(ServerLevel level, DimensionDataStorage dataStorage) {
        this.level = level;
        this.dataStorage = dataStorage;
        this.chunkMap = new ChunkMap(level);
    }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    public void tick(BooleanSupplier hasTimeLeft, boolean tickChunks) { chunkMap.tick(); }
}
