package net.gallavo.jurassicreborn.common.items.genetics;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;
import net.gallavo.jurassicreborn.common.genetics.DinoDNA;
import net.gallavo.jurassicreborn.common.genetics.PlantDNA;

/**
 * A storage disc, blank or holding one DNA profile.
 */
public class StorageDiscItem extends DNAContainerItem {
    private static final int DINOSAUR_MODEL = 1;
    private static final int PLANT_MODEL = 2;

    public StorageDiscItem(Properties properties) {
        super(properties);
    }

    /**
     * Picks the disc's model from the DNA already on it: dinosaur, plant, or the blank disc.
     */
    public static void applyCustomModelData(ItemStack stack) {
        if (DinoDNA.fromStack(stack) != null) {
            stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(DINOSAUR_MODEL));
        } else if (PlantDNA.fromStack(stack) != null) {
            stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(PLANT_MODEL));
        } else {
            stack.remove(DataComponents.CUSTOM_MODEL_DATA);
        }
    }
}
