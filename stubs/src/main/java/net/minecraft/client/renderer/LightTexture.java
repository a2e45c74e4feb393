// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.renderer;

/** Packs block and sky light (0..15 each) into one int: block light in bits 4-7, sky light in bits 20-23. */
public class LightTexture {
    public static int pack(int blockLight, int skyLight) {
        return (blockLight & 0xF) << 4 | (skyLight & 0xF) << 20;
    }
}
