/*
 * Client screen for editing a raid definition that lives in the menu: a team name, waves navigated
 * one at a time, and up to five visible rows per wave, each with an amount field and a remove
 * button. The screen reads the menu only through getters and sends every edit to the server as a
 * RaidMakerActionPacket through sendAction. It picks up the resulting menu changes by polling in
 * containerTick and rebuilds the wave and row widgets whenever the wave index, scroll offset, wave
 * count or row count differs from what was last shown. amountValueCache holds each amount field's
 * text by wave and row, so typed values survive those rebuilds. flushAmountFields is called before
 * any action that changes the view or the row structure, so the visible text is cached and sent
 * first.
 */
package com.pelmerio.mob_battle_plus.client.screen;

import com.pelmerio.mob_battle_plus.common.menu.RaidMakerMenu;
import com.pelmerio.mob_battle_plus.common.net.RaidMakerActionPacket;
import com.pelmerio.mob_battle_plus.common.tools.raid_maker.RaidMakerData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

//레이드 웨이브와 각 행의 수량을 수정, 추가, 삭제하고 프리셋을 가져오거나 내보낼 수 있도록 만들어진 GUI 클래스
public class RaidMakerScreen extends AbstractContainerScreen<RaidMakerMenu> {
    /**
     * Drawn in renderBg at 236 by 264 with the same texture size, so the image maps one to one
     * with no scaling.
     */
    private static final ResourceLocation BACKGROUND =
            ResourceLocation.fromNamespaceAndPath("mob_battle_plus", "textures/gui/raid_item.png");
    /**
     * Drawn once per visible row, at full texture size.
     */
    private static final ResourceLocation ROW_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("mob_battle_plus", "textures/gui/raid_item_row.png");

    // 배경 텍스처 크기입니다.
    private static final int BACKGROUND_TEXTURE_WIDTH = 236;
    private static final int BACKGROUND_TEXTURE_HEIGHT = 264;

    // 행 텍스처의 크기와 위치
    private static final int ROW_TEXTURE_WIDTH = 209;
    private static final int ROW_TEXTURE_HEIGHT = 26;
    private static final int ROW_X = 74;
    private static final int ROW_Y = 46;
    /**
     * One pixel narrower than the texture and used only for the wheel hit test; five rows of 26
     * span 130 pixels, which equals SCROLLBAR_HEIGHT.
     */
    private static final int ROW_WIDTH = ROW_TEXTURE_WIDTH - 1;
    private static final int ROW_HEIGHT = ROW_TEXTURE_HEIGHT;

    // 행의 왼쪽 위를 기준으로 한 상대 좌표들
    private static final int ROW_NUMBER_X = 2;
    private static final int ROW_NUMBER_Y = 10;
    private static final int AMOUNT_LABEL_X = 40;
    private static final int AMOUNT_LABEL_Y = 9;
    private static final int AMOUNT_FIELD_X = 86;
    private static final int AMOUNT_FIELD_Y = 5;
    private static final int AMOUNT_FIELD_WIDTH = 35;
    private static final int AMOUNT_FIELD_HEIGHT = 18;
    private static final int REMOVE_ROW_BUTTON_X = 187;
    private static final int REMOVE_ROW_BUTTON_Y = 5;
    private static final int REMOVE_ROW_BUTTON_WIDTH = 18;
    private static final int REMOVE_ROW_BUTTON_HEIGHT = 18;
    /**
     * The add-row button goes in the empty slot just below the last row, shifted down by the Y
     * offset.
     */
    private static final int ADD_ROW_BUTTON_X = 95;
    private static final int ADD_ROW_BUTTON_Y_OFFSET = 4;
    private static final int ADD_ROW_BUTTON_WIDTH = 18;
    private static final int ADD_ROW_BUTTON_HEIGHT = 18;

