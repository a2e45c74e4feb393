// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL,
    PLAYER,
    CHUNK,
    ENTITY_CHUNK,
    SAVED_DATA_COMMAND_STORAGE,
    SAVED_DATA_FORCED_CHUNKS,
    SAVED_DATA_MAP_DATA,
    SAVED_DATA_RAIDS,
    SAVED_DATA_SCOREBOARD,
    SAVED_DATA_RANDOM_SEQUENCES
}
