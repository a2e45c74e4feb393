// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.builders.LayerDefinition;

/** The layer definitions the mods registered (EntityRenderersEvent.RegisterLayerDefinitions). */
public class LayerDefinitions {
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> REGISTERED = new LinkedHashMap<>();

    public static Map<ModelLayerLocation, LayerDefinition> createRoots() {
        Map<ModelLayerLocation, LayerDefinition> roots = new LinkedHashMap<>();
        REGISTERED.forEach((location, supplier) -> roots.put(location, supplier.get()));
        return roots;
    }

    /** Stand-in only: the store behind RegisterLayerDefinitions.registerLayerDefinition. */
    public static void register(ModelLayerLocation location, Supplier<LayerDefinition> supplier) {
        if (REGISTERED.putIfAbsent(location, supplier) != null) {
            throw new IllegalArgumentException("Duplicate layer definition " + location);
        }
    }

    /** Stand-in only: forgets every registration (a fresh client start). */
    public static void clear() {
        REGISTERED.clear();
    }
}
