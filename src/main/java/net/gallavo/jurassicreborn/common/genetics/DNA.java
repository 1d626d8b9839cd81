/*
 * Abstract base for DNA records: it stores an integer quality and requires subclasses to write
 * themselves to NBT and add tooltip lines.
 */
package net.gallavo.jurassicreborn.common.genetics;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public abstract class DNA {
    protected int quality;

    public DNA(String name, int quality) {
        this.quality = quality;
    }

    public abstract void writeToNBT(CompoundTag compound);

    public int getDNAQuality() {
        return quality;
    }

    public abstract void addInformation(ItemStack stack, List<Component> tooltip);
}
