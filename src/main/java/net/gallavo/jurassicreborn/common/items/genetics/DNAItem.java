package net.gallavo.jurassicreborn.common.items.genetics;

import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;

/**
 * A test tube of one dinosaur's DNA; ModItems.DINOSAUR_DNAS holds one per species.
 */
public class DNAItem extends DNAContainerItem {
    public final Dinosaur dinosaur;

    public DNAItem(Properties properties, Dinosaur dinosaur) {
        super(properties);
        this.dinosaur = dinosaur;
    }

    /**
     * The tube's own species, whatever its tag says.
     */
    @Override
    public Dinosaur getDinosaur(ItemStack stack) {
        return dinosaur;
    }
}
