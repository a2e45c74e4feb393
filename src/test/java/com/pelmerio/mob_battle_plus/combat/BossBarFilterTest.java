/*
 * Compares the boss bar IDs held by the client's overlay as game rules change on the server. Three
 * bars are involved: a team bar from two red zombies, a per-mob bar from BossPig, and a raid bar
 * passed to TeamBossBarEvents.allowBossBar. With individual bars hidden, only the team and raid
 * bars should remain on the client; switching the rule off should bring the mob bar back.
 * clientBars reads the overlay's map through an accessor mixin.
 */
package com.pelmerio.mob_battle_plus.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.UUID;

import com.pelmerio.mob_battle_plus.TestHost;
import com.pelmerio.mob_battle_plus.client.ClientBossBarFilterState;
import com.pelmerio.mob_battle_plus.common.event.TeamBossBarEvents;
import com.pelmerio.mob_battle_plus.common.registry.ModGameRules;
import com.pelmerio.mob_battle_plus.mixin.client.BossHealthOverlayAccessor;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;

class BossBarFilterTest {

    /** A mob that shows its own boss bar to the players who see it, as the Wither does. */
    static class BossPig extends Pig {
        /**
         * Each BossPig has its own bar. A player is added when the entity starts being tracked for
         * them and removed when tracking stops.
         */
        final ServerBossEvent bar = new ServerBossEvent(Component.literal("boss"), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);

        BossPig(Level level) {
            super(EntityType.PIG, level);
        }

        @Override
        public void startSeenByPlayer(ServerPlayer player) {
            bar.addPlayer(player);
        }

        @Override
        public void stopSeenByPlayer(ServerPlayer player) {
            bar.removePlayer(player);
        }
    }

    @Test
    void hidingIndividualBarsKeepsTeamAndRaidBarsAndSwitchingOffBringsTheOthersBack() {
        MinecraftServer server = TestHost.startServer();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestHost.joinPlayer(server, "Watcher");
        TestHost.joinClient(server, player);
        // Team boss bars are switched on before the red zombies are added, and the red team is
        // expected to get one bar for them.
        server.getGameRules().getRule(ModGameRules.SHOW_TEAM_BOSS_BARS).set(true, server);
        PlayerTeam red = server.getScoreboard().addPlayerTeam("red");
        for (int i = 0; i < 2; i++) {
            Zombie zombie = EntityType.ZOMBIE.create(level);
            zombie.moveTo(200.5, 64.0, i + 0.5);
            server.getScoreboard().addPlayerToTeam(zombie.getScoreboardName(), red);
            level.addFreshEntity(zombie);
        }
        BossPig boss = new BossPig(level);
        boss.moveTo(3.0, 0.0, 3.0);
        level.addFreshEntity(boss);
        ServerBossEvent raidBar = new ServerBossEvent(Component.literal("raid"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
        raidBar.addPlayer(player);
        // Marks the raid bar as allowed so that hiding individual bars leaves it in place.
        TeamBossBarEvents.allowBossBar(level, raidBar.getId());
        TestHost.tick(server, 5);
        // Three bars: the BossPig's, the raid bar and the red team's.
        assertEquals(3, clientBars().size());
        // The team bar's ID is not known ahead, so it is taken as the one bar that is neither the
        // boss's nor the raid's.
        UUID teamBar = clientBars().stream().filter(id -> !id.equals(boss.bar.getId()) && !id.equals(raidBar.getId())).findFirst().orElseThrow();

        server.getGameRules().getRule(ModGameRules.HIDE_INDIVIDUAL_BOSS_BARS).set(true, server);
        // One tick lets the rule change reach the client and turn the filter on.
        TestHost.tick(server, 1);
        assertTrue(ClientBossBarFilterState.isEnabled());
        assertEquals(Set.of(teamBar, raidBar.getId()), clientBars());

        server.getGameRules().getRule(ModGameRules.HIDE_INDIVIDUAL_BOSS_BARS).set(false, server);
        TestHost.tick(server, 2);
        assertFalse(ClientBossBarFilterState.isEnabled());
        assertEquals(Set.of(teamBar, raidBar.getId(), boss.bar.getId()), clientBars());
    }

    /**
     * Set.copyOf makes an unmodifiable copy, so later overlay changes do not alter the set being
     * compared.
     */
    private static Set<UUID> clientBars() {
        return Set.copyOf(((BossHealthOverlayAccessor) Minecraft.getInstance().gui.getBossOverlay()).mobBattlePlus$getEvents().keySet());
    }
}
