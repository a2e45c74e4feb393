// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.gui;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/** Drawing does nothing. The pose stack works, and drawString answers the x where the text ends. */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft) {
    }

    public PoseStack pose() { return pose; }

    /**
     * fill, blit, drawCenteredString and the tooltip methods draw nothing in this stub, unlike the
     * game, where they draw to the screen; only drawString's end x is worked out.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {}

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {}

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return x + font.width(text);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return x + font.width(text);
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, float uOffset, float vOffset, int width, int height,
                     int textureWidth, int textureHeight) {}

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {}

    public void renderComponentTooltip(Font font, List<Component> tooltipLines, int mouseX, int mouseY) {}
}
