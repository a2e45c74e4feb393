package com.pelmerio.mob_battle_plus.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmerio.mob_battle_plus.TestHost;
import com.pelmerio.mob_battle_plus.common.registry.ModItems;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerTickRateManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

class TickManipulatorTest {

    @AfterEach
    void leave() {
        Minecraft.getInstance().keyboardHandler.keyPress(0L, GLFW.GLFW_KEY_LEFT_SHIFT, 0, GLFW.GLFW_RELEASE, 0);
        Minecraft.getInstance().disconnect();
    }

    @Test
    void shiftScrollStepsTheTickRateAndUseResetsIt() {
        MinecraftServer server = TestHost.startServer();
        ServerPlayer player = TestHost.joinPlayer(server, "Ticker");
        LocalPlayer client = hold(server, player);
        ServerTickRateManager rates = server.tickRateManager();

        scroll(1.0D);
        assertEquals(20.0F, rates.tickrate(), "without shift the wheel only moves the hotbar");
        assertEquals(8, client.getInventory().selected);
        scroll(-1.0D);

        shift();
        scroll(1.0D);
        assertEquals(21.0F, rates.tickrate());
        scroll(3.0D);
        assertEquals(24.0F, rates.tickrate());
        assertEquals(0, client.getInventory().selected);

        rates.setFrozen(true);
        player.gameMode.useItem(player, player.serverLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND);
        assertEquals(20.0F, rates.tickrate());
        assertFalse(rates.isFrozen());
    }

    @Test
    void stepsFollowTheBandsAndGoingBelowOneFreezes() {
        MinecraftServer server = TestHost.startServer();
        hold(server, TestHost.joinPlayer(server, "Ticker"));
        ServerTickRateManager rates = server.tickRateManager();
        shift();

        rates.setTickRate(39.0F);
        scroll(2.0D);
        assertEquals(44.0F, rates.tickrate(), "39 -> 40 -> 44");
        rates.setTickRate(98.0F);
        scroll(2.0D);
        assertEquals(110.0F, rates.tickrate(), "98 -> 100 -> 110");
        scroll(12.0D);
        assertEquals(190.0F, rates.tickrate(), "at most eight steps per scroll");
        scroll(5.0D);
        assertEquals(200.0F, rates.tickrate());
        rates.setTickRate(100.0F);
        scroll(-1.0D);
        assertEquals(96.0F, rates.tickrate());

        rates.setTickRate(2.0F);
        scroll(-2.0D);
        assertTrue(rates.isFrozen());
        scroll(-1.0D);
        assertTrue(rates.isFrozen());
        scroll(1.0D);
        assertFalse(rates.isFrozen());
        assertEquals(1.0F, rates.tickrate());
    }

    private static LocalPlayer hold(MinecraftServer server, ServerPlayer player) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TICK_MANIPULATOR.get()));
        LocalPlayer client = TestHost.joinClient(server, player);
        client.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TICK_MANIPULATOR.get()));
        return client;
    }

    private static void shift() {
        Minecraft.getInstance().keyboardHandler.keyPress(0L, GLFW.GLFW_KEY_LEFT_SHIFT, 0, GLFW.GLFW_PRESS, 0);
    }

    private static void scroll(double amount) {
        Minecraft.getInstance().mouseHandler.onScroll(0L, 0.0D, amount);
    }
}
