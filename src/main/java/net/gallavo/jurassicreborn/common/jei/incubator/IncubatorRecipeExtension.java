/*
 * Turns an incubator input into two stacks, the dinosaur's egg and its hatched egg. It places them
 * as one input slot and one output slot on a JEI page.
 */
package net.gallavo.jurassicreborn.common.jei.incubator;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.extensions.IRecipeCategoryExtension;

import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.items.ModItems;

/**
 * An incubator page: the dinosaur's egg in the first egg slot hatches into its hatched egg.
 */
public class IncubatorRecipeExtension implements IRecipeCategoryExtension {
    private final ItemStack egg;
    private final ItemStack hatched;

    public IncubatorRecipeExtension(IncubatorInput input) {
        // If either lookup yields null for this dinosaur, the chained get() throws
        // NullPointerException while the page is being built.
        this.egg = new ItemStack(ModItems.dinoEggs.get(input.dinosaur).get());
        this.hatched = new ItemStack(ModItems.hatchedDinoEggs.get(input.dinosaur).get());
    }

    public void setRecipe(IRecipeLayoutBuilder builder, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 26, 35).addItemStack(egg);
        // The input at x 26 and the output at x 152 share row y 35, so egg and result sit on one
        // line.
        builder.addSlot(RecipeIngredientRole.OUTPUT, 152, 35).addItemStack(hatched);
    }
}
