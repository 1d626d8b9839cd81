/*
 * Builds one hybridizer page from a hybrid dinosaur. Its parents and the hybrid each become a
 * quality-100 disc. setRecipe then puts the parent discs in a column of input slots and the
 * hybrid's disc in the single output slot.
 */
package net.gallavo.jurassicreborn.common.jei.dnahybridizer;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.extensions.IRecipeCategoryExtension;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.entities.EntityUtils.Hybrid;
import net.gallavo.jurassicreborn.common.jei.JRJeiPlugin;

/**
 * A hybridizer page: the parents' discs in the assembler's two drives (slots 0 and 1) give the
 * hybrid's disc in its output (11).
 */
public class DNAHybridizerRecipeExtension implements IRecipeCategoryExtension {
    private final List<ItemStack> parents;
    private final ItemStack disc;

    public DNAHybridizerRecipeExtension(Dinosaur hybrid) {
        // The cast needs the dinosaur passed in to be a Hybrid; any other Dinosaur throws
        // ClassCastException here. The order from getParents decides which drive shows which
        // parent.
        this.parents = ((Hybrid) hybrid).getParents().stream().map(parent -> JRJeiPlugin.createDinoDisc(parent, 100)).toList();
        this.disc = JRJeiPlugin.createDinoDisc(hybrid, 100);
    }

    public void setRecipe(IRecipeLayoutBuilder builder, IFocusGroup focuses) {
        for (int drive = 0; drive < parents.size(); drive++) {
            // Each drive sits 20 pixels below the one before it: drive 0 is at y 26 and drive 1 at
            // y 46.
            builder.addSlot(RecipeIngredientRole.INPUT, 62, 26 + drive * 20).addItemStack(parents.get(drive));
        }
        builder.addSlot(RecipeIngredientRole.OUTPUT, 116, 37).addItemStack(disc);
    }
}
