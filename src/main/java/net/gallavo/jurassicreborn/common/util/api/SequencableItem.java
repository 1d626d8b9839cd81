package net.gallavo.jurassicreborn.common.util.api;

import javax.annotation.Nullable;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.items.misc.RebornIngredientItem;

/**
 * An item (or the block of a block item) the DNA digitizer sequences onto a storage disc. JEI
 * shows one page per stack of getJEIRecipeTypes, with the discs of getChancedOutputs.
 */
public interface SequencableItem extends RebornIngredientItem {
    @Nullable
    static SequencableItem getSequencableItem(ItemStack stack) {
        return ItemOrBlock.find(stack, SequencableItem.class);
    }

    static boolean isSequencableItem(ItemStack stack) {
        SequencableItem sequencable = getSequencableItem(stack);
        return sequencable != null && sequencable.isSequencable(stack);
    }

    boolean isSequencable(ItemStack stack);

    ItemStack getSequenceOutput(ItemStack stack, RandomSource random);
}
