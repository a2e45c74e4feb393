// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import com.mojang.blaze3d.shaders.FogShape;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/** Nothing is drawn: the render state calls only record the last fog values, which a test can read. */
public final class RenderSystem {
    private static float shaderFogStart;
    private static float shaderFogEnd = 1.0F;
    private static FogShape shaderFogShape = FogShape.SPHERE;

    private RenderSystem() {}

    public static void setShader(Supplier<ShaderInstance> shader) {}
    public static void setShaderTexture(int unit, ResourceLocation texture) {}
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void enableDepthTest() {}
    public static void disableDepthTest() {}
    public static void depthMask(boolean flag) {}
    public static void enableCull() {}
    public static void disableCull() {}

    public static void setShaderFogStart(float start) { shaderFogStart = start; }
    public static void setShaderFogEnd(float end) { shaderFogEnd = end; }
    public static void setShaderFogShape(FogShape shape) { shaderFogShape = shape; }
    public static float getShaderFogStart() { return shaderFogStart; }
    public static float getShaderFogEnd() { return shaderFogEnd; }
    public static FogShape getShaderFogShape() { return shaderFogShape; }
}
