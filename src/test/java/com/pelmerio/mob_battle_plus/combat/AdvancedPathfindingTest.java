/*
 * Tests the static helpers that pathfinding consults for teamed attackers. It covers whether the
 * game rule and team whitelist allow advanced pathfinding, how many staged target searches a mob
 * is granted per tick, and how far a path may reach and how many nodes it may visit for a hard
 * target. It also checks when weak tagged mobs may recalculate a path. Every test calls start
 * first, because pig reads the level field that start sets.
 */
package com.pelmerio.mob_battle_plus.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import com.pelmerio.mob_battle_plus.TestHost;
import com.pelmerio.mob_battle_plus.common.config.ModCommonConfig;
import com.pelmerio.mob_battle_plus.common.registry.ModGameRules;
import com.pelmerio.mob_battle_plus.common.util.AdvancedMobPathfindingHelper;
import com.pelmerio.mob_battle_plus.common.util.AdvancedMobTargetSearchBudget;
import com.pelmerio.mob_battle_plus.common.util.CombatPathRecalculationHelper;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

class AdvancedPathfindingTest {
    /**
     * Both fields are set by start and replaced each test.
     */
    private MinecraftServer server;
    private ServerLevel level;

    // The staged target search and the stair floor (mixins) ask these helpers first.
    @Test
    void stagedSearchAndStairFloorsServeWhitelistedTeamsUnderTheRuleWithinABudget() {
        start();
        // Only the "Attackers" team is expected to pass the whitelist; red and teamless pigs are
        // the contrast cases.
        Mob attacker = pig(0, "Attackers");
        Mob red = pig(0, "red");
        Mob teamless = pig(0, null);
        // A teamless pig 30 blocks away gives the attacker a target, so the first refusal can only
        // come from the rule being off.
        attacker.setTarget(pig(30, null));
        assertFalse(AdvancedMobPathfindingHelper.canUseAdvancedPathfinding(attacker), "the rule is off");

        // With the rule on, the whitelist decides: "Attackers" passes, red and no team fail.
        server.getGameRules().getRule(ModGameRules.ADVANCED_MOB_PATHFINDING).set(true, server);
        assertTrue(AdvancedMobPathfindingHelper.isEnabledAndWhitelisted(attacker));
        assertFalse(AdvancedMobPathfindingHelper.isEnabledAndWhitelisted(red));
        assertFalse(AdvancedMobPathfindingHelper.isEnabledAndWhitelisted(teamless));
        assertTrue(AdvancedMobPathfindingHelper.canUseAdvancedPathfinding(attacker));
        attacker.setTarget(null);
        assertFalse(AdvancedMobPathfindingHelper.canUseAdvancedPathfinding(attacker), "no target and not marched anywhere");

        // One tick is run first so the budget counts below start from a fresh tick.
        TestHost.tick(server, 1);
        // Of 100 tries in one tick, stage 0 grants 80, stage 1 grants 32 and stage 2 grants 6.
        assertEquals(80, granted(attacker, 0, 100));
        assertEquals(32, granted(attacker, 1, 100));
        assertEquals(6, granted(attacker, 2, 100));
        // After one more tick, stage 2 again grants 6 rather than 0, so the count resets each tick
        // instead of carrying over.
        TestHost.tick(server, 1);
        assertEquals(6, granted(attacker, 2, 100), "the budget is per tick");
    }

