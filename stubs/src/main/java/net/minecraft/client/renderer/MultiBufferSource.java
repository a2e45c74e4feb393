// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.renderer;

/** Hands out vertex consumers per render type; the stand-in draws nothing, so none are asked for. */
public interface MultiBufferSource {
}
