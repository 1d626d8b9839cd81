/*
 * Pairs an item stack with the grindable data looked up for it once at construction, so both are
 * read as fields.
 */
package net.gallavo.jurassicreborn.common.jei.fossilgrinder;

import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.util.api.GrindableItem;

public class GrinderInput {
    public final ItemStack stack;
    public final GrindableItem grindable;

    public GrinderInput(ItemStack stack) {
        this.stack = stack;
        this.grindable = GrindableItem.getGrindableItem(stack);
    }
}
