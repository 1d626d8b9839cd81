package net.gallavo.jurassicreborn.common.util.api;

import javax.annotation.Nullable;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

/**
 * Finds the part of a stack that implements one of these interfaces: its item, or else the block
 * of a block item.
 */
final class ItemOrBlock {
    private ItemOrBlock() {
    }

    @Nullable
    static <T> T find(ItemStack stack, Class<T> type) {
        Object holder = stack.getItem();
        if (!type.isInstance(holder) && holder instanceof BlockItem blockItem) {
            holder = blockItem.getBlock();
        }
        return type.isInstance(holder) ? type.cast(holder) : null;
    }
}
