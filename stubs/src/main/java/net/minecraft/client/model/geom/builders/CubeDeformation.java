// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.model.geom.builders;

/** How far a box is grown; the stand-in keeps no boxes, so the growth is not kept either. */
public class CubeDeformation {
    public CubeDeformation(float grow) {
    }
}
