/*
 * Client-side container screen for setting up a team spawner: a team name, a one-digit spacing and
 * a formation chosen by cycling a button, drawn over a 176x222 panel together with the player
 * inventory. init seeds all three controls from the menu. A change to any one of them sends a
 * TeamSpawnerUpdatePacket holding the menu's hand and the current name, spacing and formation, so
 * each packet carries the complete state. Rendering adds the formation icon on top of the button
 * and hover tooltips for three info spots. Keys and typed characters go to whichever text box has
 * focus, with Escape passed through.
 */
package com.pelmerio.mob_battle_plus.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.pelmerio.mob_battle_plus.common.menu.TeamSpawnerMenu;
import com.pelmerio.mob_battle_plus.common.net.TeamSpawnerUpdatePacket;
import com.pelmerio.mob_battle_plus.common.tools.team_spawner.TeamSpawnerFormation;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

public class TeamSpawnerScreen extends AbstractContainerScreen<TeamSpawnerMenu> {

    private static final ResourceLocation BACKGROUND =
            ResourceLocation.fromNamespaceAndPath("mob_battle_plus", "textures/gui/team_spawner.png");
    private static final ResourceLocation FORMATIONS =
            ResourceLocation.fromNamespaceAndPath("mob_battle_plus", "textures/gui/formation.png");

    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 222;
    private static final int TEXTURE_WIDTH = 176;
    private static final int TEXTURE_HEIGHT = 222;
    private static final int TEAM_LABEL_X = 6;

    private static final int TEAM_LABEL_Y = 8;

    private static final int TEAM_NAME_FIELD_X = 68;
    private static final int TEAM_NAME_FIELD_Y = 6;
    private static final int TEAM_NAME_FIELD_WIDTH = 100;
    private static final int TEAM_NAME_FIELD_HEIGHT = 14;

    private static final int FORMATION_BUTTON_X = 8;
    private static final int FORMATION_BUTTON_Y = 115;
    private static final int FORMATION_BUTTON_SIZE = 18;

    private static final int SPACING_FIELD_X = 80;
    private static final int SPACING_FIELD_Y = 115;
    private static final int SPACING_FIELD_WIDTH = 18;
    private static final int SPACING_FIELD_HEIGHT = 18;

    /**
     * Hover areas for the three info spots, given as panel-relative offsets. Each is a 9x9 square,
     * and the squares are 72 pixels apart on the same row.
     */
    private static final int FORMATION_TOOLTIP_X = 12;
    private static final int FORMATION_TOOLTIP_Y = 103;
    private static final int SPACING_TOOLTIP_X = 84;
    private static final int SPACING_TOOLTIP_Y = 103;
    private static final int MODEL_TOOLTIP_X = 156;
    private static final int MODEL_TOOLTIP_Y = 103;
    private static final int INFO_ICON_SIZE = 9;

    /**
     * Layout of the formation sprite sheet: a 54x18 image holding three 16x16 icons, each starting
     * at y 1.
     */
    private static final int FORMATION_TEXTURE_WIDTH = 54;
    private static final int FORMATION_TEXTURE_HEIGHT = 18;
    private static final int FORMATION_ICON_SIZE = 16;
    private static final int FORMATION_ICON_Y = 1;
    private static final int FORMATION_SQUARE_ICON_X = 1;
    private static final int FORMATION_RECTANGLE_ICON_X = 19;
    private static final int FORMATION_LINE_ICON_X = 37;

    private EditBox teamNameField;
    private EditBox spacingField;
    private Button formationButton;
    private TeamSpawnerFormation formation;

    public TeamSpawnerScreen(TeamSpawnerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = IMAGE_WIDTH;
        this.imageHeight = IMAGE_HEIGHT;
        // This moves the player inventory label to y 129 in panel coordinates; renderLabels draws
        // it there.
        this.inventoryLabelY = 129;
    }

