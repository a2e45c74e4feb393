// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance();
    private static final ShaderInstance POSITION_TEX = new ShaderInstance();

    public static ShaderInstance getPositionColorShader() { return POSITION_COLOR; }

    public static ShaderInstance getPositionTexShader() { return POSITION_TEX; }
}
