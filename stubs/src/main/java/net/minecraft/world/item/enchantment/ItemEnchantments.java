// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/**
 * The enchantments on a stack, by enchantment id. The stand-in has no enchantments of its own; an
 * ENCHANTMENTS component (even EMPTY) still marks a stack, as the mod uses it for the glint.
 */
public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    private final Map<String, Integer> levels;

    private ItemEnchantments(Map<String, Integer> levels) {
        this.levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels));
    }

    public Tag save() {
        CompoundTag tag = new CompoundTag();
        levels.forEach(tag::putInt);
        return tag;
    }

    public static ItemEnchantments load(Tag tag) {
        Map<String, Integer> levels = new LinkedHashMap<>();
        if (tag instanceof CompoundTag compound) {
            for (String id : compound.getAllKeys()) {
                levels.put(id, compound.getInt(id));
            }
        }
        return levels.isEmpty() ? EMPTY : new ItemEnchantments(levels);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemEnchantments other && other.levels.equals(levels);
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }

    @Override
    public String toString() {
        return "ItemEnchantments" + levels;
    }
}
