/*
 * Drives the time freezer item on a started test server with one joined player and client, using
 * the same held stack twice. The first use must set the TIME_FROZEN rule, raise the stack's frozen
 * model property to 1.0 and show the frozen action bar key. A player logging in afterwards must be
 * sent a frozen TimeFreezeStatePacket. The second use must undo the rule, the property and the
 * message, and the after-each hook resets the statically held client freeze state between tests.
 */
package com.pelmerio.mob_battle_plus.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmerio.mob_battle_plus.TestHost;
import com.pelmerio.mob_battle_plus.client.ClientTimeFreezeState;
import com.pelmerio.mob_battle_plus.common.net.TimeFreezeStatePacket;
import com.pelmerio.mob_battle_plus.common.registry.ModGameRules;
import com.pelmerio.mob_battle_plus.common.registry.ModItems;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.StandInNetwork;

@ExtendWith(TestHost.LeaveAfterEach.class)
class TimeFreezerTest {

    @AfterEach
    void unfreezeTheClient() {
        ClientTimeFreezeState.setFrozen(false);
    }

    @Test
    void usingItTogglesTheRuleAndTellsClientsAndPlayersLoggingIn() {
        MinecraftServer server = TestHost.startServer();
        ServerPlayer player = TestHost.joinPlayer(server, "Freezer");
        TestHost.joinClient(server, player);
        ItemStack freezer = new ItemStack(ModItems.TIME_FREEZER.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, freezer);

        player.gameMode.useItem(player, player.serverLevel(), freezer, InteractionHand.MAIN_HAND);
        assertTrue(server.getGameRules().getBoolean(ModGameRules.TIME_FROZEN));
        assertEquals(1.0F, frozenModelState(freezer));
        assertEquals("message.mob_battle_plus.time_freezer.frozen", lastActionBarKey(player));

        // Emptying the sent log here leaves only packets sent from the late join onwards, so the
        // check below proves the login sync and not anything sent earlier.
        StandInNetwork.clearSent();
        ServerPlayer late = TestHost.joinPlayer(server, "Late");
        assertTrue(StandInNetwork.sent().stream().anyMatch(sent -> sent.target() == late
                && sent.payload() instanceof TimeFreezeStatePacket packet && packet.frozen()));

        // A second use of the same stack must flip the rule back, so the item toggles rather than
        // only sets.
        player.gameMode.useItem(player, player.serverLevel(), freezer, InteractionHand.MAIN_HAND);
        assertFalse(server.getGameRules().getBoolean(ModGameRules.TIME_FROZEN));
        assertEquals(0.0F, frozenModelState(freezer));
        assertEquals("message.mob_battle_plus.time_freezer.unfrozen", lastActionBarKey(player));
    }

    private static float frozenModelState(ItemStack stack) {
        // Fetches the property registered as mob_battle_plus:frozen and calls it with the client's
        // level, the client's player and a last argument of 0; the test expects 1.0 while frozen
        // and 0.0 after.
        return ItemProperties.getProperty(stack, ResourceLocation.fromNamespaceAndPath("mob_battle_plus", "frozen"))
                .call(stack, Minecraft.getInstance().level, Minecraft.getInstance().player, 0);
    }

    private static String lastActionBarKey(ServerPlayer player) {
        // Takes the newest action bar message and reduces it with TestHost.key, so the asserts
        // compare keys rather than shown text.
        return TestHost.key(TestHost.last(player.getActionBarMessages()));
    }
}