    // 팀 이름 입력 칸과 웨이브 버튼 배치
    private static final int TEAM_LABEL_X = 120;
    private static final int TEAM_LABEL_Y = 32;
    private static final int TEAM_FIELD_X = 180;
    private static final int TEAM_FIELD_Y = 29;
    private static final int TEAM_FIELD_WIDTH = 100;
    private static final int TEAM_FIELD_HEIGHT = 14;
    private static final int WAVE_BUTTON_Y = 3;
    private static final int WAVE_BUTTON_SIZE = 18;
    private static final int WAVE_BUTTON_STEP = 20;
    private static final int WAVE_LABEL_WIDTH = 48;
    private static final int WAVE_LABEL_GAP = 4;
    /**
     * The wave strip is centered here: width 20 + 18 + 48 + 20 + 18 = 124, so it starts at 178 -
     * 62 = 116 with remove at 116, previous at 136, next at 202 and add at 222, and the wave text
     * is centered on 178 between them.
     */
    private static final int WAVE_BUTTON_CENTER_X = 178;

    // 하단 버튼 배치
    private static final int START_BUTTON_X = 24;
    private static final int START_BUTTON_Y = 200;
    private static final int START_BUTTON_WIDTH = 52;
    private static final int START_BUTTON_HEIGHT = 20;
    private static final int STOP_BUTTON_X = 24;
    private static final int STOP_BUTTON_Y = 228;
    private static final int STOP_BUTTON_WIDTH = 52;
    private static final int STOP_BUTTON_HEIGHT = 20;
    private static final int ADVANCE_WAVE_BUTTON_X = 280;
    private static final int ADVANCE_WAVE_BUTTON_Y = 200;
    private static final int ADVANCE_WAVE_BUTTON_WIDTH = 56;
    private static final int ADVANCE_WAVE_BUTTON_HEIGHT = 20;
    private static final int HIGHLIGHT_RAIDERS_BUTTON_X = 280;
    private static final int HIGHLIGHT_RAIDERS_BUTTON_Y = 228;
    private static final int HIGHLIGHT_RAIDERS_BUTTON_WIDTH = 56;
    private static final int HIGHLIGHT_RAIDERS_BUTTON_HEIGHT = 20;

    //더 많은 행을 보여주기 위한 스크롤 바의 위치와 크기, 가져오기/내보내기 버튼 배치
    private static final int SCROLLBAR_X = 285;
    private static final int SCROLLBAR_Y = 46;
    private static final int SCROLLBAR_WIDTH = 6;
    private static final int SCROLLBAR_HEIGHT = 130;
    private static final int SCROLLBAR_MIN_THUMB_HEIGHT = 18;
    private static final int IMPORT_BUTTON_X = 24;
    private static final int IMPORT_BUTTON_Y = 256;
    private static final int IMPORT_BUTTON_WIDTH = 52;
    private static final int IMPORT_BUTTON_HEIGHT = 20;
    private static final int EXPORT_BUTTON_X = 280;
    private static final int EXPORT_BUTTON_Y = 256;
    private static final int EXPORT_BUTTON_WIDTH = 56;
    private static final int EXPORT_BUTTON_HEIGHT = 20;

    // 버튼, EditBox들을 관리합니다.
    private final List<AmountFieldEntry> amountFields = new ArrayList<>();
    private final List<Button> removeRowButtons = new ArrayList<>();
    /**
     * Raw field text, possibly empty, keyed by getAmountCacheKey; it is preferred over the menu's
     * value when rows are rebuilt.
     */
    private final Map<Long, String> amountValueCache = new HashMap<>();

    // team 이름 , 행 추가 버튼 , wave 이동 버튼 , wave 추가/제거 버튼
    private EditBox teamNameField;
    private Button addRowButton;
    private Button previousWaveButton;
    private Button nextWaveButton;
    private Button addWaveButton;
    private Button removeWaveButton;
    /**
     * -1 never equals a real index or count; init overwrites these through captureMenuState right
     * after the first build.
     */
    private int displayedWaveIndex = -1;
    private int displayedScrollOffset = -1;
    private int displayedWaveCount = -1;
    private int displayedRowCount = -1;

    public RaidMakerScreen(RaidMakerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // GUI 전체 크기입니다.
        this.imageWidth = RaidMakerMenu.IMAGE_WIDTH;
        this.imageHeight = RaidMakerMenu.IMAGE_HEIGHT;
    }

    @Override
    protected void init() {
        //팀 이름을 초기 설정하고 메뉴 상태와 같도록 UI를 구성하는 함수입니다.
        super.init();
        createTeamNameField();
        createControlButtons();
        rebuildDynamicWidgets();
        captureMenuState();
    }

