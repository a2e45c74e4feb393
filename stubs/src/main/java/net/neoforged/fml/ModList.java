// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;

/** The mods the loader has loaded, by id. */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    void add(ModContainer container) {
        mods.put(container.getModId(), container);
    }
}
