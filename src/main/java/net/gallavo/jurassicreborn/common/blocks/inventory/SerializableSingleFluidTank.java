/*
 * Lets a machine save the tank as a compound tag and load it back. serializeNBT and deserializeNBT
 * wrap FluidTank's writeToNBT and readFromNBT. The capacity and validator given at construction
 * decide how much fluid fits and which fluids the tank accepts.
 */
package net.gallavo.jurassicreborn.common.blocks.inventory;

import java.util.function.Predicate;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * A one-fluid tank that MachineBlockEntity saves and loads with the machine.
 */
public class SerializableSingleFluidTank extends FluidTank {
    public SerializableSingleFluidTank(int capacity, Predicate<FluidStack> validator) {
        super(capacity, validator);
    }

    public CompoundTag serializeNBT(HolderLookup.Provider registries) {
        return writeToNBT(registries, new CompoundTag());
    }

    public void deserializeNBT(HolderLookup.Provider registries, CompoundTag tag) {
        readFromNBT(registries, tag);
    }
}
