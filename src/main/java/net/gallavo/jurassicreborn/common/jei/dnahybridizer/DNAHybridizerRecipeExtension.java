package net.gallavo.jurassicreborn.common.jei.dnahybridizer;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.extensions.IRecipeCategoryExtension;

import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.jei.JRJeiPlugin;

/**
 * A hybridizer page: the hybrid's disc made in the assembler. A hybrid does not name the species
 * it is made from, so the page shows no inputs.
 */
public class DNAHybridizerRecipeExtension implements IRecipeCategoryExtension {
    private final ItemStack disc;

    public DNAHybridizerRecipeExtension(Dinosaur hybrid) {
        this.disc = JRJeiPlugin.createDinoDisc(hybrid, 100);
    }

    public void setRecipe(IRecipeLayoutBuilder builder, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.OUTPUT, 116, 37).addItemStack(disc);
    }
}
