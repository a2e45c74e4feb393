// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A list of nodes walked in order; the stand-in's paths are straight lines, so usually one node. */
public class Path {
    private final List<Node> nodes;
    private final BlockPos target;
    private final float distToTarget;
    private final boolean reached;
    private int nextNodeIndex;

    public Path(List<Node> nodes, BlockPos target, boolean reached) {
        this.nodes = nodes;
        this.target = target;
        this.reached = reached;
        this.distToTarget = nodes.isEmpty() ? Float.MAX_VALUE : nodes.get(nodes.size() - 1).distanceTo(target);
    }

    public void advance() { nextNodeIndex++; }

    public boolean notStarted() { return nextNodeIndex <= 0; }

    public boolean isDone() { return nextNodeIndex >= nodes.size(); }

    @Nullable
    public Node getEndNode() { return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1); }

    public Node getNode(int index) { return nodes.get(index); }

    public void truncateNodes(int length) {
        while (nodes.size() > length) {
            nodes.remove(nodes.size() - 1);
        }
    }

    public void replaceNode(int index, Node node) { nodes.set(index, node); }

    public int getNodeCount() { return nodes.size(); }

    public int getNextNodeIndex() { return nextNodeIndex; }

    public void setNextNodeIndex(int index) { nextNodeIndex = index; }

    public Node getNextNode() { return nodes.get(nextNodeIndex); }

    @Nullable
    public Node getPreviousNode() { return nextNodeIndex > 0 ? nodes.get(nextNodeIndex - 1) : null; }

    public BlockPos getNextNodePos() { return getNextNode().asBlockPos(); }

    public BlockPos getNodePos(int index) { return nodes.get(index).asBlockPos(); }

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

    public boolean canReach() { return reached; }

    public BlockPos getTarget() { return target; }

    public float getDistToTarget() { return distToTarget; }

    @Override
    public String toString() { return "Path(length=" + nodes.size() + ")"; }
}
