// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package com.mojang.blaze3d.vertex;

/** Counts the vertices it is given; nothing is stored or drawn. */
public class BufferBuilder implements VertexConsumer {
    private int vertices;
    private boolean built;

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        if (built) throw new IllegalStateException("Not building!");
        vertices++;
        return this;
    }

    @Override public VertexConsumer setColor(int red, int green, int blue, int alpha) { return this; }

    public MeshData buildOrThrow() {
        if (built) throw new IllegalStateException("Not building!");
        built = true;
        if (vertices == 0) throw new IllegalStateException("BufferBuilder was empty");
        return new MeshData();
    }
}
