package net.gallavo.jurassicreborn.common.blocks.entities.fossilcleaner;

import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineItemStackHandler;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.recipes.cleaner.CleaningRecipe;
import net.gallavo.jurassicreborn.common.util.api.CleanableItem;

import org.jetbrains.annotations.NotNull;

/**
 * Item rules for the cleaner's 11 slots.
 */
public class FossilCleanerItemHandler extends MachineItemStackHandler {
    // The level whose recipes decide what slot 0 takes, on either side.
    private final Supplier<Level> level;

    private FossilCleanerItemHandler(Supplier<Level> level) {
        super(FossilCleanerBlockEntity.SLOTS, FossilCleanerBlockEntity.INPUTS, FossilCleanerBlockEntity.OUTPUTS);
        this.level = level;
    }

    public static FossilCleanerItemHandler create(Supplier<Level> level) {
        return new FossilCleanerItemHandler(level);
    }

    @Override
    public boolean isItemValid(int slot, @NotNull ItemStack stack) {
        // Slot 0 takes cleanable items and the inputs of cleaning recipes, and slot 1 only water
        // or acetic acid buckets. Output slots always report false.
        if (slot == 0) {
            CleanableItem cleanable = CleanableItem.getCleanableItem(stack);
            return (cleanable != null && cleanable.isCleanable(stack)) || CleaningRecipe.isCleaningInput(level.get(), stack);
        }
        return slot == 1 && (stack.is(Items.WATER_BUCKET) || stack.is(ModItems.ACETIC_ACID_BUCKET.get()));
    }
}
