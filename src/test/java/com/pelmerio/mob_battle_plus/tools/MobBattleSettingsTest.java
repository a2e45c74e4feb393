package com.pelmerio.mob_battle_plus.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.pelmerio.mob_battle_plus.ClientInput;
import com.pelmerio.mob_battle_plus.TestHost;
import com.pelmerio.mob_battle_plus.client.screen.MobBattleSettingsScreen;
import com.pelmerio.mob_battle_plus.common.registry.ModGameRules;
import com.pelmerio.mob_battle_plus.common.registry.ModItems;
import com.pelmerio.mob_battle_plus.common.tools.mb_options.MobBattleSettingsRules;
import com.pelmerio.mob_battle_plus.common.tools.mb_options.SettingsRuleEntry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;

@ExtendWith(TestHost.LeaveAfterEach.class)
class MobBattleSettingsTest {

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

        ClientInput.click(rows.get(0));
        assertTrue(rules.getBoolean(ModGameRules.SHOW_TEAM_BOSS_BARS));
        assertEquals("true", rows.get(0).getMessage().getString());
        ClientInput.click(rows.get(0));
        assertFalse(rules.getBoolean(ModGameRules.SHOW_TEAM_BOSS_BARS));

        ClientInput.type(minTeamSize, "7");
        assertEquals(7, rules.getInt(ModGameRules.TEAM_BOSS_BAR_MIN_TEAM_SIZE));
    }

    @Test
    void scrollingReachesTheVanillaRulesAndTheNumberBoxTakesOnlyNumbers() {
        MinecraftServer server = TestHost.startServer();
        GameRules rules = server.getGameRules();
        MobBattleSettingsScreen screen = open(server);

        Minecraft.getInstance().mouseHandler.onMove(0L, screen.getGuiLeft() + 20, screen.getGuiTop() + 30);
        for (int i = 0; i < 8; i++) {
            ClientInput.scroll(-1.0D);
        }
        List<AbstractWidget> rows = valueWidgets(screen);
        assertEquals(5, rows.size());
        ClientInput.click(rows.get(1));
        assertFalse(rules.getBoolean(GameRules.RULE_MOBGRIEFING));
        assertTrue(rules.getBoolean(ModGameRules.ALLOW_HOSTILE_MOB_NATURAL_DESPAWN));

        EditBox cramming = assertInstanceOf(EditBox.class, rows.get(4));
        assertEquals("24", cramming.getValue());
        ClientInput.type(cramming, "x");
        assertEquals("24", cramming.getValue());
        ClientInput.type(cramming, "30");
        assertEquals(30, rules.getInt(GameRules.RULE_MAX_ENTITY_CRAMMING));
    }

    private static MobBattleSettingsScreen open(MinecraftServer server) {
        ServerPlayer player = TestHost.joinPlayer(server, "Settings");
        TestHost.joinClient(server, player);
        ItemStack stack = new ItemStack(ModItems.MOB_BATTLE_SETTINGS.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return ClientInput.openByUsing(player, stack, MobBattleSettingsScreen.class);
    }

    private static List<AbstractWidget> valueWidgets(MobBattleSettingsScreen screen) {
        return screen.children().stream().map(AbstractWidget.class::cast).toList();
    }
}
