package com.pelmerio.mob_battle_plus.common.tools.tick_controller;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Changes the server tick rate. Shift+scroll while holding it steps the rate (see
 * TickManipulatorClientEvents and TickManipulatorControl.adjust); using it resets the rate to 20
 * and unfreezes the game. The item itself keeps no data: its model state is read from the level's
 * tick rate manager.
 */
public class TickManipulatorItem extends Item {
    public TickManipulatorItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server resets. The client just reports success so the hand swings.
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            TickManipulatorControl.reset(serverPlayer);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
