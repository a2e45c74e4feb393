// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * A menu: slots over containers plus a few synced ints. The server's menu and the client's copy
 * are kept in step by broadcastChanges (StandInMenus pairs them when the client opens its copy).
 */
public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    @Nullable
    private final MenuType<?> menuType;
    public final int containerId;
    private int stateId;
    /** The client copy of this (server) menu, while it is open. */
    @Nullable
    AbstractContainerMenu remoteMenu;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        return dataSlot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) {
            addDataSlot(DataSlot.forContainer(data, i));
        }
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    /** Sends what changed (slots, data slots, carried stack) to the client copy, if one is open. */
    public void broadcastChanges() {
        AbstractContainerMenu remote = remoteMenu;
        if (remote == null) {
            return;
        }
        for (int i = 0; i < slots.size() && i < remote.slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            if (!ItemStack.matches(stack, remote.slots.get(i).getItem())) {
                remote.setItem(i, stateId, stack.copy());
            }
        }
        for (int i = 0; i < dataSlots.size() && i < remote.dataSlots.size(); i++) {
            int value = dataSlots.get(i).get();
            if (remote.dataSlots.get(i).get() != value) {
                remote.setData(i, value);
            }
        }
        if (!ItemStack.matches(carried, remote.carried)) {
            remote.carried = carried.copy();
        }
    }

    public void broadcastFullState() {
        broadcastChanges();
    }

    public void setItem(int slotId, int stateId, ItemStack stack) {
        getSlot(slotId).set(stack);
        this.stateId = stateId;
    }

    public void setData(int id, int value) {
        dataSlots.get(id).set(value);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** The menu was closed: a carried stack goes back to the player, and a client copy closes. */
    public void removed(Player player) {
        if (remoteMenu != null) {
            StandInMenus.serverMenuRemoved(this);
        }
        if (!carried.isEmpty()) {
            player.getInventory().placeItemBackInInventory(carried);
            carried = ItemStack.EMPTY;
        }
    }

    /** Still valid while the block is there and the player within 8 blocks of it. */
    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D) <= 64.0D, true);
    }

    /**
     * A click on a slot: PICKUP (button 0 = whole stack, 1 = half / one) or QUICK_MOVE.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.QUICK_MOVE) {
            if (slotId < 0 || slotId >= slots.size() || !slots.get(slotId).mayPickup(player)) {
                return;
            }
            Slot slot = slots.get(slotId);
            ItemStack moved = quickMoveStack(player, slotId);
            // Repeats while the same item keeps moving, as shift-click does.
            while (moved != null && !moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                moved = quickMoveStack(player, slotId);
            }
            return;
        }
        if (clickType != ClickType.PICKUP || slotId < 0 || slotId >= slots.size()) {
            return;
        }
        Slot slot = slots.get(slotId);
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            if (!inSlot.isEmpty()) {
                int amount = button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
                carried = slot.safeTake(amount, Integer.MAX_VALUE, player);
            }
        } else if (slot.mayPlace(carried)) {
            if (inSlot.isEmpty() || ItemStack.isSameItemSameComponents(inSlot, carried)) {
                carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
            } else if (carried.getCount() <= slot.getMaxStackSize(carried) && slot.mayPickup(player)) {
                ItemStack taken = slot.getItem();
                slot.setByPlayer(carried);
                carried = taken;
                slot.onTake(player, taken);
            }
        } else if (ItemStack.isSameItemSameComponents(inSlot, carried) && slot.mayPickup(player)) {
            int amount = Math.min(inSlot.getCount(), carried.getMaxStackSize() - carried.getCount());
            if (amount > 0) {
                carried.grow(slot.safeTake(amount, Integer.MAX_VALUE, player).getCount());
            }
        }
        if (carried.isEmpty()) {
            carried = ItemStack.EMPTY;
        }
        slot.setChanged();
    }

    /**
     * Moves stack into slots [startIndex, endIndex): first onto equal stacks, then into empty
     * slots that accept it. Returns true if anything moved.
     */
    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int n = 0; n < endIndex - startIndex && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverseDirection ? endIndex - 1 - n : startIndex + n);
                ItemStack target = slot.getItem();
                if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                    int room = slot.getMaxStackSize(target) - target.getCount();
                    int amount = Math.min(room, stack.getCount());
                    if (amount > 0) {
                        stack.shrink(amount);
                        target.grow(amount);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        for (int n = 0; n < endIndex - startIndex && !stack.isEmpty(); n++) {
            Slot slot = slots.get(reverseDirection ? endIndex - 1 - n : startIndex + n);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                int amount = Math.min(slot.getMaxStackSize(stack), stack.getCount());
                slot.setByPlayer(stack.split(amount));
                slot.setChanged();
                moved = true;
            }
        }
        return moved;
    }
}
