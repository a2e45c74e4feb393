// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;
import org.joml.Matrix4f;

/** The view volume; the stand-in sees everything. */
public class Frustum {
    private final Matrix4f frustum;
    private final Matrix4f projection;

    public Frustum(Matrix4f frustum, Matrix4f projection) {
        this.frustum = new Matrix4f(frustum);
        this.projection = new Matrix4f(projection);
    }

    public void prepare(double camX, double camY, double camZ) {}

    public boolean isVisible(AABB aabb) {
        return true;
    }
}
