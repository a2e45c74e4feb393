// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package com.mojang.blaze3d.vertex;

/** What a BufferBuilder built; nothing is kept. */
public class MeshData implements AutoCloseable {
    @Override
    public void close() {}
}
