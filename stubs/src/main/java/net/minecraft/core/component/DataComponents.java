// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.core.component;

import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.CustomData;

/** The component types the mod uses, registered in BuiltInRegistries.DATA_COMPONENT_TYPE. */
public class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data",
            data -> data.copyTag(), tag -> CustomData.of(tag instanceof CompoundTag c ? c : new CompoundTag()));
    /**
     * Any int is saved and loaded here, while the game's codec for this component accepts only 1
     * to 99 and fails on other values.
     */
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size",
            IntTag::valueOf, tag -> tag instanceof NumericTag n ? n.getAsInt() : 1);
    // Names are saved as their readable text and read back as literal text.
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name",
            name -> StringTag.valueOf(name.getString()), tag -> Component.literal(tag.getAsString()));
    /**
     * Entity data with no string id entry is accepted here, while the game's codec for this
     * component requires an id and rejects data without one.
     */
    public static final DataComponentType<CustomData> ENTITY_DATA = register("entity_data",
            data -> data.copyTag(), tag -> CustomData.of(tag instanceof CompoundTag c ? c : new CompoundTag()));
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = register("enchantment_glint_override",
            ByteTag::valueOf, tag -> tag instanceof NumericTag n && n.getAsInt() != 0);

    private static <T> DataComponentType<T> register(String name, Function<T, Tag> save, Function<Tag, T> load) {
        DataComponentType<T> type = new DataComponentType<>() {
            @Override
            public Tag saveValue(T value) {
                return save.apply(value);
            }

            @Override
            public T loadValue(Tag tag) {
                return load.apply(tag);
            }

            @Override
            public String toString() {
                return "minecraft:" + name;
            }
        };
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(name), type);
    }
}
