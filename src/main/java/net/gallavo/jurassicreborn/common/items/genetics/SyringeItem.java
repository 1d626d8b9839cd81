package net.gallavo.jurassicreborn.common.items.genetics;

import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;

/**
 * A syringe filled with one dinosaur's DNA; ModItems.SYRINGES holds one per species.
 */
public class SyringeItem extends DNAContainerItem {
    public final Dinosaur dinosaur;

    public SyringeItem(Properties properties, Dinosaur dinosaur) {
        super(properties);
        this.dinosaur = dinosaur;
    }

    /**
     * The syringe's own species, whatever its tag says.
     */
    @Override
    public Dinosaur getDinosaur(ItemStack stack) {
        return dinosaur;
    }
}
