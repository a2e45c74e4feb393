// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.core;

public interface HolderLookup<T> {
    /** What the game hands to code that saves or reads registry-bound data. */
    interface Provider {
    }
}
