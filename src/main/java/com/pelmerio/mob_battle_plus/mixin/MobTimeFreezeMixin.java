/*
 * Stops each Mob's tick on the server while the TIME_FROZEN game rule is on, by cancelling
 * Mob.tick at its start.
 */
package com.pelmerio.mob_battle_plus.mixin;

import com.pelmerio.mob_battle_plus.common.registry.ModGameRules;

import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
public abstract class MobTimeFreezeMixin {
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void mobBattlePlus$freezeMobTick(CallbackInfo ci) {
        Mob mob = (Mob) (Object) this;
        // Client-side levels are left alone, so the rule is read only on the server.
        if (mob.level().isClientSide()) {
            return;
        }

        if (!mob.level().getGameRules().getBoolean(ModGameRules.TIME_FROZEN)) {
            return;
        }

        ci.cancel();
    }
}
