// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.neoforged.neoforge.items;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A menu slot over one slot of an IItemHandler. */
public class SlotItemHandler extends Slot {
    private static final Container EMPTY_CONTAINER = new Container() {
        @Override public ItemStack getItem(int slot) { return ItemStack.EMPTY; }
        @Override public ItemStack removeItem(int slot, int amount) { return ItemStack.EMPTY; }
        @Override public void setItem(int slot, ItemStack stack) { }
        @Override public void setChanged() { }
    };

    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        super(EMPTY_CONTAINER, index, xPosition, yPosition);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return !stack.isEmpty() && itemHandler.isItemValid(index, stack);
    }

    @Override
    public ItemStack getItem() {
        return itemHandler.getStackInSlot(index);
    }

    @Override
    public void set(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(index, stack);
        setChanged();
    }

    @Override
    public int getMaxStackSize() {
        return itemHandler.getSlotLimit(index);
    }

    /** How many of stack this slot can hold, found by simulated inserts (nothing is changed). */
    @Override
    public int getMaxStackSize(ItemStack stack) {
        // NeoForge briefly empties a modifiable slot before simulating and returns only what fits
        // there; this stub simulates into the occupied slot, adds the current count, and for a
        // different item returns the slot limit capped by the stack size.
        ItemStack maxAdd = stack.copyWithCount(stack.getMaxStackSize());
        ItemStack current = itemHandler.getStackInSlot(index);
        if (current.isEmpty() || ItemStack.isSameItemSameComponents(current, stack)) {
            ItemStack remainder = itemHandler.insertItem(index, maxAdd, true);
            return current.getCount() + maxAdd.getCount() - remainder.getCount();
        }
        return Math.min(itemHandler.getSlotLimit(index), stack.getMaxStackSize());
    }

    @Override
    public boolean mayPickup(Player player) {
        return !itemHandler.extractItem(index, 1, true).isEmpty();
    }

    @Override
    public ItemStack remove(int amount) {
        return itemHandler.extractItem(index, amount, false);
    }
}
