// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

/** The vanilla items the mod and the stand-in use, registered in BuiltInRegistries.ITEM. */
public class Items {
    /**
     * Only these items are registered in this stub, so parsing a saved stack whose id names any
     * other vanilla item gives empty.
     */
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item EVOKER_SPAWN_EGG = register("evoker_spawn_egg",
            new SpawnEggItem(EntityType.EVOKER, 0x959B9B, 0x1E1C1A, new Item.Properties()));
    public static final Item PIG_SPAWN_EGG = register("pig_spawn_egg",
            new SpawnEggItem(EntityType.PIG, 0xF0A5A2, 0xDB635F, new Item.Properties()));
    public static final Item PILLAGER_SPAWN_EGG = register("pillager_spawn_egg",
            new SpawnEggItem(EntityType.PILLAGER, 0x532F36, 0x959B9B, new Item.Properties()));
    public static final Item RAVAGER_SPAWN_EGG = register("ravager_spawn_egg",
            new SpawnEggItem(EntityType.RAVAGER, 0x757470, 0x5B5049, new Item.Properties()));
    public static final Item VINDICATOR_SPAWN_EGG = register("vindicator_spawn_egg",
            new SpawnEggItem(EntityType.VINDICATOR, 0x959B9B, 0x275E61, new Item.Properties()));
    public static final Item WITCH_SPAWN_EGG = register("witch_spawn_egg",
            new SpawnEggItem(EntityType.WITCH, 0x340000, 0x51A03E, new Item.Properties()));

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
