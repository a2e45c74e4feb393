package com.pelmerio.mob_battle_plus.mixin.client;

import com.pelmerio.mob_battle_plus.client.camera.ClientMobCameraState;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs at TAIL, after the game has placed the camera for this frame, so the mob camera's pose
 * replaces it.
 */
@Mixin(Camera.class)
public abstract class CameraMixin {
    @Inject(method = "setup", at = @At("TAIL"))
    private void mobBattlePlus$applyMobCamera(
        BlockGetter level,
        Entity entity,
        boolean detached,
        boolean thirdPersonReverse,
        float partialTick,
        CallbackInfo ci
    ) {
        ClientMobCameraState.applyCamera((Camera) (Object) this, partialTick);
    }
}