    @Override
    protected void containerTick() {
        // menu의 상태를 확인하여 새로운 정보와 같도록 다시 구성하는 함수입니다.
        super.containerTick();
        // Menu values change when the server syncs, not on click, so each tick compares the four
        // tracked values; a rebuild refills fields from the cache, keeping typed text.
        if (menuStateChanged()) {
            rebuildDynamicWidgets();
            captureMenuState();
        }

    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // GUI를 그리고 , 스크롤 바와 툴팁을 그리는 함수
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        renderScrollbar(guiGraphics);
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // 전체 GUI Background를 그리는 함수입니다.
        guiGraphics.blit(BACKGROUND, this.leftPos + RaidMakerMenu.BACKGROUND_X, this.topPos + RaidMakerMenu.BACKGROUND_Y, 0.0F, 0.0F,
                BACKGROUND_TEXTURE_WIDTH, BACKGROUND_TEXTURE_HEIGHT, BACKGROUND_TEXTURE_WIDTH, BACKGROUND_TEXTURE_HEIGHT);
        // Row strips are drawn after the background texture and before the widgets, so the fields
        // and buttons appear on top of them.
        renderRows(guiGraphics);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // 팀 이름 라벨, 웨이브 번호, 각 행의 번호와 수량 라벨을 그립니다.
        guiGraphics.drawString(this.font, Component.translatable("container.mob_battle_plus.raid_maker.team"),
                TEAM_LABEL_X, TEAM_LABEL_Y, 0x404040, false);
        // Shown one-based: wave index 0 of 3 waves reads "1 / 3", shifted left by half its pixel
        // width to center it on WAVE_BUTTON_CENTER_X.
        String waveText = (menu.getWaveIndex() + 1) + " / " + menu.getWaveCount();
        int waveTextWidth = this.font.width(waveText);
        guiGraphics.drawString(this.font, waveText, WAVE_BUTTON_CENTER_X - waveTextWidth / 2, 8,
                0xFFFFFF, true);
        int rowCount = menu.getCurrentRowCount();
        int scrollOffset = menu.getScrollOffset();
        // Only five slots exist; with 7 rows and offset 4, slots 0 to 2 show rows 5, 6 and 7 and
        // slots 3 and 4 are skipped.
        for (int visibleRow = 0; visibleRow < 5; visibleRow++) {
            int rowIndex = scrollOffset + visibleRow;
            if (rowIndex >= rowCount) {
                continue;
            }
            int rowY = ROW_Y + visibleRow * ROW_HEIGHT;
            guiGraphics.drawString(this.font, Integer.toString(rowIndex + 1), ROW_X + ROW_NUMBER_X, rowY + ROW_NUMBER_Y, 0x404040, false);
            guiGraphics.drawString(this.font, Component.translatable("container.mob_battle_plus.raid_maker.amount"),
                    ROW_X + AMOUNT_LABEL_X, rowY + AMOUNT_LABEL_Y, 0x404040, false);
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double delta) {
        // 마우스 휠 입력을 받아 raid 행의 표시 위치를 변경합니다.
        if (!isMouseOverRowArea(mouseX, mouseY)) {
            return super.mouseScrolled(mouseX, mouseY, 0.0D, delta);
        }

        int maxScroll = menu.getMaxScroll();
        // With nothing to scroll the event is still consumed so it does not reach other handlers.
        if (maxScroll <= 0) {
            return true;
        }

        int nextOffset = menu.getScrollOffset();
        // Wheel up (positive delta) moves one row toward the top; the result is clamped to
        // 0..maxScroll.
        if (delta > 0.0D) {
            nextOffset--;
        } else if (delta < 0.0D) {
            nextOffset++;
        }
        nextOffset = Mth.clamp(nextOffset, 0, maxScroll);
        // At either edge the clamp leaves the offset unchanged, so no packet is sent.
        if (nextOffset == menu.getScrollOffset()) {
            return true;
        }

        // The offset is not applied locally; the rows move only after the server updates the menu
        // and containerTick notices, so visible text is flushed first under its own wave and row.
        flushAmountFields();
        sendAction(RaidMakerActionPacket.Action.SET_VIEW, menu.getWaveIndex(), nextOffset, "");
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // While a text box has focus, keys go to that box so that hotkeys such as the inventory
        // key do not close the screen. Escape still goes to the default handler.
        if (isAnyEditBoxFocused()) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                return super.keyPressed(keyCode, scanCode, modifiers);
            }
            GuiEventListener focused = getFocused();
            if (focused != null) {
                // Returning true when the box can take input swallows keys the box ignored, so
                // screen hotkeys such as the inventory key are not passed on.
                return focused.keyPressed(keyCode, scanCode, modifiers)
                        || (focused instanceof EditBox editBox && editBox.canConsumeInput());
            }
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // Characters go straight to a focused EditBox, the team field or an amount field.
        GuiEventListener focused = getFocused();
        if (focused instanceof EditBox editBox) {
            return editBox.charTyped(codePoint, modifiers);
        }
        return super.charTyped(codePoint, modifiers);
    }

