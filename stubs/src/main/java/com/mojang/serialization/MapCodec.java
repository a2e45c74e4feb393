// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package com.mojang.serialization;

import java.util.function.Supplier;

/**
 * The codec a block names for itself. The stand-in never serializes blocks, so a MapCodec only
 * hands back the value it was made for.
 */
public abstract class MapCodec<A> {
    public static <A> MapCodec<A> unit(A value) {
        return unit(() -> value);
    }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override
            public A unitValue() {
                return value.get();
            }
        };
    }

    /** What this codec stands for (stand-in only). */
    public abstract A unitValue();
}
