package net.gallavo.jurassicreborn.common.util.api;

import java.util.List;

import javax.annotation.Nullable;

import com.mojang.datafixers.util.Pair;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * An item (or the block of a block item) the DNA digitizer sequences onto a storage disc.
 */
public interface SequencableItem {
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

    /**
     * One stack per variant JEI shows, the implementor itself by default.
     */
    default List<ItemStack> getJEIRecipeTypes() {
        return List.of(this instanceof Block block ? new ItemStack(block) : new ItemStack((Item) this));
    }

    /**
     * Each pair is a chance and the disc produced with that chance.
     */
    List<Pair<Float, ItemStack>> getChancedOutputs(ItemStack stack);
}
