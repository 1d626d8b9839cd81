/*
 * Pairs an item stack with the synthesizable data looked up for it once at construction, so both
 * are read as fields.
 */
package net.gallavo.jurassicreborn.common.jei.dnasynthesizer;

import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.util.api.SynthesizableItem;

public class SynthesizerInput {
    public final ItemStack stack;
    public final SynthesizableItem item;

    public SynthesizerInput(ItemStack stack) {
        this.stack = stack;
        this.item = SynthesizableItem.getSynthesizableItem(stack);
    }
}
