/*
 * Presents a machine's item handler as a vanilla RecipeInput so recipes can read its slots by
 * index. getItem and size read the handler on every call, with no copy taken here.
 */
package net.gallavo.jurassicreborn.common.recipes;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * A machine's slots and its tank, as one recipe input.
 */
public class FluidAndItemRecipeWrapper implements RecipeInput {
    private final IItemHandler items;
    private final IFluidHandler tank;

    /**
     * The handler and tank are kept as given; the same instances are read on each later call.
     */
    public FluidAndItemRecipeWrapper(IItemHandler items, IFluidHandler tank) {
        this.items = items;
        this.tank = tank;
    }

    @Override
    public ItemStack getItem(int index) {
        return items.getStackInSlot(index);
    }

    @Override
    public int size() {
        return items.getSlots();
    }
}
