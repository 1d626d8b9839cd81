package net.gallavo.jurassicreborn.common.util.api;

import javax.annotation.Nullable;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

/**
 * An item (or the block of a block item) the fossil grinder takes.
 */
public interface GrindableItem {
    @Nullable
    static GrindableItem getGrindableItem(ItemStack stack) {
        if (stack.getItem() instanceof GrindableItem grindable) {
            return grindable;
        }
        return stack.getItem() instanceof BlockItem blockItem && blockItem.getBlock() instanceof GrindableItem grindable ? grindable : null;
    }

    boolean isGrindable(ItemStack stack);
}
