// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * Moves a mob along a path. The stand-in does no path search: a path is a straight line to its target
 * block, and each tick the mob is given the motion that takes it (speed modifier x MOVEMENT_SPEED blocks
 * per tick) toward the next node's centre.
 */
public abstract class PathNavigation {
    protected final Mob mob;
    @Nullable
    protected Path path;
    protected double speedModifier;
    protected NodeEvaluator nodeEvaluator;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.nodeEvaluator = createNodeEvaluator();
        this.nodeEvaluator.prepare(mob);
    }

    protected abstract NodeEvaluator createNodeEvaluator();

    @Nullable
    public final Path createPath(double x, double y, double z, int accuracy) {
        return createPath(BlockPos.containing(x, y, z), accuracy);
    }

    @Nullable
    public Path createPath(BlockPos target, int accuracy) {
        // The accuracy argument is ignored and no search is run; the game's navigation searches
        // blocks for a route and uses accuracy as how close the path may end.
        if (target == null || !canUpdatePath()) {
            return null;
        }
        List<Node> nodes = new ArrayList<>();
        nodes.add(new Node(target.getX(), target.getY(), target.getZ()));
        return new Path(nodes);
    }

    @Nullable
    public Path createPath(Entity entity, int accuracy) {
        return createPath(entity.blockPosition(), accuracy);
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return moveTo(createPath(x, y, z, 1), speed);
    }

    public boolean moveTo(Entity entity, double speed) {
        Path newPath = createPath(entity, 1);
        return newPath != null && moveTo(newPath, speed);
    }

    public boolean moveTo(@Nullable Path newPath, double speed) {
        if (newPath == null) {
            this.path = null;
            return false;
        }
        if (!newPath.sameAs(this.path)) {
            this.path = newPath;
        }
        if (isDone()) {
            return false;
        }
        this.speedModifier = speed;
        return true;
    }

    @Nullable
    public Path getPath() { return path; }

    public void tick() {
        if (isDone()) {
            return;
        }
        Vec3 target = path.getNextEntityPos(mob);
        Vec3 offset = target.subtract(mob.position());
        double distance = offset.length();
        double step = speedModifier * (mob.getAttribute(Attributes.MOVEMENT_SPEED) != null
                ? mob.getAttributeValue(Attributes.MOVEMENT_SPEED) : 0.1D);
        if (distance <= Math.max(step, 1.0E-4D)) {
            mob.setDeltaMovement(offset);
            path.advance();
        } else {
            mob.setDeltaMovement(offset.scale(step / distance));
        }
        if (offset.horizontalDistanceSqr() > 1.0E-6D) {
            float yaw = (float) (Math.toDegrees(Math.atan2(offset.z, offset.x)) - 90.0D);
            mob.setYRot(yaw);
            mob.setYHeadRot(yaw);
            mob.setYBodyRot(yaw);
        }
    }

    public boolean isDone() { return path == null || path.isDone(); }

    public void stop() { this.path = null; }

    /**
     * Always true here; the game's ground navigation allows a new path only while the mob is on
     * the ground, in liquid or riding.
     */
    protected boolean canUpdatePath() { return true; }
}
