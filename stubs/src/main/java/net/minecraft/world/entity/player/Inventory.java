// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** A player's 36 main slots (0-8 the hotbar), 4 armour slots and the offhand slot (index 40). */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    private static final int SELECTION_SIZE = 9;

    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    public static boolean isHotbarSlot(int index) { return index >= 0 && index < SELECTION_SIZE; }

    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    /** Merges the stack into matching stacks, then free slots; the stack shrinks by what fit. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        // Merging starts at slot 0, while the real inventory first tries the selected slot and the
        // offhand.
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack slot = items.get(i);
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                int move = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                if (move > 0) {
                    slot.grow(move);
                    stack.shrink(move);
                }
            }
        }
        // Damaged stacks get no special case here; the real add puts such a stack straight into a
        // free slot.
        while (!stack.isEmpty()) {
            int free = getFreeSlot();
            if (free < 0) {
                break;
            }
            int move = Math.min(stack.getCount(), stack.getMaxStackSize());
            items.set(free, stack.copyWithCount(move));
            stack.shrink(move);
        }
        setChanged();
        return stack.isEmpty();
    }

    public void placeItemBackInInventory(ItemStack stack) {
        // Any part that does not fit stays in the stack; the real method drops it at the player.
        add(stack);
    }

    private NonNullList<ItemStack> compartmentOf(int[] index) {
        for (NonNullList<ItemStack> compartment : compartments) {
            if (index[0] < compartment.size()) {
                return compartment;
            }
            index[0] -= compartment.size();
        }
        return null;
    }

    @Override
    public ItemStack getItem(int slot) {
        int[] index = {slot};
        NonNullList<ItemStack> compartment = compartmentOf(index);
        return compartment == null ? ItemStack.EMPTY : compartment.get(index[0]);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty() || amount <= 0) {
            return ItemStack.EMPTY;
        }
        ItemStack taken = stack.split(amount);
        if (stack.isEmpty()) {
            setItem(slot, ItemStack.EMPTY);
        }
        setChanged();
        return taken;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        int[] index = {slot};
        NonNullList<ItemStack> compartment = compartmentOf(index);
        if (compartment != null) {
            compartment.set(index[0], stack);
        }
    }

    /**
     * Does nothing here, while the real inventory counts its changes.
     */
    @Override
    public void setChanged() { }
}
