// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

/** One box of a part as written in the builder: origin, size, growth, texture offset, mirror. */
public final class CubeDefinition {
    private final float originX;
    private final float originY;
    private final float originZ;
    private final float dimensionX;
    private final float dimensionY;
    private final float dimensionZ;
    private final CubeDeformation grow;
    private final int texU;
    private final int texV;
    private final boolean mirror;

    CubeDefinition(int texU, int texV, float originX, float originY, float originZ, float dimensionX, float dimensionY,
                   float dimensionZ, CubeDeformation grow, boolean mirror) {
        this.texU = texU;
        this.texV = texV;
        this.originX = originX;
        this.originY = originY;
        this.originZ = originZ;
        this.dimensionX = dimensionX;
        this.dimensionY = dimensionY;
        this.dimensionZ = dimensionZ;
        this.grow = grow;
        this.mirror = mirror;
    }

    public ModelPart.Cube bake(int texWidth, int texHeight) {
        return new ModelPart.Cube(
                originX - grow.growX, originY - grow.growY, originZ - grow.growZ,
                originX + dimensionX + grow.growX, originY + dimensionY + grow.growY, originZ + dimensionZ + grow.growZ);
    }
}
