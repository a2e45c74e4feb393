/*
 * Builds the container for a team assigner block. It has one list slot backed by the block
 * entity's item handler, then the player's 27 main-inventory slots and 9 hotbar slots. The
 * constructor given a block entity takes its enabled and delayed flags directly. The buffer
 * constructor reads the block position and then those two flags, so whatever writes the opening
 * packet must write them in that order. Shift-clicks move items between the single list slot and
 * the player slots, and the flag setters write straight to the block entity.
 */
package com.pelmerio.mob_battle_plus.common.menu;

import com.pelmerio.mob_battle_plus.common.block_entity.TeamAssignerBlockEntity;
import com.pelmerio.mob_battle_plus.common.registry.ModMenuTypes;
import com.pelmerio.mob_battle_plus.common.tools.team_assignment.TeamAssignerListSlot;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class TeamAssignerMenu extends AbstractContainerMenu {

    public static final int LIST_SLOT_X = 81;
    public static final int LIST_SLOT_Y = 8;
    public static final int PLAYER_INVENTORY_X = 8;
    public static final int PLAYER_INVENTORY_Y = 83;
    public static final int HOTBAR_Y = 141;
    public static final int SLOT_STEP = 18;

    private final TeamAssignerBlockEntity blockEntity;
    private final ContainerLevelAccess access;
    /**
     * These hold the flag values captured when the menu opened. isEnabled and isDelayed return
     * them, and setEnabled and setDelayed do not update them.
     */
    private final boolean initialEnabled;
    private final boolean initialDelayed;

    public TeamAssignerMenu(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so the block position is read before the two
        // booleans, matching the buffer layout.
        this(containerId, inventory, getBlockEntity(inventory, buffer), buffer.readBoolean(), buffer.readBoolean());
    }

    public TeamAssignerMenu(int containerId, Inventory inventory, TeamAssignerBlockEntity blockEntity) {
        this(containerId, inventory, blockEntity, blockEntity.isEnabled(), blockEntity.isDelayed());
    }

    private TeamAssignerMenu(int containerId, Inventory inventory, TeamAssignerBlockEntity blockEntity,
                             boolean initialEnabled, boolean initialDelayed) {
        super(ModMenuTypes.TEAM_ASSIGNER.get(), containerId);
        this.blockEntity = blockEntity;
        // Bound to the block's level and position so stillValid can check that the same block is
        // still there and that the player is close enough.
        this.access = ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos());
        this.initialEnabled = initialEnabled;
        this.initialDelayed = initialDelayed;
        this.addTeamAssignerSlots();
        this.addPlayerInventory(inventory);
    }

    private static TeamAssignerBlockEntity getBlockEntity(Inventory inventory, FriendlyByteBuf buffer) {
        BlockEntity blockEntity = inventory.player.level().getBlockEntity(buffer.readBlockPos());
        if (blockEntity instanceof TeamAssignerBlockEntity teamAssigner) {
            return teamAssigner;
        }
        // Reached when the position read from the buffer holds no team assigner block entity in
        // the player's level, so no menu is built.
        throw new IllegalStateException("Missing Team Assigner block entity");
    }

    private void addTeamAssignerSlots() {
        // Added first, so it takes menu index 0, which quickMoveStack treats as the only container
        // slot.
        this.addSlot(new TeamAssignerListSlot(this.blockEntity.getItemHandler(), TeamAssignerBlockEntity.LIST_SLOT, LIST_SLOT_X, LIST_SLOT_Y));
    }

    private void addPlayerInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Main-grid inventory indexes run 9 to 35. For example, row 1, column 2 gives
                // index 2 + 9 + 9 = 20 at x 8 + 2*18 = 44, y 83 + 18 = 101.
                this.addSlot(new Slot(inventory, column + row * 9 + 9,
                        PLAYER_INVENTORY_X + column * SLOT_STEP,
                        PLAYER_INVENTORY_Y + row * SLOT_STEP));
            }
        }

        for (int column = 0; column < 9; column++) {
            // Hotbar inventory indexes 0 to 8 end up at menu indexes 28 to 36, after the list slot
            // and the main grid.
            this.addSlot(new Slot(inventory, column, PLAYER_INVENTORY_X + column * SLOT_STEP, HOTBAR_Y));
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(this.access, player, this.blockEntity.getBlockState().getBlock());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);

        if (slot != null && slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            result = slotStack.copy();

            // Only menu index 0 belongs to the block; every index from 1 up is a player slot.
            int containerSlots = 1;
            int totalSlots = this.slots.size();

            if (index < containerSlots) {
                // Reverse order fills from the hotbar end first. Returning EMPTY when nothing
                // could move tells the caller to stop repeating the shift-click.
                if (!this.moveItemStackTo(slotStack, containerSlots, totalSlots, true)) {
                    return ItemStack.EMPTY;
                }
            } else if (!this.moveItemStackTo(slotStack, 0, containerSlots, false)) {
                return ItemStack.EMPTY;
            }

            // moveItemStackTo shrinks slotStack in place, so an emptied stack clears the slot and
            // a partial move only marks it changed.
            if (slotStack.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }

        return result;
    }

    public TeamAssignerBlockEntity getBlockEntity() {
        return this.blockEntity;
    }

    public boolean isEnabled() {
        return this.initialEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.blockEntity.setEnabled(enabled);
    }

    public boolean isDelayed() {
        return this.initialDelayed;
    }

    public void setDelayed(boolean delayed) {
        this.blockEntity.setDelayed(delayed);
    }
}