    private void createTeamNameField() {
        teamNameField = new EditBox(this.font, this.leftPos + TEAM_FIELD_X, this.topPos + TEAM_FIELD_Y,
                TEAM_FIELD_WIDTH, TEAM_FIELD_HEIGHT, Component.translatable("container.mob_battle_plus.raid_maker.team"));
        // The value is set before the responder is attached, so filling in the current name sends
        // nothing; after that every change, keystroke by keystroke, sends SET_TEAM_NAME.
        teamNameField.setMaxLength(RaidMakerData.MAX_TEAM_NAME_LENGTH);
        teamNameField.setValue(menu.getTeamName(minecraft.level.registryAccess()));
        teamNameField.setResponder(value -> sendAction(RaidMakerActionPacket.Action.SET_TEAM_NAME, 0, 0, value));
        addRenderableWidget(teamNameField);
    }

    private void createControlButtons() {
        addRenderableWidget(Button.builder(Component.translatable("container.mob_battle_plus.raid_maker.start"), button -> {
                    // Amounts are flushed before START so the server has the latest typed values
                    // when the raid starts; stop, advance and highlight do not touch amounts and
                    // skip the flush.
                    flushAmountFields();
                    sendAction(RaidMakerActionPacket.Action.START, 0, 0, "");
                })
                .bounds(this.leftPos + START_BUTTON_X, this.topPos + START_BUTTON_Y, START_BUTTON_WIDTH, START_BUTTON_HEIGHT)
                .build());

        addRenderableWidget(Button.builder(Component.translatable("container.mob_battle_plus.raid_maker.stop"), button ->
                        sendAction(RaidMakerActionPacket.Action.STOP, 0, 0, ""))
                .bounds(this.leftPos + STOP_BUTTON_X, this.topPos + STOP_BUTTON_Y, STOP_BUTTON_WIDTH, STOP_BUTTON_HEIGHT)
                .build());

        addRenderableWidget(Button.builder(Component.translatable("container.mob_battle_plus.raid_maker.advance_wave"), button ->
                        sendAction(RaidMakerActionPacket.Action.ADVANCE_WAVE, 0, 0, ""))
                .bounds(this.leftPos + ADVANCE_WAVE_BUTTON_X, this.topPos + ADVANCE_WAVE_BUTTON_Y, ADVANCE_WAVE_BUTTON_WIDTH, ADVANCE_WAVE_BUTTON_HEIGHT)
                .build());

        addRenderableWidget(Button.builder(Component.translatable("container.mob_battle_plus.raid_maker.highlight_raiders"), button ->
                        sendAction(RaidMakerActionPacket.Action.HIGHLIGHT_RAIDERS, 0, 0, ""))
                .bounds(this.leftPos + HIGHLIGHT_RAIDERS_BUTTON_X, this.topPos + HIGHLIGHT_RAIDERS_BUTTON_Y,
                        HIGHLIGHT_RAIDERS_BUTTON_WIDTH, HIGHLIGHT_RAIDERS_BUTTON_HEIGHT)
                .build());
        // Import and export open their own screens, each given this screen and the menu.
        addRenderableWidget(Button.builder(Component.translatable("container.mob_battle_plus.raid_maker.import"), button ->
                        Minecraft.getInstance().setScreen(new RaidPresetImportScreen(this, menu)))
                .bounds(this.leftPos + IMPORT_BUTTON_X, this.topPos + IMPORT_BUTTON_Y, IMPORT_BUTTON_WIDTH, IMPORT_BUTTON_HEIGHT)
                .build());
        addRenderableWidget(Button.builder(Component.translatable("container.mob_battle_plus.raid_maker.export"), button ->
                        Minecraft.getInstance().setScreen(new RaidPresetExportScreen(this, menu)))
                .bounds(this.leftPos + EXPORT_BUTTON_X, this.topPos + EXPORT_BUTTON_Y, EXPORT_BUTTON_WIDTH, EXPORT_BUTTON_HEIGHT)
                .build());
    }

