// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** Every registry by key; the stand-in has only the built-in ones. */
public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {
    };

    @SuppressWarnings("unchecked")
    default <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> registryKey) {
        return Optional.ofNullable((Registry<E>) BuiltInRegistries.REGISTRY.get(registryKey.location()));
    }

    @Override
    default <T> Optional<HolderLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey) {
        return this.<T>registry(registryKey).map(registry -> key -> {
            T value = registry.get(key.location());
            return value == null ? Optional.empty() : Optional.of(new Holder.Reference<>(key, value));
        });
    }
}
