/*
 * Checks the allied-teams config, whose entries pair two team names with "|". Mob attacks and
 * arrows between allied teams are expected to be blocked, while a third team still takes damage.
 * It also checks that areConfiguredAllies trims names, ignores order, compares case-sensitively
 * and rejects self-pairs and a null team. Each test saves the list and restores it in finally,
 * because the config value outlives the test.
 */
package com.pelmerio.mob_battle_plus.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.pelmerio.mob_battle_plus.TestHost;
import com.pelmerio.mob_battle_plus.common.config.ModCommonConfig;
import com.pelmerio.mob_battle_plus.common.util.TeamAllianceRules;

import org.junit.jupiter.api.Test;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Arrow;

class AllianceTest {

    @Test
    void alliedTeamsCannotHurtEachOther() {
        MinecraftServer server = TestHost.startServer();
        ServerLevel level = server.overworld();
        List<? extends String> saved = ModCommonConfig.ALLIED_TEAMS.get();
        ModCommonConfig.ALLIED_TEAMS.set(List.of("red|blue"));
        try {
            Mob redSkeleton = TestHost.mob(level, EntityType.SKELETON, 3, "red");
            Mob bluePig = TestHost.mob(level, EntityType.PIG, 4, "blue");
            Mob greenPig = TestHost.mob(level, EntityType.PIG, 5, "green");

            // hurt returns false and the blue pig keeps its full 10 health.
            assertFalse(bluePig.hurt(level.damageSources().mobAttack(redSkeleton), 4.0F));
            Arrow arrow = new Arrow(level, redSkeleton);
            // The arrow's owner is the red skeleton, so the alliance check follows the shooter and
            // not the arrow itself.
            assertFalse(bluePig.hurt(level.damageSources().arrow(arrow, redSkeleton), 4.0F), "an ally's arrow is blocked too");
            assertEquals(10.0F, bluePig.getHealth());

            // Green is not in the pair, so the hit lands: 10 - 4 = 6.
            assertTrue(greenPig.hurt(level.damageSources().mobAttack(redSkeleton), 4.0F));
            assertEquals(6.0F, greenPig.getHealth());
        } finally {
            ModCommonConfig.ALLIED_TEAMS.set(saved);
        }
    }

    @Test
    void allianceRulesAreTrimmedWorkBothWaysAndNeverPairATeamWithItself() {
        MinecraftServer server = TestHost.startServer();
        ServerScoreboard board = server.getScoreboard();
        List<? extends String> saved = ModCommonConfig.ALLIED_TEAMS.get();
        // Spaces around both names and the bar are expected to be trimmed away.
        ModCommonConfig.ALLIED_TEAMS.set(List.of(" red | blue "));
        try {
            // The pair is given in reverse order, blue then red, and still matches.
            assertTrue(TeamAllianceRules.areConfiguredAllies(board.addPlayerTeam("blue"), board.addPlayerTeam("red")));
            assertFalse(TeamAllianceRules.areConfiguredAllies(board.getPlayerTeam("red"), board.getPlayerTeam("red")));
            assertFalse(TeamAllianceRules.areConfiguredAllies(board.getPlayerTeam("red"), null));
            // "Red" is a separate team from "red", so no pair matches.
            assertFalse(TeamAllianceRules.areConfiguredAllies(board.addPlayerTeam("Red"), board.getPlayerTeam("blue")), "names match case-sensitively");
        } finally {
            ModCommonConfig.ALLIED_TEAMS.set(saved);
        }
    }
}
