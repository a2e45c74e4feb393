// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.common.util.INBTSerializable;

/** A kind of data attached to an entity, block entity or level; made on first read by its default. */
public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final boolean serializable;

    private AttachmentType(Builder<T> builder) {
        this.defaultValue = builder.defaultValue;
        this.serializable = builder.serializable;
    }

    public static <S extends INBTSerializable<T>, T extends Tag> Builder<S> serializable(Supplier<S> defaultValue) {
        return new Builder<>(defaultValue, true);
    }

    public T createDefault() {
        return defaultValue.get();
    }

    public static class Builder<T> {
        private final Supplier<T> defaultValue;
        private final boolean serializable;

        private Builder(Supplier<T> defaultValue, boolean serializable) {
            this.defaultValue = defaultValue;
            this.serializable = serializable;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
