package net.gallavo.jurassicreborn.common.items.genetics;

import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.genetics.DinoDNA;

/**
 * A test tube of dinosaur DNA.
 */
public class DNAItem extends DNAContainerItem {
    public DNAItem(Properties properties) {
        super(properties);
    }

    public Dinosaur getDinosaur(ItemStack stack) {
        DinoDNA dna = DinoDNA.fromStack(stack);
        return dna == null ? Dinosaur.EMPTY : dna.getDinosaur();
    }
}
