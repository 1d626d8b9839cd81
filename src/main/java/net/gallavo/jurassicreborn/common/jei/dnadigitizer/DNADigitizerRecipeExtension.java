/*
 * Describes one DNA digitizer recipe as an input sample, a storage disc and a cycling set of
 * results. fromSequencable strips chances, and the constructor copies and filters the stacks
 * before setRecipe places them.
 */
package net.gallavo.jurassicreborn.common.jei.dnadigitizer;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.extensions.IRecipeCategoryExtension;

import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNADigitizer.DNADigitizerBlockEntity;
import net.gallavo.jurassicreborn.common.items.ModItems;

public class DNADigitizerRecipeExtension implements IRecipeCategoryExtension {

    private final ItemStack input;
    private final List<ItemStack> outputs;

    public DNADigitizerRecipeExtension(ItemStack input, List<ItemStack> outputs) {
        this.input = input.copy();
        // Empty stacks are dropped and the rest are copied into an unmodifiable list, so later
        // edits to the caller's stacks leave the display unchanged.
        this.outputs = outputs.stream().filter(stack -> !stack.isEmpty()).map(ItemStack::copy).toList();
    }

    /**
     * Discards each chance value and keeps the stacks in order; the constructor removes empty
     * ones.
     */
    public static DNADigitizerRecipeExtension fromSequencable(ItemStack input, List<Pair<Float, ItemStack>> chancedOutputs) {
        List<ItemStack> outputs = new ArrayList<>();
        for (Pair<Float, ItemStack> output : chancedOutputs) {
            outputs.add(output.getSecond());
        }
        return new DNADigitizerRecipeExtension(input, outputs);
    }

    public ItemStack getInput() {
        // Returns the stored copy itself, so a caller that changes it changes this recipe.
        return input;
    }

    public void setRecipe(IRecipeLayoutBuilder builder, IFocusGroup focuses) {
        // Extraction inputs sit in a different slot of the digitizer texture
        int inputX = DNADigitizerBlockEntity.isExtractionInput(input) ? 23 : 5;

        builder.addSlot(RecipeIngredientRole.INPUT, inputX, 4).addItemStack(input);
        builder.addSlot(RecipeIngredientRole.INPUT, 63, 42).addItemStack(new ItemStack(ModItems.STORAGE_DISC.get()));

        if (!outputs.isEmpty()) {
            // One output slot cycles through every result; with no outputs the slot is skipped.
            builder.addSlot(RecipeIngredientRole.OUTPUT, 115, 4).addItemStacks(outputs);
        }
    }
}
