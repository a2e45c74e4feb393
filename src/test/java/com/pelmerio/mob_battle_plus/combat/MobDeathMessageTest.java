/*
 * Checks the death-message game rule. With the rule at its default, a mob's death sends no chat to
 * players. Once the rule is on, each joined player gets the victim's combat-tracker death message,
 * and only that message.
 */
package com.pelmerio.mob_battle_plus.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.pelmerio.mob_battle_plus.TestHost;
import com.pelmerio.mob_battle_plus.common.registry.ModGameRules;

import org.junit.jupiter.api.Test;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

class MobDeathMessageTest {

    @Test
    void withTheRuleOnEveryPlayerIsToldOfAMobsDeath() {
        MinecraftServer server = TestHost.startServer();
        ServerLevel level = server.overworld();
        ServerPlayer alex = TestHost.joinPlayer(server, "Alex");
        ServerPlayer steve = TestHost.joinPlayer(server, "Steve");
        Mob killer = TestHost.mob(level, EntityType.SKELETON, 100, null);

        // Fifty damage kills the pig, yet no chat arrives because the rule is off.
        TestHost.mob(level, EntityType.PIG, 102, null).hurt(level.damageSources().mobAttack(killer), 50.0F);
        assertEquals(List.of(), alex.getChatMessages(), "the rule is off by default");

        server.getGameRules().getRule(ModGameRules.SHOULD_DISPLAY_MOB_DEATH_MESSAGES).set(true, server);
        Mob victim = TestHost.mob(level, EntityType.ZOMBIE, 104, null);
        victim.hurt(level.damageSources().mobAttack(killer), 50.0F);
        // The expected text is read from the victim's own combat tracker, so the test does not fix
        // the wording of the message.
        Component message = victim.getCombatTracker().getDeathMessage();
        assertEquals(List.of(message), alex.getChatMessages());
        assertEquals(List.of(message), steve.getChatMessages());
    }
}
