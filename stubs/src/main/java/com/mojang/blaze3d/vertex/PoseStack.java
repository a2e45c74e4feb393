// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of transforms, kept with joml matrices. */
public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f()));
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public void translate(float x, float y, float z) {
        poses.getLast().pose.translate(x, y, z);
    }

    public void scale(float x, float y, float z) {
        poses.getLast().pose.scale(x, y, z);
    }

    public void mulPose(Quaternionf rotation) {
        poses.getLast().pose.rotate(rotation);
    }

    public void pushPose() {
        poses.addLast(new Pose(new Matrix4f(poses.getLast().pose)));
    }

    public void popPose() {
        if (poses.size() <= 1) {
            throw new IllegalStateException("popPose without a matching pushPose");
        }
        poses.removeLast();
    }

    public Pose last() {
        return poses.getLast();
    }

    /**
     * Holds only the position matrix; Minecraft's Pose also keeps a normal matrix that scale and
     * mulPose update.
     */
    public static final class Pose {
        final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f pose() {
            return pose;
        }
    }
}
