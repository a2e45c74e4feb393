/*
 * Shows a client screen that asks for a preset name and sends it to the server as an export
 * packet, along with the hand value taken from the raid maker menu. init places a centered name
 * box and two buttons. The box's responder keeps the export button active only while the trimmed
 * name is non-empty. Back, Escape (through onClose) and a successful export all reopen the parent
 * raid maker screen rather than simply closing.
 */
package com.pelmerio.mob_battle_plus.client.screen;

import com.pelmerio.mob_battle_plus.common.menu.RaidMakerMenu;
import com.pelmerio.mob_battle_plus.common.net.ExportRaidMakerPresetPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class RaidPresetExportScreen extends Screen {
    private static final int NAME_FIELD_WIDTH = 220;
    private static final int NAME_FIELD_HEIGHT = 20;
    private static final int BUTTON_WIDTH = 80;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_GAP = 8;

    private final RaidMakerScreen parent;
    private final RaidMakerMenu menu;
    private EditBox nameField;
    private Button exportButton;

    public RaidPresetExportScreen(RaidMakerScreen parent, RaidMakerMenu menu) {
        super(Component.translatable("screen.mob_battle_plus.raid_preset_export.title"));
        this.parent = parent;
        this.menu = menu;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        // The box is centered horizontally. With a 20-pixel height, centerY - 10 puts its middle
        // exactly on the screen center.
        this.nameField = new EditBox(this.font, centerX - NAME_FIELD_WIDTH / 2, centerY - 10, NAME_FIELD_WIDTH, NAME_FIELD_HEIGHT,
                Component.translatable("screen.mob_battle_plus.raid_preset_export.name"));
        this.nameField.setMaxLength(128);
        // The responder runs on every text change and re-checks whether export is allowed.
        this.nameField.setResponder(value -> updateExportButton());
        this.addRenderableWidget(this.nameField);
        this.setInitialFocus(this.nameField);

        // Two 80-pixel buttons plus the 8-pixel gap make 168 pixels, so buttonX = centerX - 84
        // centers the pair. Back sits on the left and export starts 88 pixels to its right.
        int totalButtonWidth = BUTTON_WIDTH * 2 + BUTTON_GAP;
        int buttonX = centerX - totalButtonWidth / 2;
        this.addRenderableWidget(Button.builder(Component.translatable("screen.mob_battle_plus.raid_preset_export.back"), button -> {
            Minecraft.getInstance().setScreen(this.parent);
        }).bounds(buttonX, centerY + 24, BUTTON_WIDTH, BUTTON_HEIGHT).build());
        this.exportButton = Button.builder(Component.translatable("screen.mob_battle_plus.raid_preset_export.export"), button -> {
            exportPreset();
        }).bounds(buttonX + BUTTON_WIDTH + BUTTON_GAP, centerY + 24, BUTTON_WIDTH, BUTTON_HEIGHT).build();
        this.addRenderableWidget(this.exportButton);
        // The box starts empty and its responder only fires on edits, so this explicit call is
        // what leaves export disabled on open.
        updateExportButton();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // The prompt sits 38 pixels above center, above the name box that starts at centerY - 10.
        guiGraphics.drawCenteredString(this.font,
                Component.translatable("screen.mob_battle_plus.raid_preset_export.prompt"),
                this.width / 2,
                this.height / 2 - 38,
                0xFFFFFF);
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderTransparentBackground(guiGraphics);
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(this.parent);
    }

    private void exportPreset() {
        String name = this.nameField.getValue().trim();
        // This repeats the button's active check, so a whitespace-only name can never produce a
        // packet.
        if (name.isEmpty()) {
            return;
        }
        // The name is sent trimmed, so "  raid  " arrives as "raid".
        PacketDistributor.sendToServer(new ExportRaidMakerPresetPacket(this.menu.getHand(), name));
        Minecraft.getInstance().setScreen(this.parent);
    }

    private void updateExportButton() {
        // init sets the responder before the export button exists, so an early call must skip the
        // null button.
        if (this.exportButton == null) {
            return;
        }

        this.exportButton.active = !this.nameField.getValue().trim().isEmpty();
    }
}
