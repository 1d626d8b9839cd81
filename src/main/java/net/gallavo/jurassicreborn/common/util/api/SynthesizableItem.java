package net.gallavo.jurassicreborn.common.util.api;

import javax.annotation.Nullable;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

/**
 * An item (or the block of a block item) the archived DNA synthesizer took.
 */
public interface SynthesizableItem {
    @Nullable
    static SynthesizableItem getSynthesizableItem(ItemStack stack) {
        if (stack.getItem() instanceof SynthesizableItem synthesizable) {
            return synthesizable;
        }
        return stack.getItem() instanceof BlockItem blockItem && blockItem.getBlock() instanceof SynthesizableItem synthesizable ? synthesizable : null;
    }
}
