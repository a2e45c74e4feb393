/*
 * Client screen for the damage cap setter, with one text box for a fraction from 0 to 1 and a
 * button that flips strict cap on or off. isValidFractionInput checks the box text on every edit.
 * The toggle lives in the strictCap field, and the button's label is rebuilt from that field. Both
 * onClose and removed reach saveSettings, and the saved flag lets only the first call send the
 * parsed fraction, the toggle and the menu's hand to the server.
 */
package com.pelmerio.mob_battle_plus.client.screen;

import com.pelmerio.mob_battle_plus.common.menu.DamageCapSetterMenu;
import com.pelmerio.mob_battle_plus.common.net.SaveDamageCapSetterSettingsPacket;
import com.pelmerio.mob_battle_plus.common.tools.cap_setter.DamageCapSetterItem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class DamageCapSetterScreen extends AbstractContainerScreen<DamageCapSetterMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("mob_battle_plus",
            "textures/gui/regen_tweaker.png");
    /**
     * This is the full size of the texture file; renderBg copies only the GUI_WIDTH by GUI_HEIGHT
     * region at TEXTURE_U, TEXTURE_V.
     */
    private static final int TEXTURE_WIDTH = 252;
    private static final int TEXTURE_HEIGHT = 140;
    private static final int GUI_WIDTH = 133;
    private static final int GUI_HEIGHT = 113;
    private static final int TITLE_X = 17;
    private static final int TITLE_Y = 6;
    private static final int FRACTION_LABEL_X = 7;
    /**
     * This is the baseline of the second label line; the first line is drawn LABEL_LINE_HEIGHT
     * above it, at y 28.
     */
    private static final int FRACTION_LABEL_Y = 40;
    private static final int FRACTION_BOX_X = 75;
    private static final int FRACTION_BOX_Y = 38;
    private static final int FRACTION_BOX_WIDTH = 30;
    private static final int FRACTION_BOX_HEIGHT = 14;
    private static final int TOGGLE_BUTTON_X = 6;
    private static final int TOGGLE_BUTTON_Y = 70;
    private static final int TOGGLE_BUTTON_WIDTH = 120;
    private static final int TOGGLE_BUTTON_HEIGHT = 20;
    private static final int TEXTURE_U = 0;
    private static final int TEXTURE_V = 0;
    private static final int LABEL_LINE_HEIGHT = 12;

    private EditBox damageCapFractionBox;
    private boolean strictCap;
    /**
     * Set by the first saveSettings call, so closing through both hooks sends one packet.
     */
    private boolean saved;

    public DamageCapSetterScreen(DamageCapSetterMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = GUI_WIDTH;
        this.imageHeight = GUI_HEIGHT;
        // Read in the constructor rather than init, so a toggled value survives init running
        // again. The box text is carried over by init from the box it replaces.
        this.strictCap = menu.getInitialStrictCap();
    }

    @Override
    protected void init() {
        super.init();

        // On a repeat init the old box's text is reused. On the first init the menu's fraction is
        // written with Float.toString, so 0.25 shows as 0.25 and 1 shows as 1.0.
        EditBox previousBox = damageCapFractionBox;
        damageCapFractionBox = new EditBox(this.font, this.leftPos + FRACTION_BOX_X, this.topPos + FRACTION_BOX_Y, FRACTION_BOX_WIDTH,
                FRACTION_BOX_HEIGHT, Component.translatable("gui.mob_battle_plus.damage_cap_setter.damage_cap_fraction"));
        damageCapFractionBox.setValue(previousBox != null
                ? previousBox.getValue()
                : Float.toString(menu.getInitialDamageCapFraction()));
        // The filter is attached after setValue, so it judges only later edits and not the loaded
        // text.
        damageCapFractionBox.setFilter(this::isValidFractionInput);
        this.addRenderableWidget(damageCapFractionBox);

        // The label is built from strictCap when the button is created and rebuilt after each
        // flip, so the label and the field stay in step.
        this.addRenderableWidget(Button.builder(getToggleText(), button -> {
                    strictCap = !strictCap;
                    button.setMessage(getToggleText());
                })
                .bounds(this.leftPos + TOGGLE_BUTTON_X, this.topPos + TOGGLE_BUTTON_Y, TOGGLE_BUTTON_WIDTH,
                        TOGGLE_BUTTON_HEIGHT)
                .build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Positions here are relative to the GUI's top-left corner, because renderLabels draws in
        // that space.
        guiGraphics.drawString(font, title, TITLE_X, TITLE_Y, 0x404040, false);
        guiGraphics.drawString(font, Component.translatable("gui.mob_battle_plus.damage_cap_setter.damage_cap_fraction_line_1"),
                FRACTION_LABEL_X, FRACTION_LABEL_Y - LABEL_LINE_HEIGHT, 0x404040, false);
        guiGraphics.drawString(font, Component.translatable("gui.mob_battle_plus.damage_cap_setter.damage_cap_fraction_line_2"),
                FRACTION_LABEL_X, FRACTION_LABEL_Y, 0x404040, false);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.blit(TEXTURE, this.leftPos, this.topPos, TEXTURE_U, TEXTURE_V, this.imageWidth, this.imageHeight,
                TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }

    /**
     * Saving from removed as well covers the screen going away without onClose; the saved flag
     * keeps a second call silent.
     */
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

        saved = true;
        PacketDistributor.sendToServer(new SaveDamageCapSetterSettingsPacket(menu.getHand(), parseDamageCapFraction(), strictCap));
    }

    private Component getToggleText() {
        return Component.translatable(strictCap ? "gui.mob_battle_plus.damage_cap_setter.strict_cap_on"
                : "gui.mob_battle_plus.damage_cap_setter.strict_cap_off");
    }

    /**
     * Empty text and a lone dot are allowed so the box can be cleared or a decimal started. Any
     * other text must parse to a float from 0 to 1: 0.75 passes, while 1.5 and NaN fail the
     * comparisons.
     */
    private boolean isValidFractionInput(String value) {
        if (value.isEmpty() || value.equals(".")) {
            return true;
        }

        try {
            float parsed = Float.parseFloat(value);
            return parsed >= 0.0F && parsed <= 1.0F;
        } catch (NumberFormatException exception) {
            return false;
        }
    }

    /**
     * Text the filter allows may still fail to parse, such as an empty box or a lone dot. Such
     * text falls back to DEFAULT_DAMAGE_CAP_FRACTION, and parsed values go through
     * DamageCapSetterItem.clamp.
     */
    private float parseDamageCapFraction() {
        try {
            return DamageCapSetterItem.clamp(Float.parseFloat(damageCapFractionBox.getValue()));
        } catch (NumberFormatException exception) {
            return DamageCapSetterItem.DEFAULT_DAMAGE_CAP_FRACTION;
        }
    }
}
