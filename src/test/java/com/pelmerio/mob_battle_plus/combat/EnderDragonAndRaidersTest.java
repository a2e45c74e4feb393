/*
 * Tests the dragon helper. tryAcquireMobTarget should act only while the dragon circles in its
 * holding pattern. It should pick the nearest mob that is not an ally and has AI, then switch the
 * dragon to strafing that mob. getMobAttacker should resolve the mob behind a projectile and
 * return null for a player's attack.
 */
package com.pelmerio.mob_battle_plus.combat;

import static com.pelmerio.mob_battle_plus.TestHost.mob;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmerio.mob_battle_plus.TestHost;
import com.pelmerio.mob_battle_plus.common.util.EnderDragonBattleHelper;

import org.junit.jupiter.api.Test;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.DragonStrafePlayerPhase;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.projectile.Arrow;

// The dragon mixin asks these helpers; the raiders-tag mixin's (ExtraRaiderEntityTypeHelper) is read in
// StartTest, after a config reload.
class EnderDragonAndRaidersTest {

    @Test
    void aCirclingDragonStrafesTheNearestMobThatIsNotItsAlly() {
        MinecraftServer server = TestHost.startServer();
        ServerLevel level = server.overworld();
        // The dragon is on team "end", at x 0.
        EnderDragon dragon = (EnderDragon) mob(level, EntityType.ENDER_DRAGON, 0, "end");
        // The candidates are an ally at 10, a no-AI zombie at 20, the expected pick at 40 and a
        // farther one at 60. The two nearer mobs must be skipped.
        mob(level, EntityType.ZOMBIE, 10, "end");
        mob(level, EntityType.ZOMBIE, 20, null).setNoAi(true);
        Mob nearest = mob(level, EntityType.ZOMBIE, 40, null);
        mob(level, EntityType.ZOMBIE, 60, null);

        // A new dragon is not yet circling, so no target is taken.
        assertFalse(EnderDragonBattleHelper.tryAcquireMobTarget(dragon), "only while circling");
        dragon.getPhaseManager().setPhase(EnderDragonPhase.HOLDING_PATTERN);
        assertTrue(EnderDragonBattleHelper.tryAcquireMobTarget(dragon));
        assertSame(EnderDragonPhase.STRAFE_PLAYER, dragon.getPhaseManager().getCurrentPhase().getPhase());
        assertSame(nearest, ((DragonStrafePlayerPhase) dragon.getPhaseManager().getCurrentPhase()).getTarget());
        // Every other mob is at least 440 blocks from this teamless dragon, so a false result here
        // means it did not pick itself.
        EnderDragon teamless = (EnderDragon) mob(level, EntityType.ENDER_DRAGON, 500, null);
        teamless.getPhaseManager().setPhase(EnderDragonPhase.HOLDING_PATTERN);
        assertFalse(EnderDragonBattleHelper.tryAcquireMobTarget(teamless), "never itself");

        Mob archer = mob(level, EntityType.SKELETON, 5, null);
        // The arrow's owner is the skeleton, and that skeleton is what gets returned.
        assertSame(archer, EnderDragonBattleHelper.getMobAttacker(level.damageSources().arrow(new Arrow(level, archer), archer)));
        ServerPlayer player = TestHost.joinPlayer(server, "Steve");
        // A player's attack yields null, not a mob.
        assertNull(EnderDragonBattleHelper.getMobAttacker(level.damageSources().playerAttack(player)));
    }
}
