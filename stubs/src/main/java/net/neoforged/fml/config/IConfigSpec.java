// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.neoforged.fml.config;

/** A config spec the loader can load: here, setting every value to its default. */
public interface IConfigSpec {
    void load();
}
