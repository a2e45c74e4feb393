/*
 * Client-side container screen where the player edits a single team name for the menu. On init the
 * text box is filled from the menu's stored name. From then on, every change to its text sends a
 * TeamListUpdatePacket with the menu's hand and the full current text to the server. While the box
 * has focus, key and character input go to it, so typing letters does not trigger the container
 * screen's own key handling; Escape is still passed up so the screen can close.
 */
package com.pelmerio.mob_battle_plus.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.pelmerio.mob_battle_plus.common.menu.TeamListMenu;
import com.pelmerio.mob_battle_plus.common.net.TeamListUpdatePacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

public class TeamListScreen extends AbstractContainerScreen<TeamListMenu> {

    private static final ResourceLocation BACKGROUND =
            ResourceLocation.fromNamespaceAndPath("mob_battle_plus", "textures/gui/team_list.png");

    /**
     * Image and texture sizes are equal, so renderBg draws the whole 131x65 texture once at 1:1
     * scale.
     */
    private static final int IMAGE_WIDTH = 131;
    private static final int IMAGE_HEIGHT = 65;
    private static final int TEXTURE_WIDTH = 131;
    private static final int TEXTURE_HEIGHT = 65;
    /**
     * The label offsets are relative to the panel's top-left, because renderLabels draws in
     * coordinates already shifted by leftPos and topPos. The field offsets need leftPos and topPos
     * added by hand in init.
     */
    private static final int TEAM_LABEL_X = 8;

    private static final int TEAM_LABEL_Y = 11;

    private static final int TEAM_NAME_FIELD_X = 8;
    private static final int TEAM_NAME_FIELD_Y = 25;
    private static final int TEAM_NAME_FIELD_WIDTH = 115;
    private static final int TEAM_NAME_FIELD_HEIGHT = 14;

    private EditBox teamNameField;

    public TeamListScreen(TeamListMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // These must be set before init runs, because super.init centres the panel by computing
        // leftPos and topPos from imageWidth and imageHeight.
        this.imageWidth = IMAGE_WIDTH;
        this.imageHeight = IMAGE_HEIGHT;
    }

    @Override
    protected void init() {
        super.init();

        teamNameField = new EditBox(
                this.font,
                this.leftPos + TEAM_NAME_FIELD_X,
                this.topPos + TEAM_NAME_FIELD_Y,
                TEAM_NAME_FIELD_WIDTH,
                TEAM_NAME_FIELD_HEIGHT,
                Component.translatable("container.mob_battle_plus.team_list.team_name")
        );
        // The cap is set before setValue, so a longer stored name is cut to its first 32
        // characters when the box is seeded.
        teamNameField.setMaxLength(32);
        teamNameField.setValue(menu.getTeamName());
        // The responder is attached only after the box is seeded, so filling in the stored name
        // sends no packet. After that, each edit, including each deleted character, sends the
        // whole name.
        teamNameField.setResponder(value -> sendUpdate());

        addRenderableWidget(teamNameField);
        // The box starts focused, so the player can type straight away without clicking it first.
        setInitialFocus(teamNameField);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, BACKGROUND);
        guiGraphics.blit(BACKGROUND, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight,
                TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawString(this.font, Component.translatable("container.mob_battle_plus.team_list.team_name"),
                TEAM_LABEL_X, TEAM_LABEL_Y, 0x404040, false);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Returning true when canConsumeInput is true swallows every non-Escape key while the box
        // is focused, even keys the box itself ignores. This stops the screen's default handling,
        // such as the inventory key closing it.
        if (teamNameField.isFocused()) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                return super.keyPressed(keyCode, scanCode, modifiers);
            }
            return teamNameField.keyPressed(keyCode, scanCode, modifiers)
                    || teamNameField.canConsumeInput();
        }

        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (teamNameField.isFocused()) {
            return teamNameField.charTyped(codePoint, modifiers);
        }
        return super.charTyped(codePoint, modifiers);
    }

    /**
     * The packet carries the full current text rather than a diff, so the server only ever needs
     * the latest packet.
     */
    private void sendUpdate() {
        PacketDistributor.sendToServer(new TeamListUpdatePacket(menu.getHand(), teamNameField.getValue()));
    }
}