    // Path creation (mixin) takes its follow range and visited-node multiplier from these helpers.
    @Test
    void pathsToAHardTargetReachFurtherAndSearchMoreNodesByEffectivenessOncePerCooldown() {
        start();
        server.getGameRules().getRule(ModGameRules.ADVANCED_MOB_PATHFINDING).set(true, server);
        Mob attacker = pig(0, "Attackers");
        Mob hidden = pig(130, null);
        attacker.setTarget(hidden);
        // The path goal is only the block of the target 130 blocks away, far enough to count as
        // hard.
        Set<BlockPos> toTarget = Set.of(hidden.blockPosition());
        // The effectiveness setting is static config, so it is saved here and restored in finally.
        int saved = ModCommonConfig.ADVANCED_MOB_PATHFINDING_EFFECTIVENESS.get();
        try {
            // At the starting effectiveness a 32 follow range becomes 96 and the node multiplier
            // becomes 5. A second call at once returns 1 because the attacker is cooling down.
            assertEquals(96.0F, AdvancedMobPathfindingHelper.getAdvancedFollowRange(attacker, 32.0F));
            assertEquals(5.0F, AdvancedMobPathfindingHelper.getAdvancedMaxVisitedNodesMultiplier(attacker, 1.0F, toTarget));
            assertEquals(1.0F, AdvancedMobPathfindingHelper.getAdvancedMaxVisitedNodesMultiplier(attacker, 1.0F, toTarget), "cooling down");

            ModCommonConfig.ADVANCED_MOB_PATHFINDING_EFFECTIVENESS.set(5);
            // At effectiveness 5 the range triples again, 32 to 288. A base of 200 would give 1800
            // but is held at 450.
            assertEquals(288.0F, AdvancedMobPathfindingHelper.getAdvancedFollowRange(attacker, 32.0F));
            assertEquals(450.0F, AdvancedMobPathfindingHelper.getAdvancedFollowRange(attacker, 200.0F), "capped");
            // A fresh attacker is used because the first one is still on cooldown; at
            // effectiveness 5 its multiplier is 15.
            Mob second = pig(0, "Attackers");
            second.setTarget(hidden);
            assertEquals(15.0F, AdvancedMobPathfindingHelper.getAdvancedMaxVisitedNodesMultiplier(second, 1.0F, toTarget));
            // A goal 20 blocks away falls within the 40-block limit, so the multiplier stays at
            // the base 1.
            assertEquals(1.0F, AdvancedMobPathfindingHelper.getAdvancedMaxVisitedNodesMultiplier(pig(0, "Attackers"), 1.0F,
                    Set.of(new BlockPos(20, 64, 0))), "a goal within 40 blocks");

            // A target only 20 blocks away is not hard, so the follow range is left at the base
            // 32.
            attacker.setTarget(pig(20, null));
            assertEquals(32.0F, AdvancedMobPathfindingHelper.getAdvancedFollowRange(attacker, 32.0F), "a near target is not hard");
        } finally {
            ModCommonConfig.ADVANCED_MOB_PATHFINDING_EFFECTIVENESS.set(saved);
        }
    }

    @Test
    void weakTaggedMobsChasingAFarTargetRecalculateTheirPathOnlyOnTheirOwnTick() {
        start();
        Mob weak = pig(0, null);
        Mob untagged = pig(0, null);
        Mob strong = pig(0, null);
        // Raising max health to 200 makes this tagged pig strong, so only its health separates it
        // from weak.
        strong.getAttribute(Attributes.MAX_HEALTH).setBaseValue(200.0);
        Mob far = pig(20, null);
        Mob close = pig(5, null);
        // The untagged pig lacks the tag, so it shows that the throttle needs both the tag and low
        // health.
        weak.addTag("mobbattle:AddedAI");
        strong.addTag("mobbattle:AddedAI");
        for (Mob mob : new Mob[] {weak, untagged, strong}) {
            mob.setTarget(far);
            mob.getNavigation().moveTo(far, 1.0);
        }

        int throttled = 0;
        // Walks weak's tickCount through one 20-tick interval. The weak pig is throttled on 19
        // ticks and recalculates on one, while the other two are never throttled.
        for (int tick = 0; tick < 20; tick++) { // weakMobPathRecalculationInterval 20
            weak.tickCount = tick;
            if (CombatPathRecalculationHelper.shouldThrottle(weak, weak.getNavigation(), far)) {
                throttled++;
            }
            assertFalse(CombatPathRecalculationHelper.shouldThrottle(untagged, untagged.getNavigation(), far));
            assertFalse(CombatPathRecalculationHelper.shouldThrottle(strong, strong.getNavigation(), far));
        }
        assertEquals(19, throttled);

        // With the target only 5 blocks away, inside the 8-block limit, no tick is throttled.
        weak.setTarget(close);
        weak.getNavigation().moveTo(close, 1.0);
        for (int tick = 0; tick < 20; tick++) {
            weak.tickCount = tick;
            assertFalse(CombatPathRecalculationHelper.shouldThrottle(weak, weak.getNavigation(), close), "within 8 blocks");
        }
    }

    /**
     * Counts how many of the tries calls to tryConsume succeed for this mob and stage. No tick
     * passes between calls, so all of them draw on one tick's budget.
     */
    private static int granted(Mob mob, int stage, int tries) {
        int granted = 0;
        for (int i = 0; i < tries; i++) {
            if (AdvancedMobTargetSearchBudget.tryConsume(mob, stage)) {
                granted++;
            }
        }
        return granted;
    }

    private void start() {
        server = TestHost.startServer();
        level = server.overworld();
    }

    /**
     * Spawns a pig at x on the given team, or on no team when team is null.
     */
    private Mob pig(double x, String team) {
        return TestHost.mob(level, EntityType.PIG, x, team);
    }
}
