package net.gallavo.jurassicreborn.common.jei.fossilgrinder;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.extensions.IRecipeCategoryExtension;

import net.minecraft.world.item.ItemStack;

/**
 * A fossil grinder page: the grindable item in the first input slot. A grindable item does not
 * say what it grinds into, so the page has no output.
 */
public class FossilGrinderRecipeExtension implements IRecipeCategoryExtension {
    private final ItemStack input;

    public FossilGrinderRecipeExtension(GrinderInput input) {
        this.input = input.stack.copy();
    }

    public void setRecipe(IRecipeLayoutBuilder builder, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 30, 17).addItemStack(input);
    }
}
