/*
 * Gives the team assigner block its own block entity and keeps a per-level registry of where such
 * blocks stand. Placing one adds its position to TeamAssignerSavedData on the server, and removing
 * it takes that position out again. Using it with an empty hand on the server opens the block
 * entity's menu and sends the block position and two flags to the client. The block state carries
 * a single ENABLED flag.
 */
package com.pelmerio.mob_battle_plus.common.block;

import com.mojang.serialization.MapCodec;
import com.pelmerio.mob_battle_plus.common.block_entity.TeamAssignerBlockEntity;
import com.pelmerio.mob_battle_plus.common.registry.ModBlockEntities;
import com.pelmerio.mob_battle_plus.common.tools.team_assignment.TeamAssignerSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TeamAssignerBlock extends BaseEntityBlock {
	/**
	 * Starts as false in both the default state and the placement state, and nothing in this class
	 * sets it to true.
	 */
	public static final BooleanProperty ENABLED = BooleanProperty.create("enabled");
	public static final MapCodec<TeamAssignerBlock> CODEC = simpleCodec(TeamAssignerBlock::new);

	@Override
	protected MapCodec<? extends BaseEntityBlock> codec() {
		return CODEC;
	}

	public TeamAssignerBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.registerDefaultState(this.stateDefinition.any().setValue(ENABLED, false));
	}

	@Nullable
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		return this.defaultBlockState().setValue(ENABLED, false);
	}

	@Override
	public @NotNull InteractionResult useWithoutItem(
			@NotNull BlockState state,
			@NotNull Level level,
			@NotNull BlockPos pos,
			@NotNull Player player,
			@NotNull BlockHitResult hitResult) {
		// The client returns SUCCESS at once, and only the server opens the menu.
		if (level.isClientSide()) return InteractionResult.SUCCESS;

		if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.CONSUME;

		BlockEntity blockEntity = level.getBlockEntity(pos);
		if (blockEntity instanceof TeamAssignerBlockEntity teamAssigner) {
			// The client reads this extra data in the order written here: position, enabled, then
			// delayed, so both sides must change together.
			serverPlayer.openMenu(teamAssigner, buf -> {
				buf.writeBlockPos(pos);
				buf.writeBoolean(teamAssigner.isEnabled());
				buf.writeBoolean(teamAssigner.isDelayed());
			});
		}

		return InteractionResult.CONSUME;
	}

	@Override
	public void onPlace(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState oldState, boolean isMoving) {
		if (level.isClientSide()) return;
		// A state change within the same block, such as toggling ENABLED, also calls onPlace, and
		// this check stops it from adding the position again.
		if (!state.is(oldState.getBlock())) {
			TeamAssignerSavedData.get(level).add(pos);
		}
	}

	@Override
	public void onRemove(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState newState, boolean isMoving) {
		// The same same-block check keeps the registry entry through state changes. The call to
		// super comes after it, so the block entity is still removed in every case.
		if (!level.isClientSide() && !state.is(newState.getBlock())) {
			TeamAssignerSavedData.get(level).remove(pos);
		}
		super.onRemove(state, level, pos, newState, isMoving);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(ENABLED);
	}

	@Override
	public @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
		return RenderShape.MODEL;
	}

	@Nullable
	@Override
	public BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
		// Built from the registered TEAM_ASSIGNER block entity type, so the entity's type matches
		// the check in useWithoutItem.
		return ModBlockEntities.TEAM_ASSIGNER.get().create(pos, state);
	}
}
