/*
 * Shows two toggle buttons for a team assigner block. One turns it on or off; the other switches
 * between instant and delayed mode. init copies both flags from the menu into local fields. Each
 * click flips one flag, relabels both buttons and sends the full pair to the server with the
 * block's position.
 */
package com.pelmerio.mob_battle_plus.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.pelmerio.mob_battle_plus.common.menu.TeamAssignerMenu;
import com.pelmerio.mob_battle_plus.common.net.TeamAssignerUpdatePacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class TeamAssignerScreen extends AbstractContainerScreen<TeamAssignerMenu> {
    private static final ResourceLocation BACKGROUND = ResourceLocation.fromNamespaceAndPath(
            "mob_battle_plus",
            "textures/gui/team_assigner.png"
    );

    /**
     * The panel and the texture have the same size, so renderBg draws the whole PNG one to one.
     */
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 165;
    private static final int TEXTURE_WIDTH = 176;
    private static final int TEXTURE_HEIGHT = 165;
    private static final int ENABLED_BUTTON_X = 31;
    private static final int ENABLED_BUTTON_Y = 35;
    private static final int ENABLED_BUTTON_WIDTH = 54;
    private static final int ENABLED_BUTTON_HEIGHT = 20;
    private static final int MODE_BUTTON_X = 91;
    private static final int MODE_BUTTON_Y = 35;
    private static final int MODE_BUTTON_WIDTH = 54;
    private static final int MODE_BUTTON_HEIGHT = 20;

    private Button enabledButton;
    private Button modeButton;
    /**
     * Local copies of the menu's flags, used both for the button labels and for what sendUpdate
     * sends. init re-reads them from the menu every time it runs, such as on a resize.
     */
    private boolean enabled;
    private boolean delayed;

    public TeamAssignerScreen(TeamAssignerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = IMAGE_WIDTH;
        this.imageHeight = IMAGE_HEIGHT;
    }

    @Override
    protected void init() {
        super.init();
        enabled = this.menu.isEnabled();
        delayed = this.menu.isDelayed();

        enabledButton = Button.builder(getEnabledText(), button -> {
            // The flag is flipped first so that the new label and the packet both carry the new
            // value.
            enabled = !enabled;
            updateButtons();
            sendUpdate();
        }).bounds(this.leftPos + ENABLED_BUTTON_X, this.topPos + ENABLED_BUTTON_Y, ENABLED_BUTTON_WIDTH, ENABLED_BUTTON_HEIGHT).build();

        modeButton = Button.builder(getModeText(), button -> {
            delayed = !delayed;
            updateButtons();
            sendUpdate();
        }).bounds(this.leftPos + MODE_BUTTON_X, this.topPos + MODE_BUTTON_Y, MODE_BUTTON_WIDTH, MODE_BUTTON_HEIGHT).build();

        this.addRenderableWidget(enabledButton);
        this.addRenderableWidget(modeButton);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, BACKGROUND);
        guiGraphics.blit(BACKGROUND, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }

    /**
     * Empty, so the default title and inventory labels are not drawn.
     */
    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // Adds the tooltip for the hovered slot, if any, after the widgets are drawn.
        renderTooltip(guiGraphics, mouseX, mouseY);
    }

    /**
     * Both labels are refreshed, even though a click changes only one flag.
     */
    private void updateButtons() {
        enabledButton.setMessage(getEnabledText());
        modeButton.setMessage(getModeText());
    }

    private Component getEnabledText() {
        if (enabled) {
            return Component.translatable("button.mob_battle_plus.team_assigner.enabled");
        }

        return Component.translatable("button.mob_battle_plus.team_assigner.disabled");
    }

    private Component getModeText() {
        if (delayed) {
            return Component.translatable("button.mob_battle_plus.team_assigner.delayed");
        }

        return Component.translatable("button.mob_battle_plus.team_assigner.instant");
    }

    private void sendUpdate() {
        // Both flags go out together, so each packet carries the whole state rather than only the
        // flag that changed.
        PacketDistributor.sendToServer(new TeamAssignerUpdatePacket(this.menu.getBlockEntity().getBlockPos(), enabled, delayed));
    }
}
