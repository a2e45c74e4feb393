// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

public class GameRenderer {
    private static final ShaderInstance POSITION = new ShaderInstance("position");
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");
    private static final ShaderInstance POSITION_TEX_COLOR = new ShaderInstance("position_tex_color");

    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera getMainCamera() {
        return mainCamera;
    }

    public Minecraft getMinecraft() {
        return minecraft;
    }

    public static ShaderInstance getPositionShader() { return POSITION; }

    public static ShaderInstance getPositionColorShader() { return POSITION_COLOR; }

    public static ShaderInstance getPositionTexShader() { return POSITION_TEX; }

    public static ShaderInstance getPositionTexColorShader() { return POSITION_TEX_COLOR; }
}
