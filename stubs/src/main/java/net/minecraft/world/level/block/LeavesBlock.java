// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class LeavesBlock extends Block {
    public static final MapCodec<LeavesBlock> CODEC = simpleCodec(LeavesBlock::new);

    public LeavesBlock(BlockBehaviour.Properties properties) { super(properties); }
}
