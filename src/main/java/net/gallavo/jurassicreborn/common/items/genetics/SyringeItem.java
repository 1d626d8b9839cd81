package net.gallavo.jurassicreborn.common.items.genetics;

import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.genetics.DinoDNA;

/**
 * A syringe filled with one dinosaur's DNA.
 */
public class SyringeItem extends DNAContainerItem {
    public SyringeItem(Properties properties) {
        super(properties);
    }

    public Dinosaur getDinosaur(ItemStack stack) {
        DinoDNA dna = DinoDNA.fromStack(stack);
        return dna == null ? Dinosaur.EMPTY : dna.getDinosaur();
    }
}
