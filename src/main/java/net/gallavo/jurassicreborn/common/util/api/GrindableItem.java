package net.gallavo.jurassicreborn.common.util.api;

import javax.annotation.Nullable;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * An item (or the block of a block item) the fossil grinder takes.
 */
public interface GrindableItem {
    @Nullable
    static GrindableItem getGrindableItem(ItemStack stack) {
        return ItemOrBlock.find(stack, GrindableItem.class);
    }

    boolean isGrindable(ItemStack stack);

    ItemStack getGroundItem(ItemStack stack, RandomSource random);
}
