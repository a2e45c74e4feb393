/*
 * Builds the container for a team spawner item held in one hand. It exposes the item's stored
 * contents through an item handler created from that stack: 36 egg slots in a 4 by 9 grid, one
 * model slot, then the player's main inventory and hotbar. The buffer constructor reads only the
 * hand and looks up the held stack from it, as the other constructor does. Team name, spacing and
 * formation are read from and written to the held stack through TeamSpawnerData. The menu stays
 * valid only while that same stack object remains in the hand.
 */
package com.pelmerio.mob_battle_plus.common.menu;

import com.pelmerio.mob_battle_plus.common.registry.ModMenuTypes;
import com.pelmerio.mob_battle_plus.common.tools.team_spawner.TeamSpawnerData;
import com.pelmerio.mob_battle_plus.common.tools.team_spawner.TeamSpawnerEggSlot;
import com.pelmerio.mob_battle_plus.common.tools.team_spawner.TeamSpawnerFormation;
import com.pelmerio.mob_battle_plus.common.tools.team_spawner.TeamSpawnerItemStackHandler;
import com.pelmerio.mob_battle_plus.common.tools.team_spawner.TeamSpawnerModelSlot;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class TeamSpawnerMenu extends AbstractContainerMenu {

    public static final int EGG_SLOT_START_X = 8;
    public static final int EGG_SLOT_START_Y = 29;
    public static final int EGG_SLOT_COLUMNS = 9;
    public static final int EGG_SLOT_ROWS = 4;
    public static final int SLOT_STEP = 18;
    public static final int MODEL_SLOT_X = 152;
    public static final int MODEL_SLOT_Y = 116;
    public static final int PLAYER_INVENTORY_X = 8;
    public static final int PLAYER_INVENTORY_Y = 140;
    public static final int HOTBAR_Y = 198;

    private final InteractionHand hand;
    /**
     * Kept by reference: stillValid compares identity, the item handler is built from it, and the
     * data accessors read and write it.
     */
    private final ItemStack spawnerStack;
    private final TeamSpawnerItemStackHandler itemHandler;

    public TeamSpawnerMenu(int containerId, Inventory inventory, FriendlyByteBuf data) {
        this(containerId, inventory, data.readEnum(InteractionHand.class));
    }

    public TeamSpawnerMenu(int containerId, Inventory inventory, InteractionHand hand) {
        super(ModMenuTypes.TEAM_SPAWNER.get(), containerId);
        this.hand = hand;
        this.spawnerStack = inventory.player.getItemInHand(hand);
        this.itemHandler = new TeamSpawnerItemStackHandler(this.spawnerStack, inventory.player.registryAccess());

        addTeamSpawnerSlots();
        addPlayerInventory(inventory);
    }

    private void addTeamSpawnerSlots() {
        int slot = 0;
        for (int row = 0; row < EGG_SLOT_ROWS; row++) {
            for (int column = 0; column < EGG_SLOT_COLUMNS; column++) {
                // Handler slot numbers run row by row. For example, row 2, column 3 is slot 2*9 +
                // 3 = 21 at x 8 + 3*18 = 62, y 29 + 2*18 = 65.
                this.addSlot(new TeamSpawnerEggSlot(
                        this.itemHandler,
                        slot,
                        EGG_SLOT_START_X + column * SLOT_STEP,
                        EGG_SLOT_START_Y + row * SLOT_STEP));
                slot++;
            }
        }

        // The model slot follows the 36 egg slots
        this.addSlot(new TeamSpawnerModelSlot(this.itemHandler, TeamSpawnerData.MODEL_SLOT,
                MODEL_SLOT_X, MODEL_SLOT_Y));
    }

    private void addPlayerInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Inventory indexes 9 to 35 form three rows starting at y 140, below the model
                // slot.
                this.addSlot(new Slot(inventory, column + row * 9 + 9,
                        PLAYER_INVENTORY_X + column * SLOT_STEP,
                        PLAYER_INVENTORY_Y + row * SLOT_STEP));
            }
        }

        for (int column = 0; column < 9; column++) {
            this.addSlot(new Slot(inventory, column, PLAYER_INVENTORY_X + column * SLOT_STEP, HOTBAR_Y));
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // Reference comparison, so the menu becomes invalid if the hand holds a different stack
        // object, even one with identical contents.
        return player.getItemInHand(hand) == spawnerStack;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);

        if (slot != null && slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            result = slotStack.copy();

            // TeamSpawnerData slot constants are used directly as menu indexes. That holds only
            // while the spawner slots are added before the player slots and in handler order.
            int containerSlots = TeamSpawnerData.TOTAL_SLOT_COUNT;
            int totalSlots = this.slots.size();

            if (index < containerSlots) {
                // Container items go to the player slots, hotbar end first; EMPTY means nothing
                // moved.
                if (!this.moveItemStackTo(slotStack, containerSlots, totalSlots, true)) {
                    return ItemStack.EMPTY;
                }
            } else if (!this.moveItemStackTo(slotStack, 0, TeamSpawnerData.EGG_SLOT_COUNT, false)
                    && !this.moveItemStackTo(slotStack, TeamSpawnerData.MODEL_SLOT, TeamSpawnerData.TOTAL_SLOT_COUNT, false)) {
                return ItemStack.EMPTY;
            }

            if (slotStack.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }

        return result;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public String getTeamName() {
        return TeamSpawnerData.getTeamName(this.spawnerStack);
    }

    /**
     * The name is written onto the held stack itself, so it stays with the item rather than with
     * this menu.
     */
    public void setTeamName(String name) {
        TeamSpawnerData.setTeamName(this.spawnerStack, name);
    }

    public int getSpacing() {
        return TeamSpawnerData.getSpacing(this.spawnerStack);
    }

    public void setSpacing(int spacing) {
        TeamSpawnerData.setSpacing(this.spawnerStack, spacing);
    }

    public TeamSpawnerFormation getFormation() {
        return TeamSpawnerData.getFormation(this.spawnerStack);
    }

    public void setFormation(TeamSpawnerFormation formation) {
        TeamSpawnerData.setFormation(this.spawnerStack, formation);
    }
}
