/*
 * Draws boss bars that have a client-side custom color with a custom renderer instead of the
 * vanilla bar. Before drawBar runs, the hook finds the event's UUID in the overlay's map and looks
 * up a color in ClientCustomBossBarState. If a color is found, it renders with that color and the
 * event's progress, then cancels the vanilla drawing; otherwise drawing goes on unchanged.
 */
package com.pelmerio.mob_battle_plus.mixin;

import com.pelmerio.mob_battle_plus.client.bossbar.ClientCustomBossBarState;
import com.pelmerio.mob_battle_plus.client.bossbar.CustomBossBarColor;
import com.pelmerio.mob_battle_plus.client.bossbar.CustomBossBarRenderer;

import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.world.BossEvent;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BossHealthOverlay.class)
public abstract class BossHealthOverlayMixin {
    @Shadow
    @Final
    Map<UUID, LerpingBossEvent> events;

    @Inject(method = "drawBar(Lnet/minecraft/client/gui/GuiGraphics;IILnet/minecraft/world/BossEvent;)V", at = @At("HEAD"), cancellable = true)
    private void mobBattlePlus$drawCustomBossBar(GuiGraphics guiGraphics, int x, int y, BossEvent bossEvent, CallbackInfo ci) {
        UUID bossBarId = null;
        for (Map.Entry<UUID, LerpingBossEvent> entry : this.events.entrySet()) {
            // The map is keyed by UUID, so finding the key needs a linear scan, and the reference
            // comparison matches only the instance held in the map.
            if (entry.getValue() == bossEvent) {
                bossBarId = entry.getKey();
                break;
            }
        }
        // An event not in the map keeps its vanilla drawing.
        if (bossBarId == null) {
            return;
        }
        CustomBossBarColor customColor = ClientCustomBossBarState.getColor(bossBarId);
        if (customColor == null) {
            return;
        }
        CustomBossBarRenderer.render(guiGraphics, x, y, bossEvent.getProgress(), customColor);
        // Cancelling stops the vanilla bar from being drawn over the custom one.
        ci.cancel();
    }
}
