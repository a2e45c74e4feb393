/*
 * Drives the statistics item's screen through a running server and a joined client. Two zombies
 * are spawned, one on team red and one on team blue, and the world runs before the item is used to
 * open the screen. The test then kills a red pig, clicks, presses keys, and checks which mob glows
 * and which team names the saved battle data still lists. The row clicks all go through
 * clickFirstRow, which finds the top row from the screen's current size.
 */
package com.pelmerio.mob_battle_plus.battle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.pelmerio.mob_battle_plus.ClientInput;
import com.pelmerio.mob_battle_plus.TestHost;
import com.pelmerio.mob_battle_plus.client.screen.ViewStatisticsScreen;
import com.pelmerio.mob_battle_plus.common.registry.ModItems;
import com.pelmerio.mob_battle_plus.common.tools.stats_view.BattleStatsSavedData;
import com.pelmerio.mob_battle_plus.common.tools.stats_view.TeamStatsView;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

class ViewStatisticsTest {

    @Test
    void teamPageRefreshesOpensATeamHighlightsAMobAndEscapeAndShiftClickClearIt() {
        MinecraftServer server = TestHost.startServer();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestHost.joinPlayer(server, "Watcher");
        TestHost.joinClient(server, player);
        Minecraft minecraft = Minecraft.getInstance();
        Mob red = TestHost.spawn(level, EntityType.ZOMBIE, 10, 0, "red");
        Mob blue = TestHost.spawn(level, EntityType.ZOMBIE, -10, 0, "blue");
        TestHost.tick(server, 105);
        try {
            ItemStack item = new ItemStack(ModItems.VIEW_STATISTICS.get());
            player.setItemInHand(InteractionHand.MAIN_HAND, item);
            ViewStatisticsScreen screen = ClientInput.openByUsing(player, item, ViewStatisticsScreen.class);

            // The pig has far less health than 100, so this hit kills it with red as the attacker,
            // and red gains a recorded kill.
            Mob pig = TestHost.spawn(level, EntityType.PIG, 12, 0, "red");
            pig.hurt(pig.damageSources().mobAttack(red), 100);
            // Twenty client ticks give the open screen time to refresh its team list before the
            // first click.
            for (int i = 0; i < 20; i++) {
                minecraft.tick();
            }

            // The first click opens the top team, which is now red. The second click picks that
            // team's first mob, and that mob should start to glow while blue's zombie does not.
            clickFirstRow(screen);
            clickFirstRow(screen);
            assertTrue(red.hasEffect(MobEffects.GLOWING), "red now leads the refreshed list; its mob was clicked");
            assertFalse(blue.hasEffect(MobEffects.GLOWING));

            // Escape on the mob page, then a shift-click on the first row. The screen must stay
            // open, and the saved team views must then name only blue.
            ClientInput.key(GLFW.GLFW_KEY_ESCAPE, GLFW.GLFW_PRESS);
            ClientInput.key(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_PRESS);
            clickFirstRow(screen);
            ClientInput.key(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_RELEASE);
            assertTrue(minecraft.screen == screen, "Escape on the mob page stays in the screen");
            assertEquals(List.of("blue"),
                    BattleStatsSavedData.get(server).buildTeamViews(server).stream().map(TeamStatsView::teamName).toList());
        } finally {
            // Minecraft.getInstance is one client instance, so the screen is cleared in finally to
            // keep a failed assertion from leaving it open.
            minecraft.setScreen(null);
        }
    }

    private static void clickFirstRow(ViewStatisticsScreen screen) {
        // Places the click 10 pixels into the first row of a 280 by 240 panel centred on screen.
        // Integer division runs before the offsets are added: a width of 480 gives (480 - 280) / 2
        // = 100, plus 28 = 128. A height of 320 gives 40 + 32 = 72.
        double x = (screen.width - 280) / 2 + 18 + 10;
        double y = (screen.height - 240) / 2 + 26 + 6;
        ClientInput.click(x, y);
    }
}
