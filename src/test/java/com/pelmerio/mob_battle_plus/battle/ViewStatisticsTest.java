package com.pelmerio.mob_battle_plus.battle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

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
import net.minecraft.world.scores.PlayerTeam;

class ViewStatisticsTest {

    @Test
    void teamPageRefreshesOpensATeamHighlightsAMobAndEscapeAndShiftClickClearIt() {
        MinecraftServer server = TestHost.startServer();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestHost.joinPlayer(server, "Watcher");
        TestHost.joinClient(server, player);
        Minecraft minecraft = Minecraft.getInstance();
        Mob red = spawn(level, EntityType.ZOMBIE, 10, "red");
        Mob blue = spawn(level, EntityType.ZOMBIE, -10, "blue");
        TestHost.tick(server, 105);
        try {
            ItemStack item = new ItemStack(ModItems.VIEW_STATISTICS.get());
            player.setItemInHand(InteractionHand.MAIN_HAND, item);
            player.gameMode.useItem(player, level, item, InteractionHand.MAIN_HAND);
            ViewStatisticsScreen screen = assertInstanceOf(ViewStatisticsScreen.class, minecraft.screen);

            Mob pig = spawn(level, EntityType.PIG, 12, "red");
            pig.hurt(pig.damageSources().mobAttack(red), 100);
            for (int i = 0; i < 20; i++) {
                minecraft.tick();
            }

            clickFirstRow(minecraft, screen);
            clickFirstRow(minecraft, screen);
            assertTrue(red.hasEffect(MobEffects.GLOWING), "red now leads the refreshed list; its mob was clicked");
            assertFalse(blue.hasEffect(MobEffects.GLOWING));

            minecraft.keyboardHandler.keyPress(0L, GLFW.GLFW_KEY_ESCAPE, 0, GLFW.GLFW_PRESS, 0);
            minecraft.keyboardHandler.keyPress(0L, GLFW.GLFW_KEY_LEFT_SHIFT, 0, GLFW.GLFW_PRESS, 0);
            clickFirstRow(minecraft, screen);
            minecraft.keyboardHandler.keyPress(0L, GLFW.GLFW_KEY_LEFT_SHIFT, 0, GLFW.GLFW_RELEASE, 0);
            assertTrue(minecraft.screen == screen, "Escape on the mob page stays in the screen");
            assertEquals(List.of("blue"),
                    BattleStatsSavedData.get(server).buildTeamViews(server).stream().map(TeamStatsView::teamName).toList());
        } finally {
            minecraft.setScreen(null);
        }
    }

    private static void clickFirstRow(Minecraft minecraft, ViewStatisticsScreen screen) {
        double x = (screen.width - 280) / 2 + 18 + 10;
        double y = (screen.height - 240) / 2 + 26 + 6;
        minecraft.mouseHandler.onMove(0L, x, y);
        minecraft.mouseHandler.onPress(0L, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0);
        minecraft.mouseHandler.onPress(0L, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE, 0);
    }

    private static <T extends Mob> T spawn(ServerLevel level, EntityType<T> type, int x, String teamName) {
        T mob = type.create(level);
        mob.moveTo(x + 0.5, 64, 0.5, 0, 0);
        level.addFreshEntity(mob);
        PlayerTeam team = level.getScoreboard().getPlayerTeam(teamName);
        if (team == null) {
            team = level.getScoreboard().addPlayerTeam(teamName);
        }
        level.getScoreboard().addPlayerToTeam(mob.getScoreboardName(), team);
        return mob;
    }
}