    @Override
    protected void init() {
        super.init();

        // Local copy that the formation button cycles. The menu's value is read each time init
        // builds the widgets.
        this.formation = menu.getFormation();
        teamNameField = new EditBox(
                this.font,
                this.leftPos + TEAM_NAME_FIELD_X,
                this.topPos + TEAM_NAME_FIELD_Y,
                TEAM_NAME_FIELD_WIDTH,
                TEAM_NAME_FIELD_HEIGHT,
                Component.translatable("container.mob_battle_plus.team_spawner.team_name")
        );
        teamNameField.setMaxLength(32);
        teamNameField.setValue(menu.getTeamName());
        teamNameField.setResponder(value -> sendUpdate());

        spacingField = new EditBox(
                this.font,
                this.leftPos + SPACING_FIELD_X,
                this.topPos + SPACING_FIELD_Y,
                SPACING_FIELD_WIDTH,
                SPACING_FIELD_HEIGHT,
                Component.translatable("container.mob_battle_plus.team_spawner.spacing")
        );
        // A length of one plus a filter that accepts only an empty string or a single digit keeps
        // the text to "" or "0" through "9". Typing a letter is rejected and leaves the value
        // unchanged. The empty case is allowed so the player can delete the digit and type a new
        // one.
        spacingField.setMaxLength(1);
        spacingField.setValue(Integer.toString(menu.getSpacing()));
        spacingField.setFilter(value -> value.isEmpty() || value.matches("[0-9]"));
        // As with the name box, the responder is attached after seeding, so setting the initial
        // spacing sends nothing.
        spacingField.setResponder(value -> sendUpdate());

        // The button has no label; its face comes from renderFormationIcon, which reads the
        // formation field. A click replaces the field with formation.next() and sends the new
        // state.
        formationButton = Button.builder(Component.empty(), button -> {
                    formation = formation.next();
                    sendUpdate();
                })
                .bounds(this.leftPos + FORMATION_BUTTON_X, this.topPos + FORMATION_BUTTON_Y,
                        FORMATION_BUTTON_SIZE, FORMATION_BUTTON_SIZE)
                .build();

        // Only these three widgets are added, so the info spots are not widgets;
        // renderInfoTooltips handles them by hand.
        addRenderableWidget(teamNameField);
        addRenderableWidget(spacingField);
        addRenderableWidget(formationButton);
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
        guiGraphics.drawString(this.font, Component.translatable("container.mob_battle_plus.team_spawner.team_name"),
                TEAM_LABEL_X, TEAM_LABEL_Y, 0x404040, false);
        guiGraphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY,
                0x404040, false);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // The icon is drawn after super.render so it sits over the button, and tooltips are drawn
        // last so they appear above everything else.
        renderFormationIcon(guiGraphics);
        this.renderTooltip(guiGraphics, mouseX, mouseY);
        renderInfoTooltips(guiGraphics, mouseX, mouseY);
    }

    private void renderFormationIcon(GuiGraphics guiGraphics) {
        // The switch covers the three formations, picking which 16-pixel cell to copy: x 1 for
        // square, 19 for rectangle, 37 for line.
        int sourceX = switch (formation) {
            case SQUARE -> FORMATION_SQUARE_ICON_X;
            case RECTANGLE -> FORMATION_RECTANGLE_ICON_X;
            case LINE -> FORMATION_LINE_ICON_X;
        };
        // This centres the icon in the button: (18 - 16) / 2 = 1, so the icon starts one pixel
        // inside the button on each axis.
        int iconX = this.leftPos + FORMATION_BUTTON_X + (FORMATION_BUTTON_SIZE - FORMATION_ICON_SIZE) / 2;
        int iconY = this.topPos + FORMATION_BUTTON_Y + (FORMATION_BUTTON_SIZE - FORMATION_ICON_SIZE) / 2;

        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, FORMATIONS);
        guiGraphics.blit(FORMATIONS, iconX, iconY, sourceX, FORMATION_ICON_Y,
                FORMATION_ICON_SIZE, FORMATION_ICON_SIZE, FORMATION_TEXTURE_WIDTH, FORMATION_TEXTURE_HEIGHT);
    }

    /**
     * Each spot is tested on its own against the mouse position. Because the squares do not
     * overlap, at most one tooltip shows per frame.
     */
    private void renderInfoTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (isHoveringAbsolute(FORMATION_TOOLTIP_X, FORMATION_TOOLTIP_Y, INFO_ICON_SIZE, INFO_ICON_SIZE,
                mouseX, mouseY)) {
            guiGraphics.renderComponentTooltip(this.font, List.of(
                    Component.translatable("tooltip.mob_battle_plus.team_spawner.formation.1"),
                    Component.translatable("tooltip.mob_battle_plus.team_spawner.formation.2"),
                    Component.translatable("tooltip.mob_battle_plus.team_spawner.formation.3")
            ), mouseX, mouseY);
        }

        if (isHoveringAbsolute(SPACING_TOOLTIP_X, SPACING_TOOLTIP_Y, INFO_ICON_SIZE, INFO_ICON_SIZE,
                mouseX, mouseY)) {
            guiGraphics.renderComponentTooltip(this.font, List.of(
                    Component.translatable("tooltip.mob_battle_plus.team_spawner.spacing.1"),
                    Component.translatable("tooltip.mob_battle_plus.team_spawner.spacing.2")
            ), mouseX, mouseY);
        }

        if (isHoveringAbsolute(MODEL_TOOLTIP_X, MODEL_TOOLTIP_Y, INFO_ICON_SIZE, INFO_ICON_SIZE,
                mouseX, mouseY)) {
            guiGraphics.renderComponentTooltip(this.font, List.of(
                    Component.translatable("tooltip.mob_battle_plus.team_spawner.model.1")
            ), mouseX, mouseY);
        }
    }

    /**
     * The bounds are half-open, with offsets turned into screen coordinates. For example, with
     * leftPos 100, x 12 and width 9, mouseX 112 through 120 counts as hovering and 121 does not.
     */
    private boolean isHoveringAbsolute(int x, int y, int width, int height, int mouseX, int mouseY) {
        return mouseX >= this.leftPos + x && mouseX < this.leftPos + x + width
                && mouseY >= this.topPos + y && mouseY < this.topPos + y + height;
    }

    private void sendUpdate() {
        // When there is no client player, the method returns early and no packet is sent.
        if (minecraft == null || minecraft.player == null) {
            return;
        }
        // The name, spacing and formation are read fresh from the widgets and the field on each
        // call, so whichever control changed, the packet reflects all three.
        PacketDistributor.sendToServer(new TeamSpawnerUpdatePacket(menu.getHand(), teamNameField.getValue(),
                getSpacingValue(), formation));
    }

    /**
     * The filter keeps the text to "" or a single digit, so for example "7" parses to 7 and ""
     * gives 0. The catch also returns 0 in case parsing fails.
     */
    private int getSpacingValue() {
        if (spacingField.getValue().isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(spacingField.getValue());
        } catch (NumberFormatException exception) {
            return 0;
        }
    }

    /**
     * Routing works as in the list screen, checked for each box in turn. The name box takes
     * priority, and only a focused box swallows keys.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (teamNameField.isFocused()) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                return super.keyPressed(keyCode, scanCode, modifiers);
            }
            return teamNameField.keyPressed(keyCode, scanCode, modifiers)
                    || teamNameField.canConsumeInput();
        }

        if (spacingField.isFocused()) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                return super.keyPressed(keyCode, scanCode, modifiers);
            }
            return spacingField.keyPressed(keyCode, scanCode, modifiers)
                    || spacingField.canConsumeInput();
        }

        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Characters go to the focused box, where the spacing box's filter drops anything other than a
     * digit.
     */
    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (teamNameField.isFocused()) {
            return teamNameField.charTyped(codePoint, modifiers);
        }
        if (spacingField.isFocused()) {
            return spacingField.charTyped(codePoint, modifiers);
        }
        return super.charTyped(codePoint, modifiers);
    }
}
