// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.renderer;

/** Packs block and sky light (0..15 each) into one int: block light in bits 4-7, sky light in bits 20-23. */
public class LightTexture {
    public static final int FULL_BRIGHT = pack(15, 15);
    public static final int FULL_SKY = pack(0, 15);
    public static final int FULL_BLOCK = pack(15, 0);

    public static int pack(int blockLight, int skyLight) {
        return (blockLight & 0xF) << 4 | (skyLight & 0xF) << 20;
    }

    public static int block(int packedLight) {
        return (packedLight >> 4) & 0xF;
    }

    public static int sky(int packedLight) {
        return (packedLight >> 20) & 0xF;
    }
}
