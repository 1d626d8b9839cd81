package net.gallavo.jurassicreborn.common.items.Food;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.CustomData;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.genetics.DinoDNA;

/**
 * Meat of a dinosaur. The DNA it carries sits in the stack's tag, which the digitizer copies onto
 * a disc. Every stack starts with its species' complete DNA, as a fresh kill's meat would hold it.
 */
public class DinosaurMeatItem extends Item {

    public DinosaurMeatItem(Properties properties, Dinosaur dinosaur) {
        super(properties.component(DataComponents.CUSTOM_DATA, CustomData.of(dna(dinosaur))));
    }

    private static CompoundTag dna(Dinosaur dinosaur) {
        CompoundTag tag = new CompoundTag();
        new DinoDNA(dinosaur, 100, "").writeToNBT(tag);
        return tag;
    }
}
