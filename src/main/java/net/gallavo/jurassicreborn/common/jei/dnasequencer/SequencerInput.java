/*
 * Pairs an item stack with the sequencable data looked up for it once at construction, so both are
 * read as fields.
 */
package net.gallavo.jurassicreborn.common.jei.dnasequencer;

import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.util.api.SequencableItem;

public class SequencerInput {
    public final ItemStack stack;
    public final SequencableItem item;

    public SequencerInput(ItemStack stack) {
        this.stack = stack;
        this.item = SequencableItem.getSequencableItem(stack);
    }
}
