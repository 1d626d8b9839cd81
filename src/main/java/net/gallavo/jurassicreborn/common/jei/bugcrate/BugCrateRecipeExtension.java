package net.gallavo.jurassicreborn.common.jei.bugcrate;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.extensions.IRecipeCategoryExtension;

import net.minecraft.world.item.ItemStack;

/**
 * A bug crate page: a bug in the crate's bug slot breeds more of itself.
 */
public class BugCrateRecipeExtension implements IRecipeCategoryExtension {
    private final ItemStack bug;

    public BugCrateRecipeExtension(ItemStack bug) {
        this.bug = bug.copy();
    }

    public void setRecipe(IRecipeLayoutBuilder builder, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 35, 17).addItemStack(bug);
        builder.addSlot(RecipeIngredientRole.OUTPUT, 116, 17).addItemStack(bug);
    }
}
