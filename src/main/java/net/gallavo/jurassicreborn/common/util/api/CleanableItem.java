package net.gallavo.jurassicreborn.common.util.api;

import javax.annotation.Nullable;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

/**
 * An item (or the block of a block item) the fossil cleaner cleans into something else.
 */
public interface CleanableItem {
    @Nullable
    static CleanableItem getCleanableItem(ItemStack stack) {
        if (stack.getItem() instanceof CleanableItem cleanable) {
            return cleanable;
        }
        return stack.getItem() instanceof BlockItem blockItem && blockItem.getBlock() instanceof CleanableItem cleanable ? cleanable : null;
    }

    boolean isCleanable(ItemStack stack);

    ItemStack getCleanedItem(ItemStack stack, RandomSource random);
}
