// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.core.component;

import javax.annotation.Nullable;
import net.minecraft.nbt.Tag;

/**
 * A kind of value an item stack can carry. Each type (see DataComponents) says itself how a value
 * is kept in a saved stack.
 */
public interface DataComponentType<T> {
    /** The value as a tag for a saved stack, or null when this type is not saved. */
    @Nullable
    Tag saveValue(T value);

    /** Reads back what saveValue wrote. */
    T loadValue(Tag tag);
}
