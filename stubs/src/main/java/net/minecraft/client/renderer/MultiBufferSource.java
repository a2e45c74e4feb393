// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

/** Hands out a vertex consumer per render type. */
@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /** Stand-in only: a source whose buffers count vertices and draw nothing. */
    static MultiBufferSource discarding() {
        return renderType -> new BufferBuilder(VertexFormat.Mode.QUADS, DefaultVertexFormat.NEW_ENTITY);
    }
}
