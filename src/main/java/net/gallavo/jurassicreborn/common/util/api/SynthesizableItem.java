package net.gallavo.jurassicreborn.common.util.api;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;

/**
 * An item (or the block of a block item) the archived DNA synthesizer took.
 */
public interface SynthesizableItem {
    @Nullable
    static SynthesizableItem getSynthesizableItem(ItemStack stack) {
        return ItemOrBlock.find(stack, SynthesizableItem.class);
    }
}
