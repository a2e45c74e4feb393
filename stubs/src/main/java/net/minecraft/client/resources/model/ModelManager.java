// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ModelEvent;

/** The baked models by name. Unknown names give the missing model. */
public class ModelManager {
    private final BakedModel missingModel = plainModel(ResourceLocation.withDefaultNamespace("missingno"));
    private Map<ModelResourceLocation, BakedModel> bakedRegistry = new HashMap<>();

    public BakedModel getModel(ModelResourceLocation location) {
        return bakedRegistry.getOrDefault(location, missingModel);
    }

    public BakedModel getMissingModel() {
        return missingModel;
    }

    /**
     * Stand-in only: there are no model files, so each registered item gets one plain inventory
     * model (its particle sprite is named after the item). Then ModelEvent.ModifyBakingResult lets
     * the mod replace models, and the result is kept.
     */
    public void bakeModels(IEventBus... modBuses) {
        Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
        for (ResourceLocation itemId : BuiltInRegistries.ITEM.keySet()) {
            models.put(ModelResourceLocation.inventory(itemId), plainModel(itemId));
        }
        ModelEvent.ModifyBakingResult event = new ModelEvent.ModifyBakingResult(models);
        for (IEventBus bus : modBuses) {
            bus.post(event);
        }
        this.bakedRegistry = models;
    }

    private static BakedModel plainModel(ResourceLocation name) {
        return new SimpleBakedModel(List.of(), Map.of(), true, true, false,
                new TextureAtlasSprite(name), ItemTransforms.NO_TRANSFORMS, ItemOverrides.EMPTY);
    }
}
