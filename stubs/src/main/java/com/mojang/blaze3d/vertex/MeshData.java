// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package com.mojang.blaze3d.vertex;

/** What a BufferBuilder built: only the mode, format and vertex count are kept. */
public class MeshData implements AutoCloseable {
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private final int vertexCount;

    public MeshData(VertexFormat.Mode mode, VertexFormat format, int vertexCount) {
        this.mode = mode;
        this.format = format;
        this.vertexCount = vertexCount;
    }

    public VertexFormat.Mode mode() { return mode; }
    public VertexFormat format() { return format; }
    public int vertexCount() { return vertexCount; }

    @Override
    public void close() {}
}
