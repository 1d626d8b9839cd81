// Stand-in for Minecraft's Inventory: a player's 36 main slots, 4 armour slots and off hand.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;

    public final NonNullList<ItemStack> items;
    public final NonNullList<ItemStack> armor;
    public final NonNullList<ItemStack> offhand;
    private final List<NonNullList<ItemStack>> compartments;
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this(player, null);
    }

    /** With a shared inventory: a client player's view of the same stacks as its server player's (both sides run in one process). */
    public Inventory(Player player, Inventory shared) {
        this.player = player;
        this.items = shared != null ? shared.items : NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
        this.armor = shared != null ? shared.armor : NonNullList.withSize(4, ItemStack.EMPTY);
        this.offhand = shared != null ? shared.offhand : NonNullList.withSize(1, ItemStack.EMPTY);
        this.compartments = List.of(items, armor, offhand);
    }

    public static boolean isHotbarSlot(int slot) {
        return slot >= 0 && slot < 9;
    }

    public ItemStack getSelected() {
        return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY;
    }

    /** Merges into matching stacks first, then fills empty main slots; what does not fit stays in the stack. */
    public boolean add(ItemStack stack) {
        // Merges only into main slots, in index order; Minecraft's first tries the selected slot
        // and the off hand, and puts damaged items straight into a free slot.
        if (stack.isEmpty()) {
            return false;
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack existing = items.get(i);
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack)) {
                int moved = Math.min(stack.getCount(), getMaxStackSize(existing) - existing.getCount());
                if (moved > 0) {
                    existing.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.copy());
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }

    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack) && !stack.isEmpty()) {
            player.drop(stack.copy(), false);
            stack.setCount(0);
        }
    }

    public boolean contains(ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            for (ItemStack item : list) {
                if (!item.isEmpty() && ItemStack.isSameItemSameComponents(item, stack)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs each stack's inventory tick, as the game does every player tick. */
    public void tick() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).inventoryTick(player.level(), player, i, selected == i);
            }
        }
    }

    private NonNullList<ItemStack> compartment(int slot) {
        if (slot < INVENTORY_SIZE) {
            return items;
        }
        return slot < SLOT_OFFHAND ? armor : offhand;
    }

    private int index(int slot) {
        if (slot < INVENTORY_SIZE) {
            return slot;
        }
        return slot < SLOT_OFFHAND ? slot - INVENTORY_SIZE : slot - SLOT_OFFHAND;
    }

    @Override
    public int getContainerSize() {
        return items.size() + armor.size() + offhand.size();
    }

    @Override
    public boolean isEmpty() {
        return compartments.stream().allMatch(list -> list.stream().allMatch(ItemStack::isEmpty));
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot < 0 || slot >= getContainerSize() ? ItemStack.EMPTY : compartment(slot).get(index(slot));
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItem(slot);
        ItemStack taken = stack.split(amount);
        if (stack.isEmpty()) {
            compartment(slot).set(index(slot), ItemStack.EMPTY);
        }
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        compartment(slot).set(index(slot), ItemStack.EMPTY);
        return stack;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        compartment(slot).set(index(slot), stack);
    }

    /**
     * Does nothing here; Minecraft's counts each change.
     */
    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(Player player) {
        // Ignores the argument; Minecraft's also checks how far the given player is from this one.
        return !this.player.isRemoved();
    }

    @Override
    public void clearContent() {
        compartments.forEach(NonNullList::clear);
    }
}
