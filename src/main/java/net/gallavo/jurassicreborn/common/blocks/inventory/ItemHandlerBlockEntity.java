package net.gallavo.jurassicreborn.common.blocks.inventory;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

/**
 * A block entity that keeps its items in an item handler, which MachineBlockEntity saves.
 */
public interface ItemHandlerBlockEntity {
    IItemHandlerModifiable getItemHandler();

    /**
     * The live stack, so callers may shrink it in place.
     */
    default ItemStack getItem(int slot) {
        return getItemHandler().getStackInSlot(slot);
    }

    default void setItem(int slot, ItemStack stack) {
        getItemHandler().setStackInSlot(slot, stack);
    }
}
