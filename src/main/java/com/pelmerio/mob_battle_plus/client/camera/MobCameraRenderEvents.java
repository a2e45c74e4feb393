/*
 * Client-only event handler, registered automatically through the subscriber annotation, that
 * cancels the pre-render event for the local player while the mob camera is in fixed mode.
 */
package com.pelmerio.mob_battle_plus.client.camera;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(
        value = Dist.CLIENT
)
public class MobCameraRenderEvents {

    /*
     * 固定模式下，直接取消本地玩家自己的 RenderPlayerEvent.Pre，隐藏本地玩家的身体。
     * 其他玩家的渲染不受影响。
     */
    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
        // The fixed-mode check comes first, so outside that mode every player renders normally and
        // no client state is read.
        if (!ClientMobCameraState.isFixedMode()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;

        if (player == null) {
            return;
        }

        // This is an identity comparison, so only the exact local player object is hidden and
        // other player entities pass through.
        if (event.getEntity() != player) {
            return;
        }

        event.setCanceled(true);
    }
}
