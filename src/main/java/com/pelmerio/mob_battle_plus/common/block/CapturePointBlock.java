package com.pelmerio.mob_battle_plus.common.block;

import com.mojang.serialization.MapCodec;
import com.pelmerio.mob_battle_plus.common.block_entity.CapturePointBlockEntity;
import com.pelmerio.mob_battle_plus.common.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Block that teams capture by standing near it. All capture logic lives in
 * CapturePointBlockEntity and runs on the server tick; clients only draw the beam from the synced
 * state.
 */
public class CapturePointBlock extends BaseEntityBlock {
    public static final MapCodec<CapturePointBlock> CODEC = simpleCodec(CapturePointBlock::new);

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    public CapturePointBlock(Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CapturePointBlockEntity(pos, state);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock defaults to INVISIBLE. The block model is drawn as usual, and the beam
        // comes from the block entity renderer on top of it.
        return RenderShape.MODEL;
    }

    /**
     * No ticker on the client, so capture progress only changes on the server. createTickerHelper
     * returns null when the block entity at this position is of another type.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
            BlockEntityType<T> blockEntityType) {
        if (level.isClientSide) {
            return null;
        }
        return createTickerHelper(blockEntityType, ModBlockEntities.CAPTURE_POINT.get(),
                CapturePointBlockEntity::serverTick);
    }
}
