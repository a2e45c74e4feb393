/*
 * Lists raid maker presets loaded on the client and sends the chosen preset's file text to the
 * server as an import packet. init reloads the list and clamps the scroll offset. rebuildWidgets
 * then creates one import button per visible row plus a back button. renderPresetEntries draws the
 * row boxes using the same row math, so the two must stay in step or buttons drift off their rows.
 * Mouse-wheel scrolling moves the offset one row at a time and rebuilds the buttons. Back and
 * Escape return to the parent raid maker screen.
 */
package com.pelmerio.mob_battle_plus.client.screen;

import com.pelmerio.mob_battle_plus.common.menu.RaidMakerMenu;
import com.pelmerio.mob_battle_plus.common.net.ImportRaidMakerPresetPacket;
import com.pelmerio.mob_battle_plus.common.tools.raid_maker.RaidMakerPresetEntry;
import com.pelmerio.mob_battle_plus.common.tools.raid_maker.RaidMakerPresetManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.PacketDistributor;

public class RaidPresetImportScreen extends Screen {
    private static final int ENTRY_WIDTH = 260;
    private static final int ENTRY_HEIGHT = 32;
    private static final int ENTRY_GAP = 4;
    private static final int IMPORT_BUTTON_WIDTH = 58;
    private static final int IMPORT_BUTTON_HEIGHT = 20;
    private static final int BACK_BUTTON_WIDTH = 70;
    private static final int BACK_BUTTON_HEIGHT = 20;
    private static final int LIST_TOP = 40;
    private static final int LIST_BOTTOM_MARGIN = 38;
    private static final int SCROLLBAR_WIDTH = 6;
    private static final int SCROLLBAR_MIN_THUMB_HEIGHT = 18;
    private static final int SCROLLBAR_GAP = 6;

    private final RaidMakerScreen parent;
    private final RaidMakerMenu menu;
    private final List<Button> importButtons = new ArrayList<>();
    private Button backButton;
    private List<RaidMakerPresetEntry> presets = List.of();
    /**
     * This is the index of the first preset shown. It is kept between 0 and getMaxScroll.
     */
    private int scrollOffset;

    public RaidPresetImportScreen(RaidMakerScreen parent, RaidMakerMenu menu) {
        super(Component.translatable("screen.mob_battle_plus.raid_preset_import.title"));
        this.parent = parent;
        this.menu = menu;
    }

    @Override
    protected void init() {
        // The presets are reloaded every time init runs, including after a window resize.
        this.presets = RaidMakerPresetManager.loadPresets(this.minecraft.level.registryAccess());
        // The offset is clamped after reloading because the list may have shrunk or the window
        // grown. For example, offset 5 with 6 presets and 4 visible rows becomes 2.
        this.scrollOffset = Mth.clamp(this.scrollOffset, 0, getMaxScroll());
        this.rebuildWidgets();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn directly here, and super.render is not called, so the background
        // is never drawn twice.
        this.renderTransparentBackground(guiGraphics);
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 16, 0xFFFFFF);

        // With no presets, only the grey message shows. The back button is still drawn by the
        // widget loop below.
        if (this.presets.isEmpty()) {
            guiGraphics.drawCenteredString(this.font,
                    Component.translatable("screen.mob_battle_plus.raid_preset_import.empty"),
                    this.width / 2,
                    this.height / 2 - 5,
                    0xA0A0A0);
        } else {
            renderPresetEntries(guiGraphics);
            renderScrollbar(guiGraphics);
        }

