/*
 * Client screen for editing the two command strings held by the command wand, with command
 * autocompletion under each field. init builds both edit boxes, carries their text over from the
 * old boxes when it runs again, and attaches one CommandSuggestions per box. The focused box
 * decides which suggestion list is drawn, which one gets keys, clicks and scrolling, and how far
 * it is shifted. Escape, the Done button and onClose all end in saveAndClose, which sends both
 * strings with the menu's hand to the server and closes the container.
 */
package com.pelmerio.mob_battle_plus.client.screen;

import com.pelmerio.mob_battle_plus.common.menu.CommandWandMenu;
import com.pelmerio.mob_battle_plus.common.net.CommandWandSavePacket;
import com.pelmerio.mob_battle_plus.common.tools.command_wand.CommandWandData;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CommandSuggestions;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

public class CommandWandScreen extends AbstractContainerScreen<CommandWandMenu> {
    private static final ResourceLocation BACKGROUND =
            ResourceLocation.fromNamespaceAndPath("mob_battle_plus", "textures/gui/command_wand.png");

    private EditBox firstField;
    private EditBox secondField;
    /**
     * Each field has its own suggestion list bound to its box, and activeSuggestions picks between
     * them by focus.
     */
    private CommandSuggestions firstSuggestions;
    private CommandSuggestions secondSuggestions;
    private boolean closing;

    public CommandWandScreen(CommandWandMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 300;
        this.imageHeight = 70;
    }