    private void rebuildDynamicWidgets() {
        // Old widgets are removed first so repeated rebuilds never stack duplicates; the add-row
        // button is built last because its slot depends on the row count and offset read by the
        // row pass.
        removeDynamicWidgets();
        createWaveControls();
        createRowWidgets();
        createAddRowButton();
    }

    private void removeDynamicWidgets() {
        for (AmountFieldEntry entry : amountFields) {
            removeWidget(entry.field());
        }
        for (Button button : removeRowButtons) {
            removeWidget(button);
        }
        // Single buttons are set back to null after removal, so a rebuild that skips creating one,
        // such as the add-row button at the row limit, does not try to remove it again.
        if (addRowButton != null) {
            removeWidget(addRowButton);
            addRowButton = null;
        }
        if (addWaveButton != null) {
            removeWidget(addWaveButton);
            addWaveButton = null;
        }
        if (removeWaveButton != null) {
            removeWidget(removeWaveButton);
            removeWaveButton = null;
        }
        if (previousWaveButton != null) {
            removeWidget(previousWaveButton);
            previousWaveButton = null;
        }
        if (nextWaveButton != null) {
            removeWidget(nextWaveButton);
            nextWaveButton = null;
        }
        // The lists are cleared only after their widgets are removed from the screen.
        amountFields.clear();
        removeRowButtons.clear();
    }

    private void createWaveControls() {
        int waveIndex = menu.getWaveIndex();
        int waveCount = menu.getWaveCount();
        int totalWidth = WAVE_BUTTON_STEP + WAVE_BUTTON_SIZE + WAVE_LABEL_WIDTH + WAVE_BUTTON_STEP + WAVE_BUTTON_SIZE;
        int startX = WAVE_BUTTON_CENTER_X - totalWidth / 2;
        int removeX = startX;
        int previousX = removeX + WAVE_BUTTON_STEP;
        int nextX = previousX + WAVE_BUTTON_SIZE + WAVE_LABEL_WIDTH;
        int addX = nextX + WAVE_BUTTON_STEP;

        removeWaveButton = Button.builder(Component.literal("-"), button -> {
                    flushAmountFields();
                    // The last wave is the one removed; its cached text is dropped before the
                    // packet, so a wave later added at that index reads fresh values from the menu
                    // instead of stale text.
                    int removedWaveIndex = menu.getWaveCount() - 1;
                    clearCachedWave(removedWaveIndex);
                    sendAction(RaidMakerActionPacket.Action.REMOVE_LAST_WAVE, 0, 0, "");
                })
                .bounds(this.leftPos + removeX, this.topPos + WAVE_BUTTON_Y, WAVE_BUTTON_SIZE, WAVE_BUTTON_SIZE)
                .build();
        // Removal needs at least two waves, previous needs an earlier wave, next needs a later one
        // and add needs room below getMaxWaves.
        removeWaveButton.active = waveCount > 1;
        removeWaveButton.setTooltip(Tooltip.create(Component.translatable("tooltip.mob_battle_plus.raid_maker.remove_wave")));

        previousWaveButton = Button.builder(Component.literal("<"), button -> {
                    flushAmountFields();
                    // The target wave is read from the menu at click time, and the scroll offset
                    // resets to 0 for the new wave.
                    sendAction(RaidMakerActionPacket.Action.SET_VIEW, menu.getWaveIndex() - 1, 0, "");
                })
                .bounds(this.leftPos + previousX, this.topPos + WAVE_BUTTON_Y, WAVE_BUTTON_SIZE, WAVE_BUTTON_SIZE)
                .build();
        previousWaveButton.active = waveIndex > 0;

        nextWaveButton = Button.builder(Component.literal(">"), button -> {
                    flushAmountFields();
                    sendAction(RaidMakerActionPacket.Action.SET_VIEW, menu.getWaveIndex() + 1, 0, "");
                })
                .bounds(this.leftPos + nextX, this.topPos + WAVE_BUTTON_Y, WAVE_BUTTON_SIZE, WAVE_BUTTON_SIZE)
                .build();
        nextWaveButton.active = waveIndex < waveCount - 1;

        addWaveButton = Button.builder(Component.literal("+"), button -> {
                    flushAmountFields();
                    sendAction(RaidMakerActionPacket.Action.ADD_WAVE, 0, 0, "");
                })
                .bounds(this.leftPos + addX, this.topPos + WAVE_BUTTON_Y, WAVE_BUTTON_SIZE, WAVE_BUTTON_SIZE)
                .build();
        addWaveButton.active = waveCount < menu.getMaxWaves();
        addWaveButton.setTooltip(Tooltip.create(Component.translatable("tooltip.mob_battle_plus.raid_maker.add_wave")));

        addRenderableWidget(removeWaveButton);
        addRenderableWidget(previousWaveButton);
        addRenderableWidget(nextWaveButton);
        addRenderableWidget(addWaveButton);
    }

