// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.renderer;

import javax.annotation.Nullable;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Camera;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Fog set-up. Nothing is drawn, but the numbers are worked out and handed to RenderSystem (where a
 * test can read them). Blindness or darkness on the camera entity pulls the fog in close; then
 * ViewportEvent.RenderFog is posted, and if a listener cancels it, the event's values are used.
 */
public class FogRenderer {
    public static void setupFog(Camera camera, FogMode fogMode, float farPlaneDistance, boolean shouldCreateFog, float partialTick) {
        FogShape shape = FogShape.CYLINDER;
        float start;
        float end;
        MobEffectFogFunction effectFog = camera.getEntity() == null ? null : getPriorityFogFunction(camera.getEntity(), partialTick);
        if (effectFog != null) {
            start = 0.0F;
            end = effectFog.fogEnd(farPlaneDistance);
            shape = FogShape.SPHERE;
        } else {
            // Terrain fog thickens over the last tenth of the view (at least 4, at most 64 blocks).
            float band = Math.max(4.0F, Math.min(64.0F, farPlaneDistance / 10.0F));
            start = shouldCreateFog ? farPlaneDistance * 0.05F : farPlaneDistance - band;
            end = shouldCreateFog ? Math.min(farPlaneDistance, 192.0F) * 0.5F : farPlaneDistance;
        }
        RenderSystem.setShaderFogStart(start);
        RenderSystem.setShaderFogEnd(end);
        RenderSystem.setShaderFogShape(shape);

        ViewportEvent.RenderFog event = new ViewportEvent.RenderFog(start, end, shape);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled()) {
            RenderSystem.setShaderFogStart(event.getNearPlaneDistance());
            RenderSystem.setShaderFogEnd(event.getFarPlaneDistance());
            RenderSystem.setShaderFogShape(event.getFogShape());
        }
    }

    /** The effect whose fog wins for this entity: blindness before darkness; null when neither applies. */
    @Nullable
    private static MobEffectFogFunction getPriorityFogFunction(Entity entity, float partialTick) {
        if (entity instanceof LivingEntity living) {
            if (living.hasEffect(MobEffects.BLINDNESS)) {
                return new BlindnessFogFunction();
            }
            if (living.hasEffect(MobEffects.DARKNESS)) {
                return new DarknessFogFunction();
            }
        }
        return null;
    }

    public enum FogMode {
        FOG_TERRAIN
    }

    interface MobEffectFogFunction {
        float fogEnd(float farPlaneDistance);
    }

    static class BlindnessFogFunction implements MobEffectFogFunction {
        @Override
        public float fogEnd(float farPlaneDistance) {
            return 5.0F;
        }
    }

    static class DarknessFogFunction implements MobEffectFogFunction {
        @Override
        public float fogEnd(float farPlaneDistance) {
            return Math.min(farPlaneDistance, 15.0F);
        }
    }
}
