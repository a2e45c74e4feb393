// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public class WalkNodeEvaluator extends NodeEvaluator {
    /** Height a mob stands at in this block: the stand-in's floors are the block's bottom. */
    protected double getFloorLevel(BlockPos pos) {
        return pos.getY();
    }
}
