// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/** Still water only: the stand-in does not flow fluids. */
public class LiquidBlock extends Block {
    public static final MapCodec<LiquidBlock> CODEC = simpleCodec(LiquidBlock::new);

    public LiquidBlock(BlockBehaviour.Properties properties) { super(properties.noCollission()); }

    @Override
    protected FluidState getFluidState(BlockState state) { return FluidState.WATER_SOURCE; }
}
