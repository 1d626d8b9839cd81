package net.gallavo.jurassicreborn.common.items.genetics;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.genetics.PlantDNA;
import net.gallavo.jurassicreborn.common.util.ItemStackNbtUtil;

/**
 * A plant callus, the egg processor's output for plant DNA; it carries the plant's DNA in its tag.
 */
public class PlantCallusItem extends DNAContainerItem {
    public PlantCallusItem(Properties properties) {
        super(properties);
    }

    public ItemStack getPlantInstance(PlantDNA dna) {
        ItemStack callus = new ItemStack(this);
        CompoundTag tag = new CompoundTag();
        dna.writeToNBT(tag);
        ItemStackNbtUtil.setTag(callus, tag);
        return callus;
    }
}
