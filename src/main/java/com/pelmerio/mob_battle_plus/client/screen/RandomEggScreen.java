/*
 * Container screen for a random egg menu, with two mode buttons over a textured background. Clicks
 * change no local state. They send button ids through the game mode's inventory-click handling to
 * the menu. containerTick then re-reads both modes from the menu every tick and refreshes the
 * labels and the selection tooltip. As a result, the buttons always show whatever the menu
 * currently reports.
 */
package com.pelmerio.mob_battle_plus.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.pelmerio.mob_battle_plus.common.menu.RandomEggMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class RandomEggScreen extends AbstractContainerScreen<RandomEggMenu> {
    private static final ResourceLocation BACKGROUND = ResourceLocation.fromNamespaceAndPath("mob_battle_plus", "textures/gui/random_egg.png");
    private static final int BUTTON_Y = 6;
    private static final int BUTTON_WIDTH = 120;
    private static final int BUTTON_HEIGHT = 20;
    private static final int LEFT_BUTTON_X = 20;
    private static final int RIGHT_BUTTON_X = 144;

    private Button selectionModeButton;
    private Button teamModeButton;

    public RandomEggScreen(RandomEggMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The panel size comes from menu constants, which renderBg also uses as the texture size.
        this.imageWidth = RandomEggMenu.IMAGE_WIDTH;
        this.imageHeight = RandomEggMenu.IMAGE_HEIGHT;
    }

    @Override
    protected void init() {
        super.init();
        // Button id 0 toggles the selection mode on the server-side menu
        this.selectionModeButton = Button.builder(getSelectionModeText(), button -> {
            // The label does not change here. It is refreshed on a later tick from the menu's
            // mode.
            this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, RandomEggMenu.BUTTON_SELECTION_MODE);
        }).bounds(this.leftPos + LEFT_BUTTON_X, this.topPos + BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT).build();

        // Button id 1 toggles the team mode on the server-side menu
        this.teamModeButton = Button.builder(getTeamModeText(), button -> {
            this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, RandomEggMenu.BUTTON_TEAM_MODE);
        }).bounds(this.leftPos + RIGHT_BUTTON_X, this.topPos + BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT).build();

        this.addRenderableWidget(this.selectionModeButton);
        this.addRenderableWidget(this.teamModeButton);
        // The tooltip is set at init so it exists before the first tick.
        updateSelectionTooltip();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // The labels are rebuilt every tick even when nothing changed, which keeps them in step
        // with the menu.
        this.selectionModeButton.setMessage(getSelectionModeText());
        this.teamModeButton.setMessage(getTeamModeText());
        updateSelectionTooltip();
    }

    private void updateSelectionTooltip() {
        // These switch expressions must cover every enum constant. A new selection mode won't
        // compile until it gets keys here and in getSelectionModeText.
        String key = switch (this.menu.getSelectionMode()) {
            case RANDOM -> "tooltip.mob_battle_plus.random_egg.selection.random";
            case NO_REPEATS -> "tooltip.mob_battle_plus.random_egg.selection.no_repeats";
        };
        this.selectionModeButton.setTooltip(Tooltip.create(Component.translatable(key)));
    }

    private Component getSelectionModeText() {
        return switch (this.menu.getSelectionMode()) {
            case RANDOM -> Component.translatable("screen.mob_battle_plus.random_egg.selection.random");
            case NO_REPEATS -> Component.translatable("screen.mob_battle_plus.random_egg.selection.no_repeats");
        };
    }

    private Component getTeamModeText() {
        // This has the same exhaustive mapping for the three team modes. Only the selection button
        // carries a tooltip.
        return switch (this.menu.getTeamMode()) {
            case NONE -> Component.translatable("screen.mob_battle_plus.random_egg.teams.none");
            case UNIQUE -> Component.translatable("screen.mob_battle_plus.random_egg.teams.unique");
            case SHARED -> Component.translatable("screen.mob_battle_plus.random_egg.teams.shared");
        };
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // Tooltips for the hovered slot are drawn after the widgets, so they appear on top.
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, BACKGROUND);
        // The whole texture is drawn 1:1, with the texture's size given as imageWidth by
        // imageHeight.
        guiGraphics.blit(BACKGROUND, this.leftPos, this.topPos, 0.0F, 0.0F, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }
}