    private void createRowWidgets() {
        int rowCount = menu.getCurrentRowCount();
        int scrollOffset = menu.getScrollOffset();
        for (int visibleRow = 0; visibleRow < 5; visibleRow++) {
            int rowIndex = scrollOffset + visibleRow;
            if (rowIndex >= rowCount) {
                continue;
            }
            int rowY = ROW_Y + visibleRow * ROW_HEIGHT;
            EditBox amountField = new EditBox(this.font, this.leftPos + ROW_X + AMOUNT_FIELD_X,
                    this.topPos + rowY + AMOUNT_FIELD_Y, AMOUNT_FIELD_WIDTH, AMOUNT_FIELD_HEIGHT,
                    Component.translatable("container.mob_battle_plus.raid_maker.amount"));
            // The filter accepts only the empty string or one to two digits, so amounts stay
            // within 0 to 99 while the field can still be cleared.
            amountField.setMaxLength(2);
            amountField.setFilter(value -> value.isEmpty() || value.matches("[0-9]{1,2}"));
            // Wave and row are fixed when the row is built, so the responder and the remove button
            // always target that slot even if the menu changes before the next rebuild.
            int capturedWaveIndex = menu.getWaveIndex();
            int capturedRowIndex = rowIndex;
            long cacheKey = getAmountCacheKey(capturedWaveIndex, capturedRowIndex);
            // A cache miss reads the amount from the menu and stores its text, for example amount
            // 3 becomes "3", so later rebuilds show the same text.
            String displayedValue = amountValueCache.get(cacheKey);
            if (displayedValue == null) {
                displayedValue = Integer.toString(menu.getAmount(rowIndex, minecraft.level.registryAccess()));
                amountValueCache.put(cacheKey, displayedValue);
            }
            // Filled before the responder is attached so the initial value does not send
            // SET_AMOUNT.
            amountField.setValue(displayedValue);
            amountField.setResponder(value -> {
                amountValueCache.put(cacheKey, value);
                sendAction(RaidMakerActionPacket.Action.SET_AMOUNT, capturedWaveIndex, capturedRowIndex, value);
            });

            Button removeButton = Button.builder(Component.literal("-"), button -> {
                        flushAmountFields();
                        // The cache is shifted before sending so that after the rebuild each later
                        // row keeps the text it had, now one index earlier.
                        removeCachedRow(capturedWaveIndex, capturedRowIndex);
                        sendAction(RaidMakerActionPacket.Action.REMOVE_ROW, capturedWaveIndex, capturedRowIndex, "");
                    })
                    .bounds(this.leftPos + ROW_X + REMOVE_ROW_BUTTON_X, this.topPos + rowY + REMOVE_ROW_BUTTON_Y,
                            REMOVE_ROW_BUTTON_WIDTH, REMOVE_ROW_BUTTON_HEIGHT)
                    .build();

            amountFields.add(new AmountFieldEntry(capturedWaveIndex, capturedRowIndex, amountField));
            removeRowButtons.add(removeButton);
            addRenderableWidget(amountField);
            addRenderableWidget(removeButton);
        }
    }

