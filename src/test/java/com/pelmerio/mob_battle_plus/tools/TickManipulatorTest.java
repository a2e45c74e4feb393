package com.pelmerio.mob_battle_plus.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmerio.mob_battle_plus.ClientInput;
import com.pelmerio.mob_battle_plus.TestHost;
import com.pelmerio.mob_battle_plus.common.registry.ModItems;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerTickRateManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

@ExtendWith(TestHost.LeaveAfterEach.class)
class TickManipulatorTest {

    @AfterEach
    void releaseShift() {
        ClientInput.key(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_RELEASE);
    }

    @Test
    void theWheelWithoutShiftMovesTheHotbarAndUseResetsTheTickRate() {
        MinecraftServer server = TestHost.startServer();
        ServerPlayer player = TestHost.joinPlayer(server, "Ticker");
        LocalPlayer client = TestHost.joinClientHolding(server, player, new ItemStack(ModItems.TICK_MANIPULATOR.get()));
        ServerTickRateManager rates = server.tickRateManager();

        ClientInput.scroll(1.0D);
        assertEquals(20.0F, rates.tickrate(), "without shift the wheel only moves the hotbar");
        assertEquals(8, client.getInventory().selected);
        ClientInput.scroll(-1.0D);

        rates.setTickRate(24.0F);
        rates.setFrozen(true);
        player.gameMode.useItem(player, player.serverLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND);
        assertEquals(20.0F, rates.tickrate());
        assertFalse(rates.isFrozen());
    }

    @Test
    void stepsFollowTheBandsAndGoingBelowOneFreezes() {
        MinecraftServer server = TestHost.startServer();
        TestHost.joinClientHolding(server, TestHost.joinPlayer(server, "Ticker"), new ItemStack(ModItems.TICK_MANIPULATOR.get()));
        ServerTickRateManager rates = server.tickRateManager();
        ClientInput.key(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_PRESS);

        rates.setTickRate(39.0F);
        ClientInput.scroll(2.0D);
        assertEquals(44.0F, rates.tickrate(), "39 -> 40 -> 44");
        rates.setTickRate(98.0F);
        ClientInput.scroll(2.0D);
        assertEquals(110.0F, rates.tickrate(), "98 -> 100 -> 110");
        ClientInput.scroll(12.0D);
        assertEquals(190.0F, rates.tickrate(), "at most eight steps per scroll");
        ClientInput.scroll(5.0D);
        assertEquals(200.0F, rates.tickrate());
        rates.setTickRate(100.0F);
        ClientInput.scroll(-1.0D);
        assertEquals(96.0F, rates.tickrate());

        rates.setTickRate(2.0F);
        ClientInput.scroll(-2.0D);
        assertTrue(rates.isFrozen());
        ClientInput.scroll(-1.0D);
        assertTrue(rates.isFrozen());
        ClientInput.scroll(1.0D);
        assertFalse(rates.isFrozen());
        assertEquals(1.0F, rates.tickrate());
    }
}
