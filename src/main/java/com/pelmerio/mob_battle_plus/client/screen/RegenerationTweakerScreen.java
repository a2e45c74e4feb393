/*
 * Shows a small settings panel for the regeneration tweaker held in one hand. It has a text box
 * for the regeneration rate and a button that flips whether set health is affected. Both start
 * from values the menu supplies; until the screen closes, the toggle lives in a field and the rate
 * lives in the box's text. On close, saveSettings parses the text into a non-negative float,
 * falling back to the item's default rate, and sends one packet to the server with the menu's
 * hand, the rate and the toggle. Nothing is sent while the panel is open.
 */
package com.pelmerio.mob_battle_plus.client.screen;

import com.pelmerio.mob_battle_plus.common.menu.RegenerationTweakerMenu;
import com.pelmerio.mob_battle_plus.common.net.SaveRegenerationTweakerSettingsPacket;
import com.pelmerio.mob_battle_plus.common.tools.regeneration_tweaker.RegenerationTweakerItem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class RegenerationTweakerScreen extends AbstractContainerScreen<RegenerationTweakerMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "mob_battle_plus",
            "textures/gui/regen_tweaker.png"
    );

    /**
     * The PNG is 252 by 140, but only its top-left 133 by 113 region, starting at TEXTURE_U and
     * TEXTURE_V, is drawn as the panel.
     */
    private static final int TEXTURE_WIDTH = 252;
    private static final int TEXTURE_HEIGHT = 140;
    private static final int GUI_WIDTH = 133;
    private static final int GUI_HEIGHT = 113;
    private static final int TITLE_X = 10;
    private static final int TITLE_Y = 6;
    private static final int RATE_LABEL_X = 10;
    private static final int RATE_LABEL_Y = 37;
    /**
     * Widget positions are offsets from the panel's top-left corner; init adds leftPos and topPos
     * to them.
     */
    private static final int RATE_BOX_X = 95;
    private static final int RATE_BOX_Y = 34;
    private static final int RATE_BOX_WIDTH = 30;
    private static final int RATE_BOX_HEIGHT = 14;
    private static final int TOGGLE_BUTTON_X = 6;
    private static final int TOGGLE_BUTTON_Y = 70;
    private static final int TOGGLE_BUTTON_WIDTH = 120;
    private static final int TOGGLE_BUTTON_HEIGHT = 20;
    private static final int TEXTURE_U = 0;
    private static final int TEXTURE_V = 0;

    private EditBox regenerationRateBox;
    /**
     * This value stays on this screen until saveSettings sends it. It is a field that init never
     * resets, so a toggle survives init running again on a resize.
     */
    private boolean affectSetHealth;
    /**
     * Guards saveSettings so that only one packet goes out even when both onClose and removed run
     * for one closing.
     */
    private boolean saved;

    public RegenerationTweakerScreen(RegenerationTweakerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = GUI_WIDTH;
        this.imageHeight = GUI_HEIGHT;
        this.affectSetHealth = menu.getInitialAffectSetHealth();
    }

    @Override
    protected void init() {
        super.init();

        // init runs again on a window resize and rebuilds every widget, so the old box is kept to
        // carry its typed text into the new one; only on first open does the text come from the
        // menu.
        EditBox previousBox = regenerationRateBox;
        regenerationRateBox = new EditBox(
                this.font,
                this.leftPos + RATE_BOX_X,
                this.topPos + RATE_BOX_Y,
                RATE_BOX_WIDTH,
                RATE_BOX_HEIGHT,
                Component.translatable("gui.mob_battle_plus.regeneration_tweaker.regeneration_rate")
        );
        regenerationRateBox.setValue(previousBox != null
                ? previousBox.getValue()
                : Float.toString(this.menu.getInitialRegenerationRate()));
        regenerationRateBox.setFilter(this::isValidRateInput);
        this.addRenderableWidget(regenerationRateBox);

        this.addRenderableWidget(Button.builder(
                getToggleText(),
                button -> {
                    // The label is rebuilt from the flipped value; nothing reaches the server
                    // until the screen closes.
                    affectSetHealth = !affectSetHealth;
                    button.setMessage(getToggleText());
                }
        ).bounds(
                this.leftPos + TOGGLE_BUTTON_X,
                this.topPos + TOGGLE_BUTTON_Y,
                TOGGLE_BUTTON_WIDTH,
                TOGGLE_BUTTON_HEIGHT
        ).build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // Draws the tooltip for the hovered slot, if any, on top of the widgets.
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // These coordinates are relative to the panel's corner, and the text is dark grey with no
        // shadow.
        guiGraphics.drawString(this.font, this.title, TITLE_X, TITLE_Y, 0x404040, false);
        guiGraphics.drawString(
                this.font,
                Component.translatable("gui.mob_battle_plus.regeneration_tweaker.regeneration_rate"),
                RATE_LABEL_X,
                RATE_LABEL_Y,
                0x404040,
                false
        );
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.blit(
                TEXTURE,
                this.leftPos,
                this.topPos,
                TEXTURE_U,
                TEXTURE_V,
                this.imageWidth,
                this.imageHeight,
                TEXTURE_WIDTH,
                TEXTURE_HEIGHT
        );
    }

    @Override
    public void onClose() {
        saveSettings();
        super.onClose();
    }

    @Override
    public void removed() {
        saveSettings();
        super.removed();
    }

    private void saveSettings() {
        if (saved) {
            return;
        }

        // The flag is set before sending, so a later call from removed after onClose returns
        // early.
        saved = true;
        PacketDistributor.sendToServer(new SaveRegenerationTweakerSettingsPacket(
                this.menu.getHand(),
                parseRegenerationRate(),
                affectSetHealth
        ));
    }

    private Component getToggleText() {
        return Component.translatable(
                affectSetHealth
                        ? "gui.mob_battle_plus.regeneration_tweaker.affect_set_health_on"
                        : "gui.mob_battle_plus.regeneration_tweaker.affect_set_health_off"
        );
    }

    /**
     * Runs on each edit of the box, and the edit is rejected when this returns false. Empty text
     * and a lone dot are allowed as steps toward numbers like .5. Anything else must parse as a
     * float that is not below zero, so typing 2.5 passes through 2, 2. and 2.5. A leading minus
     * sign is refused because - alone does not parse.
     */
    private boolean isValidRateInput(String value) {
        if (value.isEmpty()) {
            return true;
        }

        if (value.equals(".")) {
            return true;
        }

        try {
            return Float.parseFloat(value) >= 0.0F;
        } catch (NumberFormatException exception) {
            return false;
        }
    }

    /**
     * Text that the filter allowed but that is not a number, such as empty text or a lone dot,
     * falls back to the item's default rate. A parsed value is clamped to at least zero.
     */
    private float parseRegenerationRate() {
        try {
            return Math.max(0.0F, Float.parseFloat(regenerationRateBox.getValue()));
        } catch (NumberFormatException exception) {
            return RegenerationTweakerItem.DEFAULT_REGENERATION_RATE;
        }
    }
}
