// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** How a buffer is drawn; the stand-in keeps only a name and the texture. */
public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    public static RenderType beaconBeam(ResourceLocation texture, boolean translucent) {
        return new RenderType(translucent ? "beacon_beam_translucent" : "beacon_beam", texture);
    }

    public String getName() { return name; }

    public ResourceLocation getTexture() { return texture; }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
