/*
 * Tests combat memory. A strong mob, raised here to 200 health, should take back a target it lost
 * and refuse a teammate as a new target. A weak mob, a strong mob whose target is far, and one
 * whose target type is on the ignore list should not get their targets back. start must run first,
 * because the mob calls read the level it sets.
 */
package com.pelmerio.mob_battle_plus.combat;

import static com.pelmerio.mob_battle_plus.TestHost.mob;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import com.pelmerio.mob_battle_plus.TestHost;
import com.pelmerio.mob_battle_plus.common.config.ModCommonConfig;

import org.junit.jupiter.api.Test;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

class CombatMemoryTest {
    private MinecraftServer server;
    private ServerLevel level;

    @Test
    void aStrongMobTakesBackItsLostTargetAndRefusesToTurnOnATeammate() {
        start();
        Mob boss = strong(mob(level, EntityType.ZOMBIE, 0, "red"));
        Mob enemy = mob(level, EntityType.PIG, 10, "blue");
        // The target is set and then cleared. After one tick the boss is expected to have the blue
        // pig back.
        boss.setTarget(enemy);
        boss.setTarget(null);
        TestHost.tick(server, 1);
        assertSame(enemy, boss.getTarget());

        // The new target is a red pig on the boss's own team, so the switch is refused and the
        // blue pig stays.
        boss.setTarget(mob(level, EntityType.PIG, 5, "red"));
        assertSame(enemy, boss.getTarget());
    }

    @Test
    void weakMobsFarTargetsAndIgnoredTypesAreNotRestored() {
        start();
        Mob weak = mob(level, EntityType.ZOMBIE, 0, "red"); // 20 max health, below combatMemoryRefreshMinMaxHealth 120
        Mob boss = strong(mob(level, EntityType.ZOMBIE, 0, "red"));
        Mob far = strong(mob(level, EntityType.ZOMBIE, 0, "red"));
        Mob ignoring = strong(mob(level, EntityType.ZOMBIE, 0, "red"));
        weak.setTarget(mob(level, EntityType.PIG, 10, "blue"));
        // This strong zombie's target is 65 blocks away, too far to be restored.
        far.setTarget(mob(level, EntityType.PIG, 65, "blue"));
        List<? extends String> saved = ModCommonConfig.COMBAT_MEMORY_IGNORED_TARGET_ENTITY_TYPES.get();
        // Spaces and capitals around the type ID; the test expects this entry to match skeletons.
        ModCommonConfig.COMBAT_MEMORY_IGNORED_TARGET_ENTITY_TYPES.set(List.of(" Minecraft:Skeleton "));
        try {
            ignoring.setTarget(mob(level, EntityType.SKELETON, 10, "blue"));
            // All three lose their targets at once, and one tick later none of them should have a
            // target again.
            for (Mob mob : List.of(weak, far, ignoring)) {
                mob.setTarget(null);
            }
            TestHost.tick(server, 1);
            assertNull(weak.getTarget());
            assertNull(far.getTarget());
            assertNull(ignoring.getTarget());
        } finally {
            ModCommonConfig.COMBAT_MEMORY_IGNORED_TARGET_ENTITY_TYPES.set(saved);
        }
    }

    private void start() {
        server = TestHost.startServer();
        level = server.overworld();
    }

    /**
     * Max health is raised before health is set, because setHealth clamps to the current max. With
     * the default 20 max, 200 would become 20.
     */
    private static Mob strong(Mob mob) {
        mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(200.0);
        mob.setHealth(200.0F);
        return mob;
    }
}
