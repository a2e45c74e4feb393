// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Model-override properties by item and name. */
public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ItemPropertyFunction>> PROPERTIES = new HashMap<>();

    public static void register(Item item, ResourceLocation name, ClampedItemPropertyFunction property) {
        PROPERTIES.computeIfAbsent(item, key -> new HashMap<>()).put(name, property);
    }

    @Nullable
    public static ItemPropertyFunction getProperty(ItemStack stack, ResourceLocation name) {
        return getProperty(stack.getItem(), name);
    }

    @Nullable
    public static ItemPropertyFunction getProperty(Item item, ResourceLocation name) {
        // Only per-item properties are looked up here; the game checks its generic properties
        // (such as damage) first.
        Map<ResourceLocation, ItemPropertyFunction> properties = PROPERTIES.get(item);
        return properties == null ? null : properties.get(name);
    }
}
