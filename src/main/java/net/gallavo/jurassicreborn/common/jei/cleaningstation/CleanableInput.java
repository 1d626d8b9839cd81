/*
 * Pairs an item stack, kept as given without copying, with the cleanable lookup result computed
 * once at construction.
 */
package net.gallavo.jurassicreborn.common.jei.cleaningstation;

import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.util.api.CleanableItem;

public class CleanableInput {

    public final ItemStack stack;
    public final CleanableItem cleanable;

    public CleanableInput(ItemStack stack) {
        this.stack = stack;
        this.cleanable = CleanableItem.getCleanableItem(stack);
    }
}
