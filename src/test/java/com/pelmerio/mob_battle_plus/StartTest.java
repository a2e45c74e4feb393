package com.pelmerio.mob_battle_plus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.pelmerio.mob_battle_plus.common.config.ModClientConfig;
import com.pelmerio.mob_battle_plus.common.config.ModCommonConfig;
import com.pelmerio.mob_battle_plus.common.registry.ModChunkTickets;
import com.pelmerio.mob_battle_plus.common.registry.ModGameRules;
import com.pelmerio.mob_battle_plus.common.util.ExtraRaiderEntityTypeHelper;

import org.junit.jupiter.api.Test;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;

class StartTest {

    @Test
    void loadingTheModRegistersConfigsRulesAndTickets() {
        MinecraftServer server = TestHost.startServer();

        assertTrue(ModList.get().isLoaded("mob_battle_plus"));
        assertEquals(16, ModCommonConfig.RAID_MAKER_MAX_WAVES.get());
        assertTrue(ModClientConfig.DISABLE_BLINDNESS_AND_DARKNESS_FOG.get());
        assertTrue(ModChunkTickets.CONTROLLER.isRegistered());

        server.getGameRules().getRule(ModGameRules.TEAM_BOSS_BAR_MIN_TEAM_SIZE).set(5, server);
        assertEquals(5, server.getGameRules().getInt(ModGameRules.TEAM_BOSS_BAR_MIN_TEAM_SIZE));
        assertFalse(server.getGameRules().getBoolean(ModGameRules.TIME_FROZEN));
    }

    @Test
    void reloadingTheCommonConfigClearsTheExtraRaiderCache() {
        TestHost.startServer();
        List<? extends String> defaults = ModCommonConfig.EXTRA_RAIDER_ENTITY_TYPES.get();
        try {
            assertFalse(ExtraRaiderEntityTypeHelper.isExtraRaider(EntityType.ZOMBIE));
            ModCommonConfig.EXTRA_RAIDER_ENTITY_TYPES.set(List.of("minecraft:zombie"));
            assertFalse(ExtraRaiderEntityTypeHelper.isExtraRaider(EntityType.ZOMBIE), "cached until the config reloads");

            ModLoader.reloadConfigs(ModConfig.Type.CLIENT);
            assertFalse(ExtraRaiderEntityTypeHelper.isExtraRaider(EntityType.ZOMBIE), "a client config reload keeps the cache");

            ModLoader.reloadConfigs(ModConfig.Type.COMMON);
            assertTrue(ExtraRaiderEntityTypeHelper.isExtraRaider(EntityType.ZOMBIE));
        } finally {
            ModCommonConfig.EXTRA_RAIDER_ENTITY_TYPES.set(defaults);
            ModLoader.reloadConfigs(ModConfig.Type.COMMON);
        }
    }
}
