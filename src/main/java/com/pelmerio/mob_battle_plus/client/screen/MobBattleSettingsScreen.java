/*
 * Client screen that lists the game rules in MobBattleSettingsRules.RULES as scrolling rows, five
 * at a time. rebuildRows drops the current rows and builds new ones for the window starting at
 * scrollOffset. Each row pairs a drawn description with a value widget: a true/false button for
 * boolean rules and a whole-number box for every other type. Boolean clicks and valid integer
 * edits update the menu and send a SetGameRulePacket at once. On close, saveIntegerRows sends the
 * text of each integer box still on screen again.
 */
package com.pelmerio.mob_battle_plus.client.screen;

import com.pelmerio.mob_battle_plus.common.menu.MobBattleSettingsMenu;
import com.pelmerio.mob_battle_plus.common.net.SetGameRulePacket;
import com.pelmerio.mob_battle_plus.common.tools.mb_options.MobBattleSettingsRules;
import com.pelmerio.mob_battle_plus.common.tools.mb_options.SettingsRuleEntry;
import com.pelmerio.mob_battle_plus.common.tools.mb_options.SettingsRuleType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class MobBattleSettingsScreen extends AbstractContainerScreen<MobBattleSettingsMenu> {
    private static final ResourceLocation BACKGROUND_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("mob_battle_plus", "textures/gui/mob_battle_settings.png");
    private static final ResourceLocation OPTION_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("mob_battle_plus", "textures/gui/option.png");

    private static final int TEXTURE_WIDTH = 240;
    private static final int TEXTURE_HEIGHT = 200;
    private static final int GUI_WIDTH = 240;
    private static final int GUI_HEIGHT = 200;
    private static final int OPTION_X = 5;
    private static final int OPTION_Y = 14;
    private static final int OPTION_WIDTH = 221;
    /**
     * This is the row pitch: row i of the window starts at topPos + 14 + 36 * i, so the five rows
     * end at topPos + 194.
     */
    private static final int OPTION_HEIGHT = 36;
    private static final int VISIBLE_OPTIONS = 5;
    private static final int DESCRIPTION_X = 8;
    private static final int DESCRIPTION_Y = 8;
    private static final int DESCRIPTION_WIDTH = 156;
    private static final int BOOLEAN_BUTTON_X = 172;
    private static final int BOOLEAN_BUTTON_Y = 8;
    private static final int BOOLEAN_BUTTON_WIDTH = 43;
    private static final int BOOLEAN_BUTTON_HEIGHT = 20;
    private static final int INTEGER_BOX_X = 174;
    private static final int INTEGER_BOX_Y = 10;
    private static final int INTEGER_BOX_WIDTH = 38;
    private static final int INTEGER_BOX_HEIGHT = 16;
    /**
     * The track sits just right of the rows and matches their total height of 5 × 36 = 180.
     */
    private static final int SCROLLBAR_X = 227;
    private static final int SCROLLBAR_Y = 14;
    private static final int SCROLLBAR_WIDTH = 7;
    private static final int SCROLLBAR_HEIGHT = 180;
    private static final int TEXTURE_U = 0;
    private static final int TEXTURE_V = 0;

    /**
     * Holds the rows built by the last rebuildRows, so the next rebuild and saveIntegerRows can
     * reach their widgets.
     */
    private final List<RowWidget> rowWidgets = new ArrayList<>();
    /**
     * Holds the RULES index of the top visible row, which mouseScrolled keeps within 0 to
     * getMaxScroll().
     */
    private int scrollOffset;

    public MobBattleSettingsScreen(MobBattleSettingsMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = GUI_WIDTH;
        this.imageHeight = GUI_HEIGHT;
    }

    @Override
    protected void init() {
        super.init();
        // Rows are placed from leftPos and topPos, which super.init sets, so every init rebuilds
        // them.
        rebuildRows();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        renderScrollbar(guiGraphics);
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.blit(BACKGROUND_TEXTURE, this.leftPos, this.topPos, TEXTURE_U, TEXTURE_V, this.imageWidth, this.imageHeight,
                TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double delta) {
        // With five or fewer rules there is nothing to scroll, and the event is passed on.
        int maxScroll = getMaxScroll();
        if (maxScroll <= 0) {
            return super.mouseScrolled(mouseX, mouseY, 0.0, delta);
        }

        // Only scrolling over the row area moves the list: x must lie from leftPos + 5 to leftPos
        // + 226 and y from topPos + 14 to topPos + 194.
        if (mouseX < this.leftPos + OPTION_X || mouseX > this.leftPos + OPTION_X + OPTION_WIDTH
                || mouseY < this.topPos + OPTION_Y || mouseY > this.topPos + OPTION_Y + (VISIBLE_OPTIONS * OPTION_HEIGHT)) {
            return super.mouseScrolled(mouseX, mouseY, 0.0, delta);
        }

        // Only the sign of delta counts, so each wheel event moves one row, up to earlier rules or
        // down to later ones.
        if (delta > 0.0) {
            scrollOffset--;
        } else if (delta < 0.0) {
            scrollOffset++;
        }

        scrollOffset = clamp(scrollOffset, 0, maxScroll);
        // New rows take their values from getRuleValue, so text left in the old boxes is replaced
        // by what the menu returns.
        rebuildRows();
        return true;
    }

    @Override
    public void onClose() {
        saveIntegerRows();
        super.onClose();
    }

    @Override
    public void removed() {
        saveIntegerRows();
        super.removed();
    }

    private void rebuildRows() {
        for (RowWidget rowWidget : rowWidgets) {
            this.removeWidget(rowWidget);
            this.removeWidget(rowWidget.valueWidget);
        }
        rowWidgets.clear();

        // This is the number of rows to show: with 7 rules and scrollOffset 2 it is min(5, 5) = 5,
        // and with 3 rules it is 3.
        int visible = Math.min(VISIBLE_OPTIONS, MobBattleSettingsRules.RULES.size() - scrollOffset);
        for (int index = 0; index < visible; index++) {
            SettingsRuleEntry rule = MobBattleSettingsRules.RULES.get(scrollOffset + index);
            int x = this.leftPos + OPTION_X;
            int y = this.topPos + OPTION_Y + (index * OPTION_HEIGHT);
            RowWidget row = new RowWidget(x, y, rule);
            rowWidgets.add(row);
            // The row is render-only, so it takes no input. It is added before its value widget,
            // so the widget draws over the row texture.
            this.addRenderableOnly(row);
            this.addRenderableWidget(row.valueWidget);
        }
    }

    private void saveIntegerRows() {
        for (RowWidget rowWidget : rowWidgets) {
            // Boolean rows are skipped because they send on every click, and empty boxes have
            // nothing to send. Only rows in the current window are covered.
            if (rowWidget.rule.type() != SettingsRuleType.INTEGER || !(rowWidget.valueWidget instanceof EditBox editBox)) {
                continue;
            }

            String value = editBox.getValue();
            if (value.isEmpty()) {
                continue;
            }

            PacketDistributor.sendToServer(new SetGameRulePacket(rowWidget.rule.id(), value));
        }
    }

    private void renderScrollbar(GuiGraphics guiGraphics) {
        int maxScroll = getMaxScroll();
        int trackX = this.leftPos + SCROLLBAR_X;
        int trackY = this.topPos + SCROLLBAR_Y;
        int trackHeight = SCROLLBAR_HEIGHT;

        guiGraphics.fill(trackX, trackY, trackX + SCROLLBAR_WIDTH, trackY + trackHeight, 0xFF202020);

        if (maxScroll <= 0) {
            // With nothing to scroll, the thumb fills the whole track.
            guiGraphics.fill(trackX + 1, trackY, trackX + SCROLLBAR_WIDTH - 1, trackY + trackHeight, 0xFF8A8A8A);
            return;
        }

        // Worked example: with 12 rules maxScroll is 7, and the thumb is max(18, 180 × 5 / 12 =
        // 75) = 75 high. That leaves 105 pixels of travel, and at scrollOffset 7 the thumb sits
        // 105 below the track top. maxScroll is above 0 here, so the division never divides by
        // zero.
        int thumbHeight = Math.max(18, trackHeight * VISIBLE_OPTIONS / MobBattleSettingsRules.RULES.size());
        int thumbTravel = trackHeight - thumbHeight;
        int thumbY = trackY + (thumbTravel * scrollOffset / maxScroll);
        guiGraphics.fill(trackX + 1, thumbY, trackX + SCROLLBAR_WIDTH - 1, thumbY + thumbHeight, 0xFF8A8A8A);
    }

    private int getMaxScroll() {
        return Math.max(0, MobBattleSettingsRules.RULES.size() - VISIBLE_OPTIONS);
    }

    private String getRuleValue(SettingsRuleEntry rule) {
        return menu.getInitialValue(rule.id());
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * One option row: it draws the row background and up to two description lines, and it owns the
     * value widget placed inside it.
     */
    private class RowWidget extends AbstractWidget {
        private final SettingsRuleEntry rule;
        private final AbstractWidget valueWidget;

        private RowWidget(int x, int y, SettingsRuleEntry rule) {
            super(x, y, OPTION_WIDTH, OPTION_HEIGHT, Component.empty());
            this.rule = rule;
            this.valueWidget = createValueWidget(x, y, rule);
        }

        @Override
        protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            guiGraphics.blit(OPTION_TEXTURE, getX(), getY(), TEXTURE_U, TEXTURE_V, OPTION_WIDTH, OPTION_HEIGHT,
                    OPTION_WIDTH, OPTION_HEIGHT);
            // The description is the gamerule.<id> translation wrapped to 156 pixels; lines past
            // the second are not drawn.
            List<FormattedCharSequence> lines = font.split(Component.translatable("gamerule." + rule.id()), DESCRIPTION_WIDTH);
            int lineCount = Math.min(2, lines.size());
            int startY = getY() + DESCRIPTION_Y + (lineCount == 1 ? 5 : 0);
            for (int index = 0; index < lineCount; index++) {
                guiGraphics.drawString(font, lines.get(index), getX() + DESCRIPTION_X, startY + (index * 10), 0x404040, false);
            }
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
        }

        private AbstractWidget createValueWidget(int rowX, int rowY, SettingsRuleEntry rule) {
            if (rule.type() == SettingsRuleType.BOOLEAN) {
                boolean initialValue = Boolean.parseBoolean(getRuleValue(rule));
                return Button.builder(Component.literal(Boolean.toString(initialValue)), button -> {
                    // The next value is read back from the button's own label, so the label holds
                    // the toggle's state: true becomes false and anything else becomes true.
                    boolean nextValue = !Boolean.parseBoolean(button.getMessage().getString());
                    String value = Boolean.toString(nextValue);
                    button.setMessage(Component.literal(value));
                    menu.setLocalValue(rule.id(), value);
                    PacketDistributor.sendToServer(new SetGameRulePacket(rule.id(), value));
                }).bounds(rowX + BOOLEAN_BUTTON_X, rowY + BOOLEAN_BUTTON_Y, BOOLEAN_BUTTON_WIDTH, BOOLEAN_BUTTON_HEIGHT).build();
            }

            EditBox editBox = new EditBox(font, rowX + INTEGER_BOX_X, rowY + INTEGER_BOX_Y, INTEGER_BOX_WIDTH,
                    INTEGER_BOX_HEIGHT, Component.empty());
            // The value is set before the filter and responder are attached, so loading it is
            // neither filtered nor sent.
            editBox.setValue(getRuleValue(rule));
            // Empty text is allowed so the box can be cleared; otherwise Integer.parseInt must
            // accept it. So 42, -7 and +5 pass, while a lone minus sign, letters or numbers beyond
            // the int range are refused.
            editBox.setFilter(value -> {
                if (value.isEmpty()) {
                    return true;
                }
                try {
                    Integer.parseInt(value);
                    return true;
                } catch (NumberFormatException exception) {
                    return false;
                }
            });
            // Each accepted change updates the menu and is sent at once. An empty box sends
            // nothing here, and saveIntegerRows skips it too.
            editBox.setResponder(value -> {
                if (value.isEmpty()) {
                    return;
                }
                try {
                    Integer.parseInt(value);
                } catch (NumberFormatException exception) {
                    return;
                }
                menu.setLocalValue(rule.id(), value);
                PacketDistributor.sendToServer(new SetGameRulePacket(rule.id(), value));
            });
            return editBox;
        }
    }
}
