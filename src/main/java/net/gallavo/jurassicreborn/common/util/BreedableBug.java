package net.gallavo.jurassicreborn.common.util;

import net.minecraft.world.item.ItemStack;

/**
 * Marks an item as a bug the bug crate breeds.
 */
public interface BreedableBug {
    static boolean isBug(ItemStack stack) {
        return !stack.isEmpty() && stack.getItem() instanceof BreedableBug;
    }

    /**
     * What the bug eats from the crate's food slot.
     */
    ItemStack getFood();
}
