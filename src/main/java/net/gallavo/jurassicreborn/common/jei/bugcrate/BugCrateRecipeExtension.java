package net.gallavo.jurassicreborn.common.jei.bugcrate;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.extensions.IRecipeCategoryExtension;

import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.util.BreedableBug;

/**
 * A bug crate page: a bug in the crate's bug slot (0), fed from its food slot (1), breeds more of
 * itself into the first bred-bug slot (2).
 */
public class BugCrateRecipeExtension implements IRecipeCategoryExtension {
    private final ItemStack bug;
    private final ItemStack food;

    public BugCrateRecipeExtension(ItemStack bug) {
        this.bug = bug.copy();
        this.food = ((BreedableBug) bug.getItem()).getFood();
    }

    public void setRecipe(IRecipeLayoutBuilder builder, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 35, 17).addItemStack(bug);
        builder.addSlot(RecipeIngredientRole.INPUT, 35, 53).addItemStack(food);
        builder.addSlot(RecipeIngredientRole.OUTPUT, 116, 17).addItemStack(bug);
    }
}
