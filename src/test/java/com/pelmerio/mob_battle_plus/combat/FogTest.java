/*
 * Tests two client fog options. With "disable all fog" on, fog setup should move the fog out to
 * 1,000,000-1,000,001 with a sphere shape. The blindness-and-darkness option should make the mixin
 * drop the fog function those effects produce. The second test mimics the injection: it calls the
 * private vanilla method through reflection, then passes its result through the mixin's handler.
 * Each option is saved and restored in finally.
 */
package com.pelmerio.mob_battle_plus.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Method;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;
import com.pelmerio.mob_battle_plus.TestHost;
import com.pelmerio.mob_battle_plus.common.config.ModClientConfig;
import com.pelmerio.mob_battle_plus.mixin.client.MobEffectFogFunctionMixin;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

class FogTest {

    @Test
    void disableAllFogPushesTheFogBeyondSight() {
        TestHost.startServer();
        // Baseline with the option off: a render distance of 192 leaves the fog end at 192.
        FogRenderer.setupFog(new Camera(), FogRenderer.FogMode.FOG_TERRAIN, 192.0F, false, 0.0F);
        assertEquals(192.0F, RenderSystem.getShaderFogEnd());

        boolean saved = ModClientConfig.DISABLE_ALL_FOG.get();
        ModClientConfig.DISABLE_ALL_FOG.set(true);
        try {
            FogRenderer.setupFog(new Camera(), FogRenderer.FogMode.FOG_TERRAIN, 192.0F, false, 0.0F);
            assertEquals(1_000_000.0F, RenderSystem.getShaderFogStart());
            assertEquals(1_000_001.0F, RenderSystem.getShaderFogEnd());
            assertSame(FogShape.SPHERE, RenderSystem.getShaderFogShape());
        } finally {
            ModClientConfig.DISABLE_ALL_FOG.set(saved);
        }
    }

    // The mixin on FogRenderer.getPriorityFogFunction, given what that method returns.
    @Test
    void blindnessAndDarknessBringNoFogWhileTheOptionIsOn() throws Exception {
        MinecraftServer server = TestHost.startServer();
        // Before the option is touched, both effects lose their fog, so the option is expected to
        // start on.
        assertNull(afterMixin(affected(server, MobEffects.BLINDNESS)));
        assertNull(afterMixin(affected(server, MobEffects.DARKNESS)));

        boolean saved = ModClientConfig.DISABLE_BLINDNESS_AND_DARKNESS_FOG.get();
        // With the option off, blindness keeps its vanilla fog function.
        ModClientConfig.DISABLE_BLINDNESS_AND_DARKNESS_FOG.set(false);
        try {
            assertNotNull(afterMixin(affected(server, MobEffects.BLINDNESS)));
        } finally {
            ModClientConfig.DISABLE_BLINDNESS_AND_DARKNESS_FOG.set(saved);
        }
    }

    /**
     * The zombie is created but never added to the world; it only needs the effect, which lasts
     * 100 ticks.
     */
    private static Entity affected(MinecraftServer server, Holder<MobEffect> effect) {
        Zombie zombie = EntityType.ZOMBIE.create(server.overworld());
        zombie.addEffect(new MobEffectInstance(effect, 100));
        return zombie;
    }

    /**
     * getPriorityFogFunction is invoked with a null receiver because it is static. The assert
     * checks that vanilla gives the effect a fog function. That function goes into a cancellable
     * CallbackInfoReturnable and is handed to the static mixin handler. The return value read back
     * is either that function or whatever the handler set in its place, such as null.
     */
    private static Object afterMixin(Entity entity) throws Exception {
        Method vanilla = FogRenderer.class.getDeclaredMethod("getPriorityFogFunction", Entity.class, float.class);
        vanilla.setAccessible(true);
        Object function = vanilla.invoke(null, entity, 0.0F);
        assertNotNull(function);
        CallbackInfoReturnable<Object> callback = new CallbackInfoReturnable<>("getPriorityFogFunction", true, function);
        Method mixin = MobEffectFogFunctionMixin.class.getDeclaredMethod("mobBattlePlus$removeBlindnessAndDarknessFog",
                Entity.class, float.class, CallbackInfoReturnable.class);
        mixin.setAccessible(true);
        mixin.invoke(null, entity, 0.0F, callback);
        return callback.getReturnValue();
    }
}