    private void createAddRowButton() {
        int rowCount = menu.getCurrentRowCount();
        // At MAX_ROWS_PER_WAVE no add button is created, so no more rows can be added from here.
        if (rowCount >= RaidMakerData.MAX_ROWS_PER_WAVE) {
            return;
        }
        // The button sits in the slot after the last row: 3 rows at offset 0 gives slot 3; 7 rows
        // at offset 0 gives slot 7, off screen, so it appears only after scrolling down.
        int visibleIndex = rowCount - menu.getScrollOffset();
        if (visibleIndex < 0 || visibleIndex >= 5) {
            return;
        }
        int buttonY = ROW_Y + visibleIndex * ROW_HEIGHT + ADD_ROW_BUTTON_Y_OFFSET;
        addRowButton = Button.builder(Component.literal("+"), button -> {
                    flushAmountFields();
                    // ADD_ROW carries the current wave index; the second value is unused and sent
                    // as 0.
                    sendAction(RaidMakerActionPacket.Action.ADD_ROW, menu.getWaveIndex(), 0, "");
                })
                .bounds(this.leftPos + ROW_X + ADD_ROW_BUTTON_X, this.topPos + buttonY, ADD_ROW_BUTTON_WIDTH, ADD_ROW_BUTTON_HEIGHT)
                .build();
        addRowButton.setTooltip(Tooltip.create(Component.translatable("tooltip.mob_battle_plus.raid_maker.add_row")));
        addRenderableWidget(addRowButton);
    }

    private void renderRows(GuiGraphics guiGraphics) {
        int rowCount = menu.getCurrentRowCount();
        int scrollOffset = menu.getScrollOffset();
        for (int visibleRow = 0; visibleRow < 5; visibleRow++) {
            int rowIndex = scrollOffset + visibleRow;
            if (rowIndex >= rowCount) {
                continue;
            }
            guiGraphics.blit(ROW_TEXTURE, this.leftPos + ROW_X, this.topPos + ROW_Y + visibleRow * ROW_HEIGHT, 0.0F, 0.0F,
                    ROW_TEXTURE_WIDTH, ROW_TEXTURE_HEIGHT, ROW_TEXTURE_WIDTH, ROW_TEXTURE_HEIGHT);
        }
    }

    private void renderScrollbar(GuiGraphics guiGraphics) {
        int maxScroll = menu.getMaxScroll();
        guiGraphics.fill(this.leftPos + SCROLLBAR_X, this.topPos + SCROLLBAR_Y,
                this.leftPos + SCROLLBAR_X + SCROLLBAR_WIDTH, this.topPos + SCROLLBAR_Y + SCROLLBAR_HEIGHT, 0xFF202020);
        // 행 추가 버튼 자리까지 포함한 항목 수
        int totalEntries = menu.getCurrentRowCount() + 1;
        // The add-row slot counts as an entry, so 8 rows give 9 entries and a thumb of max(18, 130
        // * 5 / 9) = 72; travel is 58, and offset 2 of maxScroll 4 puts the thumb at 29. With
        // nothing to scroll the thumb fills the track.
        int thumbHeight = maxScroll <= 0
                ? SCROLLBAR_HEIGHT
                : Math.max(SCROLLBAR_MIN_THUMB_HEIGHT,
                SCROLLBAR_HEIGHT * 5 / totalEntries);
        int thumbTravel = SCROLLBAR_HEIGHT - thumbHeight;
        int thumbY = maxScroll <= 0 ? 0 : thumbTravel * menu.getScrollOffset() / maxScroll;
        guiGraphics.fill(this.leftPos + SCROLLBAR_X + 1, this.topPos + SCROLLBAR_Y + thumbY,
                this.leftPos + SCROLLBAR_X + SCROLLBAR_WIDTH - 1, this.topPos + SCROLLBAR_Y + thumbY + thumbHeight, 0xFF8A8A8A);
    }

