// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.model.geom;

import net.minecraft.client.model.geom.builders.LayerDefinition;

/** Bakes registered layers into fresh ModelPart trees. */
public class EntityModelSet {
    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition definition = LayerDefinitions.createRoots().get(location);
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return definition.bakeRoot();
    }
}
