/*
 * Connects server player events to the mob camera. After each tick of a server-side player,
 * MobCameraServerController.tick runs for that player. On logout, the player's chunk loading is
 * released first, and then their state, keyed by UUID, is cleaned up. Players that are not
 * ServerPlayer instances are ignored.
 */
package com.pelmerio.mob_battle_plus.common.event;

import com.pelmerio.mob_battle_plus.common.tools.mob_camera.MobCameraChunkLoader;
import com.pelmerio.mob_battle_plus.common.tools.mob_camera.MobCameraServerController;
import com.pelmerio.mob_battle_plus.common.tools.mob_camera.MobCameraServerState;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "mob_battle_plus")
public final class MobCameraServerEvents {
    private MobCameraServerEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }

        MobCameraServerController.tick(serverPlayer);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }

        MobCameraChunkLoader.release(serverPlayer);
        MobCameraServerState.cleanupPlayer(serverPlayer.getUUID());
    }
}
