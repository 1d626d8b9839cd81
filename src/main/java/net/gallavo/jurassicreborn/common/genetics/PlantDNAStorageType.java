/*
 * Stores plant DNA: load reads a PlantDNA from NBT and keeps it, then createItem, saveAdditional
 * and addInformation work from that held record. createItem looks up the plant by id and then its
 * registered DNA item.
 */
package net.gallavo.jurassicreborn.common.genetics;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.plants.Plant;
import net.gallavo.jurassicreborn.common.plants.PlantHandler;
import net.gallavo.jurassicreborn.common.util.ItemStackNbtUtil;

public class PlantDNAStorageType implements StorageType {
    private PlantDNA dna;

    @Override
    public ItemStack createItem() {
        // Returns an empty stack when nothing has been loaded.
        if (dna == null) {
            return ItemStack.EMPTY;
        }

        Plant plant = PlantHandler.getPlantById(dna.getPlant());
        DeferredHolder<Item, ? extends Item> dnaItem = ModItems.PLANT_DNAS.get(plant);

        // Plants with no registered DNA item also yield an empty stack.
        if (dnaItem == null) {
            return ItemStack.EMPTY;
        }

        // A single item whose tag holds the DNA's NBT.
        ItemStack output = new ItemStack(dnaItem.get(), 1);

        CompoundTag compound = new CompoundTag();
        this.dna.writeToNBT(compound);

        ItemStackNbtUtil.setTag(output, compound);

        return output;
    }

    @Override
    public void saveAdditional(CompoundTag compound) {
        // This and addInformation dereference the held DNA, so a prior load call is required.
        this.dna.writeToNBT(compound);
    }

    @Override
    public DNA load(CompoundTag compound) {
        this.dna = PlantDNA.readFromNBT(compound);

        return this.dna;
    }

    @Override
    public void addInformation(ItemStack stack, List<Component> tooltip) {
        this.dna.addInformation(stack, tooltip);
    }
}
