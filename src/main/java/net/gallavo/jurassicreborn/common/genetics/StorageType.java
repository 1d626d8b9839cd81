/*
 * Contract for a DNA storage: build an item from the held DNA, save it, load it from NBT, and
 * describe it in tooltips.
 */
package net.gallavo.jurassicreborn.common.genetics;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public interface StorageType {
    ItemStack createItem();

    void saveAdditional(CompoundTag compound);

    DNA load(CompoundTag compound);

    void addInformation(ItemStack stack, List<Component> tooltip);
}
