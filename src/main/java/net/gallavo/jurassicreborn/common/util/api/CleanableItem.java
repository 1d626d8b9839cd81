package net.gallavo.jurassicreborn.common.util.api;

import javax.annotation.Nullable;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * An item (or the block of a block item) the fossil cleaner cleans into something else.
 */
public interface CleanableItem {
    @Nullable
    static CleanableItem getCleanableItem(ItemStack stack) {
        return ItemOrBlock.find(stack, CleanableItem.class);
    }

    boolean isCleanable(ItemStack stack);

    ItemStack getCleanedItem(ItemStack stack, RandomSource random);
}
