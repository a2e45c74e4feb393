/*
 * Tests team inheritance for mobs with no team. The three vexes an evoker summons should join the
 * evoker's team. A teamless mob within reach of a teamed mob with the same target should join that
 * team. A teamless vex should join its owner's team even when the owner is set later. A mob
 * chasing another target, or one 40 blocks away, stays teamless.
 */
package com.pelmerio.mob_battle_plus.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import com.pelmerio.mob_battle_plus.TestHost;

import org.junit.jupiter.api.Test;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.phys.AABB;

class MinionTeamInheritanceTest {
    private MinecraftServer server;
    private ServerLevel level;

    @Test
    void theVexesAnEvokerSummonsJoinItsTeam() {
        start();
        // The evoker is given a blue pig 6 blocks away as its target, and after one tick three
        // vexes are expected inside the 40 by 40 box, all on red.
        Mob evoker = mob(EntityType.EVOKER, 0, "red", null);
        evoker.setTarget(mob(EntityType.PIG, 6, "blue", null));
        TestHost.tick(server, 1);

        List<Vex> vexes = level.getEntitiesOfClass(Vex.class, new AABB(-20, 0, -20, 20, 128, 20));
        assertEquals(3, vexes.size());
        for (Vex vex : vexes) {
            assertEquals("red", vex.getTeam().getName());
        }
    }

    @Test
    void aTeamlessMobTakesTheTeamOfANearbyMobWithTheSameTargetOrOfAnOwnerFoundLater() {
        start();
        LivingEntity target = mob(EntityType.PIG, 10, null, null);
        // The blue pig and the near, far and teamless candidates share one target. otherTarget
        // chases a different pig, so it tests the shared-target rule.
        mob(EntityType.PIG, 0, "blue", target);
        Mob near = mob(EntityType.PIG, 3, null, target);
        Mob otherTarget = mob(EntityType.PIG, 3, null, mob(EntityType.PIG, -5, null, null));
        Mob far = mob(EntityType.PIG, 40, null, target);
        Vex vex = (Vex) mob(EntityType.VEX, 1, null, null);
        // The vex has no owner on the first tick, and its owner is set only after that, so the
        // team must come from a later check.
        TestHost.tick(server, 1);
        vex.setOwner(mob(EntityType.EVOKER, 2, "red", null));
        TestHost.tick(server, 5);

        assertEquals("blue", near.getTeam().getName());
        assertEquals("red", vex.getTeam().getName());
        assertNull(otherTarget.getTeam());
        assertNull(far.getTeam());
    }

    private void start() {
        server = TestHost.startServer();
        level = server.overworld();
    }

    /**
     * The target is set before the mob is added to the level, and x + 0.5 puts it at a block
     * centre.
     */
    private Mob mob(EntityType<? extends Mob> type, double x, String team, LivingEntity target) {
        Mob mob = type.create(level);
        mob.moveTo(x + 0.5, 64.0, 0.5);
        if (team != null) {
            TestHost.joinTeam(mob, team);
        }
        mob.setTarget(target);
        level.addFreshEntity(mob);
        return mob;
    }
}
