// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package com.mojang.blaze3d.vertex;

/** Drawing does nothing; the mesh is only closed. */
public class BufferUploader {
    public static void drawWithShader(MeshData meshData) {
        meshData.close();
    }
}