    @Override
    protected void init() {
        super.init();

        // The old boxes are kept before they are replaced, so text typed so far survives init
        // running again. On the first call both are null and the menu's initial commands are
        // loaded.
        EditBox previousFirstField = firstField;
        EditBox previousSecondField = secondField;
        firstField = new EditBox(this.font, this.leftPos + 14, this.topPos + 14, 275, 18, Component.translatable("container.mob_battle_plus.command_wand.first"));
        secondField = new EditBox(this.font, this.leftPos + 14, this.topPos + 37, 275, 18, Component.translatable("container.mob_battle_plus.command_wand.second"));

        // The limit is set before setValue, so it already applies when the loaded text is written.
        firstField.setMaxLength(CommandWandData.MAX_COMMAND_LENGTH);
        secondField.setMaxLength(CommandWandData.MAX_COMMAND_LENGTH);

        firstField.setValue(previousFirstField != null ? previousFirstField.getValue() : menu.getInitialFirstCommand());
        secondField.setValue(previousSecondField != null ? previousSecondField.getValue() : menu.getInitialSecondCommand());

        firstSuggestions = new CommandSuggestions(this.minecraft, this, firstField, this.font, true, false, 0, 8, false, -536870912);
        secondSuggestions = new CommandSuggestions(this.minecraft, this, secondField, this.font, true, false, 0, 8, false, -536870912);

        firstSuggestions.setAllowSuggestions(true);
        secondSuggestions.setAllowSuggestions(true);

        // Each edit re-parses the field's text, so its suggestions follow what is typed.
        firstField.setResponder(value -> firstSuggestions.updateCommandInfo());
        secondField.setResponder(value -> secondSuggestions.updateCommandInfo());

        this.addRenderableWidget(this.firstField);
        this.addRenderableWidget(this.secondField);
        // Done runs the same saveAndClose as Escape and onClose.
        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> saveAndClose())
                .bounds(this.leftPos + 110, this.topPos + 76, 80, 20)
                .build());

        // Nothing starts focused, so activeSuggestions returns null and no suggestion list shows
        // until a field is clicked.
        this.setFocused(null);
        this.firstField.setFocused(false);
        this.secondField.setFocused(false);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.blit(BACKGROUND, this.leftPos, this.topPos, 0.0F, 0.0F, this.imageWidth, this.imageHeight, 300, 70);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {

    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Suggestions are drawn after the rest of the screen, so they sit over the fields and the
        // background.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        CommandSuggestions activeSuggestions = activeSuggestions();
        if (activeSuggestions != null) {
            int offsetY = getSuggestionsOffsetY();
            guiGraphics.pose().pushPose();
            // The pose is moved down by offsetY and the mouse Y is moved up by the same amount, so
            // hover checks inside the list match where it is drawn. mouseClicked applies the same
            // shift to clicks.
            guiGraphics.pose().translate(0.0F, offsetY, 0.0F);
            activeSuggestions.render(guiGraphics, mouseX, mouseY - offsetY);
            guiGraphics.pose().popPose();
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape saves and closes straight away, before suggestions or fields can consume
        // it.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            saveAndClose();
            return true;
        }

        // An open suggestion list may claim a key before the focused field sees it.
        CommandSuggestions activeSuggestions = activeSuggestions();
        if (activeSuggestions != null && activeSuggestions.keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }

        if (firstField.isFocused()) {
            if (firstField.keyPressed(keyCode, scanCode, modifiers)) {
                return true;
            }
            // The inventory key is reported as handled, so typing that letter never reaches
            // super.keyPressed.
            if (this.minecraft.options.keyInventory.matches(keyCode, scanCode)) {
                return true;
            }
            // Any other key except Tab is claimed while the field accepts input, so bound keys
            // don't fire. Tab falls through to super.
            if (keyCode != GLFW.GLFW_KEY_TAB && firstField.canConsumeInput()) {
                return true;
            }
        }

        if (secondField.isFocused()) {
            if (secondField.keyPressed(keyCode, scanCode, modifiers)) {
                return true;
            }
            if (this.minecraft.options.keyInventory.matches(keyCode, scanCode)) {
                return true;
            }
            if (keyCode != GLFW.GLFW_KEY_TAB && secondField.canConsumeInput()) {
                return true;
            }
        }

        // Reached when no field is focused, when the key is Tab, or when the focused box can't
        // take input.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        CommandSuggestions activeSuggestions = activeSuggestions();
        if (activeSuggestions != null && activeSuggestions.mouseClicked(mouseX, mouseY - getSuggestionsOffsetY(), button)) {
            return true;
        }

        // super handles the click first and may move focus; the checks below read the focus it
        // leaves.
        boolean handled = super.mouseClicked(mouseX, mouseY, button);

        // The newly focused field's list is refreshed and the other list is hidden, so after a
        // click on a field only that field's list is open.
        if (firstField.isFocused()) {
            secondSuggestions.hide();
            firstSuggestions.updateCommandInfo();
        } else if (secondField.isFocused()) {
            firstSuggestions.hide();
            secondSuggestions.updateCommandInfo();
        }

        return handled;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        CommandSuggestions activeSuggestions = activeSuggestions();
        if (activeSuggestions != null && activeSuggestions.mouseScrolled(scrollY)) {
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * This routes to saveAndClose instead of super.onClose; the container is closed there through
     * the player.
     */
    @Override
    public void onClose() {
        saveAndClose();
    }

    /**
     * The null checks cover calls that arrive before init has created the fields.
     */
    private CommandSuggestions activeSuggestions() {
        if (firstField != null && firstField.isFocused()) {
            return firstSuggestions;
        }
        if (secondField != null && secondField.isFocused()) {
            return secondSuggestions;
        }
        return null;
    }

    private int getSuggestionsOffsetY() {
        if (firstField.isFocused()) {
            // Worked example: the first field sits at topPos + 14 with height 18, giving topPos +
            // 14 + 18 + 2 - 72 = topPos - 38. The second field, at topPos + 37, gives topPos - 15.
            return firstField.getY() + firstField.getHeight() + 2 - 72;
        }
        if (secondField.isFocused()) {
            return secondField.getY() + secondField.getHeight() + 2 - 72;
        }
        return 0;
    }

    /**
     * Reached from Escape, the Done button and onClose. closing lets only the first call send a
     * packet, and it is set even when there is no player, so later calls also do nothing.
     */
    private void saveAndClose() {
        if (closing) {
            return;
        }

        closing = true;
        if (minecraft != null && minecraft.player != null) {
            PacketDistributor.sendToServer(new CommandWandSavePacket(menu.getHand(), firstField.getValue(), secondField.getValue()));
            minecraft.player.closeContainer();
        }
    }
}