        // The background is already drawn above, so only the widgets are rendered here.
        for (Renderable renderable : this.renderables) {
            renderable.render(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderTransparentBackground(guiGraphics);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double delta) {
        int maxScroll = getMaxScroll();
        // When every preset fits, the event goes to default handling with horizontal scroll
        // zeroed.
        if (maxScroll <= 0) {
            return super.mouseScrolled(mouseX, mouseY, 0.0D, delta);
        }

        int nextOffset = this.scrollOffset;
        // Each wheel event moves exactly one row whatever its magnitude. A positive delta moves
        // toward the top of the list.
        if (delta > 0.0D) {
            nextOffset -= 1;
        } else if (delta < 0.0D) {
            nextOffset += 1;
        }

        nextOffset = Mth.clamp(nextOffset, 0, maxScroll);
        // At either end the event is still consumed, but nothing is rebuilt.
        if (nextOffset == this.scrollOffset) {
            return true;
        }
        this.scrollOffset = nextOffset;
        this.rebuildWidgets();
        return true;
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(this.parent);
    }

    @Override
    protected void rebuildWidgets() {
        // Only the buttons this method added are removed, leaving any other widgets in place. The
        // list is cleared so stale buttons are not removed again later.
        for (Button button : this.importButtons) {
            this.removeWidget(button);
        }
        this.importButtons.clear();

        if (this.backButton != null) {
            this.removeWidget(this.backButton);
            this.backButton = null;
        }

        int visibleEntries = getVisibleEntryCount();
        for (int visibleIndex = 0; visibleIndex < visibleEntries; visibleIndex++) {
            // The scroll offset maps a row to a preset. The loop stops early when fewer presets
            // remain than rows.
            int presetIndex = this.scrollOffset + visibleIndex;
            if (presetIndex >= this.presets.size()) {
                break;
            }

            RaidMakerPresetEntry entry = this.presets.get(presetIndex);
            int entryX = this.width / 2 - ENTRY_WIDTH / 2;
            // Rows are 36 pixels apart (32 of height plus a 4-pixel gap), starting at y = 40.
            int entryY = LIST_TOP + visibleIndex * (ENTRY_HEIGHT + ENTRY_GAP);
            // Each button captures its own entry, so the buttons must be rebuilt whenever the
            // offset changes. The button is right-aligned 6 pixels inside its row and 6 pixels
            // below the row's top.
            Button importButton = Button.builder(Component.translatable("screen.mob_battle_plus.raid_preset_import.import"), button -> {
                importPreset(entry);
            }).bounds(entryX + ENTRY_WIDTH - IMPORT_BUTTON_WIDTH - 6, entryY + 6, IMPORT_BUTTON_WIDTH, IMPORT_BUTTON_HEIGHT).build();

            this.importButtons.add(importButton);
            this.addRenderableWidget(importButton);
        }

        // The back button is centered 10 pixels above the bottom edge, below the list's 38-pixel
        // bottom margin.
        this.backButton = Button.builder(Component.translatable("screen.mob_battle_plus.raid_preset_import.back"), button -> {
            Minecraft.getInstance().setScreen(this.parent);
        }).bounds(this.width / 2 - BACK_BUTTON_WIDTH / 2, this.height - BACK_BUTTON_HEIGHT - 10, BACK_BUTTON_WIDTH, BACK_BUTTON_HEIGHT).build();
        this.addRenderableWidget(this.backButton);
    }

    private void renderPresetEntries(GuiGraphics guiGraphics) {
        int visibleEntries = getVisibleEntryCount();
        for (int visibleIndex = 0; visibleIndex < visibleEntries; visibleIndex++) {
            int presetIndex = this.scrollOffset + visibleIndex;
            if (presetIndex >= this.presets.size()) {
                break;
            }

            RaidMakerPresetEntry entry = this.presets.get(presetIndex);
            int entryX = this.width / 2 - ENTRY_WIDTH / 2;
            int entryY = LIST_TOP + visibleIndex * (ENTRY_HEIGHT + ENTRY_GAP);
            // This uses the same x and y as rebuildWidgets, so each import button lands on its own
            // row box.
            guiGraphics.fill(entryX, entryY, entryX + ENTRY_WIDTH, entryY + ENTRY_HEIGHT, 0xA0303030);
            guiGraphics.drawString(this.font, entry.getDisplayName(), entryX + 8, entryY + 6, 0xFFFFFF, false);
            guiGraphics.drawString(this.font,
                    Component.translatable("screen.mob_battle_plus.raid_preset_import.waves", entry.getWaveCount()),
                    entryX + 8,
                    entryY + 18,
                    0xA0A0A0,
                    false);
        }
    }

    private void renderScrollbar(GuiGraphics guiGraphics) {
        int visibleEntries = getVisibleEntryCount();
        // No scrollbar is drawn when every preset fits.
        if (this.presets.size() <= visibleEntries) {
            return;
        }

        int entryX = this.width / 2 - ENTRY_WIDTH / 2;
        int scrollbarX = entryX + ENTRY_WIDTH + SCROLLBAR_GAP;
        int scrollbarY = LIST_TOP;
        // The track spans the visible rows minus the trailing gap. For example, 4 rows give 4 * 36
        // - 4 = 140 pixels.
        int scrollbarHeight = visibleEntries * (ENTRY_HEIGHT + ENTRY_GAP) - ENTRY_GAP;
        guiGraphics.fill(scrollbarX, scrollbarY, scrollbarX + SCROLLBAR_WIDTH, scrollbarY + scrollbarHeight, 0xFF202020);

        // The thumb size follows the visible fraction, with a minimum of 18 pixels. For example, a
        // 140-pixel track showing 4 of 10 presets gives 140 * 4 / 10 = 56.
        int thumbHeight = Math.max(SCROLLBAR_MIN_THUMB_HEIGHT, scrollbarHeight * visibleEntries / this.presets.size());
        int maxScroll = getMaxScroll();
        int thumbTravel = scrollbarHeight - thumbHeight;
        // The thumb position scales the offset over max scroll. With travel 84 and max scroll 6,
        // offset 3 puts the thumb 42 pixels down.
        int thumbY = maxScroll <= 0 ? 0 : thumbTravel * this.scrollOffset / maxScroll;
        guiGraphics.fill(scrollbarX + 1, scrollbarY + thumbY, scrollbarX + SCROLLBAR_WIDTH - 1, scrollbarY + thumbY + thumbHeight, 0xFF8A8A8A);
    }

    private void importPreset(RaidMakerPresetEntry entry) {
        String json;
        try {
            // The file is read here on the client, and its text is sent as-is, so the server
            // receives JSON rather than a path.
            json = Files.readString(entry.path(), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            // A read failure is reported in chat and no packet is sent. The screen stays open, as
            // it also does after a successful import.
            showError("Failed to read preset");
            return;
        }
        PacketDistributor.sendToServer(new ImportRaidMakerPresetPacket(this.menu.getHand(), json));
    }

    private void showError(String message) {
        // Without a player there is nowhere to show the message, so it is dropped.
        if (Minecraft.getInstance().player == null) {
            return;
        }
        Minecraft.getInstance().player.displayClientMessage(Component.literal(message), false);
    }

    private int getVisibleEntryCount() {
        int availableHeight = this.height - LIST_TOP - LIST_BOTTOM_MARGIN;
        // This counts the rows that fit between the list top and the bottom margin, with a minimum
        // of one. For example, height 240 gives 162 / 36 = 4.
        return Math.max(1, availableHeight / (ENTRY_HEIGHT + ENTRY_GAP));
    }

    private int getMaxScroll() {
        // The result is zero whenever all presets fit, which disables wheel scrolling.
        return Math.max(0, this.presets.size() - getVisibleEntryCount());
    }
}
