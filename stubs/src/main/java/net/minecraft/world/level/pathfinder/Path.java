// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A list of nodes walked in order; the stand-in's paths are straight lines, so usually one node. */
public class Path {
    private final List<Node> nodes;
    private int nextNodeIndex;

    public Path(List<Node> nodes) {
        this.nodes = nodes;
    }

    public void advance() { nextNodeIndex++; }

    public boolean isDone() { return nextNodeIndex >= nodes.size(); }

    /** Where the entity should stand on the next node: the block's centre. */
    public Vec3 getNextEntityPos(Entity entity) { return getEntityPosAtNode(entity, nextNodeIndex); }

    public Vec3 getEntityPosAtNode(Entity entity, int index) {
        Node node = nodes.get(index);
        return new Vec3(node.x + 0.5D, node.y, node.z + 0.5D);
    }

    public boolean sameAs(@Nullable Path other) {
        if (other == null || other.nodes.size() != nodes.size()) {
            return false;
        }
        for (int i = 0; i < nodes.size(); i++) {
            if (!nodes.get(i).equals(other.nodes.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() { return "Path(length=" + nodes.size() + ")"; }
}
