// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.gui;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/** Drawing does nothing. The pose stack is real, and drawString answers the end x as the real one does. */
public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public int guiWidth() { return minecraft.getWindow().getGuiScaledWidth(); }

    public int guiHeight() { return minecraft.getWindow().getGuiScaledHeight(); }

    public PoseStack pose() { return pose; }

    public void flush() {}

    public void enableScissor(int minX, int minY, int maxX, int maxY) {}

    public void disableScissor() {}

    public void setColor(float red, float green, float blue, float alpha) {}

    public void hLine(int minX, int maxX, int y, int color) {}

    public void vLine(int x, int minY, int maxY, int color) {}

    public void fill(int minX, int minY, int maxX, int maxY, int color) {}

    public void fill(int minX, int minY, int maxX, int maxY, int z, int color) {}

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {}

    public void renderOutline(int x, int y, int width, int height, int color) {}

    public void drawCenteredString(Font font, String text, int x, int y, int color) {}

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {}

    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {}

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return x + font.width(text);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return x + font.width(text);
    }

    public void drawWordWrap(Font font, net.minecraft.network.chat.FormattedText text, int x, int y, int lineWidth, int color) {}

    public void blit(int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite) {}

    public void blit(ResourceLocation atlasLocation, int x, int y, int uOffset, int vOffset, int uWidth, int vHeight) {}

    public void blit(ResourceLocation atlasLocation, int x, int y, int blitOffset, float uOffset, float vOffset,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {}

    public void blit(ResourceLocation atlasLocation, int x, int y, int width, int height, float uOffset, float vOffset,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {}

    public void blit(ResourceLocation atlasLocation, int x, int y, float uOffset, float vOffset, int width, int height,
                     int textureWidth, int textureHeight) {}

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {}

    public void renderItem(ItemStack stack, int x, int y) {}

    public void renderFakeItem(ItemStack stack, int x, int y) {}

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {}

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {}

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {}

    public void renderTooltip(Font font, List<FormattedCharSequence> tooltipLines, int mouseX, int mouseY) {}

    public void renderComponentTooltip(Font font, List<Component> tooltipLines, int mouseX, int mouseY) {}
}
