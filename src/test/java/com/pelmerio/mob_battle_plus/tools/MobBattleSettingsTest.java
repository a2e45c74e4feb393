package com.pelmerio.mob_battle_plus.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.pelmerio.mob_battle_plus.TestHost;
import com.pelmerio.mob_battle_plus.client.screen.MobBattleSettingsScreen;
import com.pelmerio.mob_battle_plus.common.registry.ModGameRules;
import com.pelmerio.mob_battle_plus.common.registry.ModItems;
import com.pelmerio.mob_battle_plus.common.tools.mb_options.MobBattleSettingsRules;
import com.pelmerio.mob_battle_plus.common.tools.mb_options.SettingsRuleEntry;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;

class MobBattleSettingsTest {

    @AfterEach
    void leave() {
        Minecraft.getInstance().disconnect();
    }

    @Test
    void theScreenShowsTheRulesAndItsWidgetsChangeThem() {
        MinecraftServer server = TestHost.startServer();
        GameRules rules = server.getGameRules();
        rules.getRule(ModGameRules.TEAM_BOSS_BAR_MIN_TEAM_SIZE).set(5, server);
        MobBattleSettingsScreen screen = open(server);

        for (SettingsRuleEntry rule : MobBattleSettingsRules.RULES) {
            assertFalse(screen.getMenu().getInitialValue(rule.id()).isEmpty(), rule.id());
        }
        List<AbstractWidget> rows = valueWidgets(screen);
        assertEquals("false", rows.get(0).getMessage().getString());
        EditBox minTeamSize = assertInstanceOf(EditBox.class, rows.get(2));
        assertEquals("5", minTeamSize.getValue());

        click(rows.get(0));
        assertTrue(rules.getBoolean(ModGameRules.SHOW_TEAM_BOSS_BARS));
        assertEquals("true", rows.get(0).getMessage().getString());
        click(rows.get(0));
        assertFalse(rules.getBoolean(ModGameRules.SHOW_TEAM_BOSS_BARS));

        type(minTeamSize, "7");
        assertEquals(7, rules.getInt(ModGameRules.TEAM_BOSS_BAR_MIN_TEAM_SIZE));
    }

    @Test
    void scrollingReachesTheVanillaRulesAndTheNumberBoxTakesOnlyNumbers() {
        MinecraftServer server = TestHost.startServer();
        GameRules rules = server.getGameRules();
        MobBattleSettingsScreen screen = open(server);

        Minecraft.getInstance().mouseHandler.onMove(0L, screen.getGuiLeft() + 20, screen.getGuiTop() + 30);
        for (int i = 0; i < 8; i++) {
            Minecraft.getInstance().mouseHandler.onScroll(0L, 0.0D, -1.0D);
        }
        List<AbstractWidget> rows = valueWidgets(screen);
        assertEquals(5, rows.size());
        click(rows.get(1));
        assertFalse(rules.getBoolean(GameRules.RULE_MOBGRIEFING));
        assertTrue(rules.getBoolean(ModGameRules.ALLOW_HOSTILE_MOB_NATURAL_DESPAWN));

        EditBox cramming = assertInstanceOf(EditBox.class, rows.get(4));
        assertEquals("24", cramming.getValue());
        type(cramming, "x");
        assertEquals("24", cramming.getValue());
        type(cramming, "30");
        assertEquals(30, rules.getInt(GameRules.RULE_MAX_ENTITY_CRAMMING));
    }

    private static MobBattleSettingsScreen open(MinecraftServer server) {
        ServerPlayer player = TestHost.joinPlayer(server, "Settings");
        TestHost.joinClient(server, player);
        ItemStack stack = new ItemStack(ModItems.MOB_BATTLE_SETTINGS.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.gameMode.useItem(player, player.serverLevel(), stack, InteractionHand.MAIN_HAND);
        return assertInstanceOf(MobBattleSettingsScreen.class, Minecraft.getInstance().screen);
    }

    private static List<AbstractWidget> valueWidgets(MobBattleSettingsScreen screen) {
        return screen.children().stream().map(AbstractWidget.class::cast).toList();
    }

    private static void click(AbstractWidget widget) {
        Minecraft.getInstance().mouseHandler.onMove(0L, widget.getX() + 1, widget.getY() + 1);
        Minecraft.getInstance().mouseHandler.onPress(0L, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0);
        Minecraft.getInstance().mouseHandler.onPress(0L, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE, 0);
    }

    /** Clicks the box, selects all (Ctrl+A) and types the text over it. */
    private static void type(EditBox box, String text) {
        click(box);
        key(GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_PRESS);
        key(GLFW.GLFW_KEY_A, GLFW.GLFW_PRESS);
        key(GLFW.GLFW_KEY_A, GLFW.GLFW_RELEASE);
        key(GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_RELEASE);
        text.chars().forEach(c -> Minecraft.getInstance().keyboardHandler.charTyped(0L, c, 0));
    }

    private static void key(int key, int action) {
        Minecraft.getInstance().keyboardHandler.keyPress(0L, key, 0, action, 0);
    }
}