    private boolean isMouseOverRowArea(double mouseX, double mouseY) {
        // Bounds are half-open and cover exactly the five row slots.
        return mouseX >= this.leftPos + ROW_X && mouseX < this.leftPos + ROW_X + ROW_WIDTH
                && mouseY >= this.topPos + ROW_Y && mouseY < this.topPos + ROW_Y + ROW_HEIGHT * 5;
    }

    private void removeCachedRow(int waveIndex, int removedRowIndex) {
        // 삭제된 행 뒤의 캐시 값을 한 칸씩 앞으로 당깁니다.
        for (int rowIndex = removedRowIndex; rowIndex < RaidMakerData.MAX_ROWS_PER_WAVE - 1; rowIndex++) {
            long currentKey = getAmountCacheKey(waveIndex, rowIndex);
            long nextKey = getAmountCacheKey(waveIndex, rowIndex + 1);
            String nextValue = amountValueCache.remove(nextKey);
            if (nextValue == null) {
                amountValueCache.remove(currentKey);
            } else {
                amountValueCache.put(currentKey, nextValue);
            }
        }
        // The last slot has no successor to shift into it, so it is cleared.
        amountValueCache.remove(getAmountCacheKey(waveIndex, RaidMakerData.MAX_ROWS_PER_WAVE - 1));
    }

    private void clearCachedWave(int waveIndex) {
        // Drops every possible row of the wave from the cache, whether or not it was cached.
        for (int rowIndex = 0; rowIndex < RaidMakerData.MAX_ROWS_PER_WAVE; rowIndex++) {
            amountValueCache.remove(getAmountCacheKey(waveIndex, rowIndex));
        }
    }

    private long getAmountCacheKey(int waveIndex, int rowIndex) {
        // The wave goes in the high 32 bits and the row in the low 32; masking the row prevents
        // sign extension from overwriting the wave bits. For example, wave 2 row 5 becomes
        // 0x0000000200000005.
        return (((long) waveIndex) << 32) | (rowIndex & 0xFFFFFFFFL);
    }

    private void flushAmountFields() {
        // Every visible field is cached and sent as SET_AMOUNT, changed or not, so one flush costs
        // one packet per visible row.
        for (AmountFieldEntry entry : amountFields) {
            String value = entry.field().getValue();
            long cacheKey = getAmountCacheKey(entry.waveIndex(), entry.rowIndex());
            amountValueCache.put(cacheKey, value);
            sendAction(RaidMakerActionPacket.Action.SET_AMOUNT, entry.waveIndex(), entry.rowIndex(), value);
        }
    }

    private boolean isAnyEditBoxFocused() {
        // keyPressed uses this to decide whether keys should stay with a text box.
        if (teamNameField.isFocused()) {
            return true;
        }
        for (AmountFieldEntry entry : amountFields) {
            if (entry.field().isFocused()) {
                return true;
            }
        }
        return false;
    }

    private boolean menuStateChanged() {
        // Any difference in these four values means the wave and row widgets no longer match the
        // menu.
        return displayedWaveIndex != menu.getWaveIndex()
                || displayedScrollOffset != menu.getScrollOffset()
                || displayedWaveCount != menu.getWaveCount()
                || displayedRowCount != menu.getCurrentRowCount();
    }

    private void captureMenuState() {
        displayedWaveIndex = menu.getWaveIndex();
        displayedScrollOffset = menu.getScrollOffset();
        displayedWaveCount = menu.getWaveCount();
        displayedRowCount = menu.getCurrentRowCount();
    }

    private void sendAction(RaidMakerActionPacket.Action action, int firstValue, int secondValue, String text) {
        // Every action carries the menu's hand plus two integers and a text, whose meaning depends
        // on the action.
        PacketDistributor.sendToServer(new RaidMakerActionPacket(menu.getHand(), action, firstValue, secondValue, text));
    }

    /**
     * Pairs a visible amount field with the wave and row it was created for.
     */
    private record AmountFieldEntry(int waveIndex, int rowIndex, EditBox field) {
    }
}
