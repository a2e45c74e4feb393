// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    /**
     * Only two of the game's six heightmap types exist here; their predicates match the game's.
     */
    public enum Types implements StringRepresentable {
        MOTION_BLOCKING("MOTION_BLOCKING", s -> s.blocksMotion() || !s.getFluidState().isEmpty()),
        MOTION_BLOCKING_NO_LEAVES("MOTION_BLOCKING_NO_LEAVES",
                s -> (s.blocksMotion() || !s.getFluidState().isEmpty()) && !(s.getBlock() instanceof LeavesBlock));

        private final String serializationKey;
        private final Predicate<BlockState> isOpaque;

        Types(String key, Predicate<BlockState> isOpaque) {
            this.serializationKey = key;
            this.isOpaque = isOpaque;
        }

        public Predicate<BlockState> isOpaque() { return isOpaque; }

        @Override
        public String getSerializedName() { return serializationKey; }
    }
}
