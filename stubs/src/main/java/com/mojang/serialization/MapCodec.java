// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package com.mojang.serialization;

import java.util.function.Supplier;

/** The codec a block names for itself. The stand-in never serializes blocks, so a MapCodec holds nothing. */
public abstract class MapCodec<A> {
    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
        };
    }
}
