/*
 * Container screen for a raid spawn point that edits a team name in a text box. It sends the text
 * to the server only when the screen closes. init fills the box from the menu's team name on first
 * open, and from the previous box when it runs again, so typed text survives a rebuild. The Done
 * button and Escape both go through onClose, which sends the update packet before closing.
 * Background and labels are left blank, so only the widgets and two info lines are drawn.
 */
package com.pelmerio.mob_battle_plus.client.screen;

import com.pelmerio.mob_battle_plus.common.menu.RaidSpawnPointMenu;
import com.pelmerio.mob_battle_plus.common.net.UpdateRaidSpawnPointPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class RaidSpawnPointScreen extends AbstractContainerScreen<RaidSpawnPointMenu> {
    private static final int FIELD_WIDTH = 180;
    private static final int FIELD_HEIGHT = 20;
    private static final int BUTTON_WIDTH = 100;
    private static final int BUTTON_HEIGHT = 20;
    private EditBox teamField;

    public RaidSpawnPointScreen(RaidSpawnPointMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // These are custom panel dimensions, which super.init uses to place leftPos and topPos.
        this.imageWidth = 240;
        this.imageHeight = 140;
    }

    @Override
    protected void init() {
        super.init();
        int centerX = this.width / 2;
        // The layout is anchored 50 pixels above center. render uses the same top for its text
        // lines.
        int top = this.height / 2 - 50;

        // init can run again and replace every widget, so the old box's text is carried into the
        // new one.
        EditBox previousField = this.teamField;
        this.teamField = new EditBox(this.font, centerX - FIELD_WIDTH / 2, top + 42, FIELD_WIDTH, FIELD_HEIGHT,
                Component.translatable("screen.mob_battle_plus.raid_spawn_point.team"));
        this.teamField.setMaxLength(64);
        // On first open there is no previous box, so the menu's stored team name is shown.
        this.teamField.setValue(previousField != null ? previousField.getValue() : this.menu.getTeamName());
        this.addRenderableWidget(this.teamField);

        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> this.onClose())
                .bounds(centerX - BUTTON_WIDTH / 2, top + 76, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build());

        this.setInitialFocus(this.teamField);
    }

    @Override
    public void onClose() {
        // This guards against a close that happens before init has created the box.
        if (this.teamField != null) {
            // The value is sent as typed, without trimming, so an empty team name is sent too.
            PacketDistributor.sendToServer(new UpdateRaidSpawnPointPacket(this.menu.getBlockPos(), this.teamField.getValue()));
        }
        super.onClose();
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;
        int top = this.height / 2 - 50;
        // The two lines sit at top and top + 12, above the box at top + 42.
        Component line1 = Component.translatable("screen.mob_battle_plus.raid_spawn_point.info");
        Component line2 = Component.translatable("screen.mob_battle_plus.raid_spawn_point.empty");
        graphics.drawCenteredString(this.font, line1, centerX, top, 0xFFFFFF);
        graphics.drawCenteredString(this.font, line2, centerX, top + 12, 0xA0A0A0);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Keep the inventory key from closing the screen while typing a team name
        if (this.teamField != null && this.teamField.isFocused() && this.minecraft != null && this.minecraft.options.keyInventory.matches(keyCode, scanCode)) {
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
