package net.gallavo.jurassicreborn.common.jei.dnacombinator;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.extensions.IRecipeCategoryExtension;

import net.minecraft.world.item.ItemStack;

/**
 * A combinator page: two discs of one profile in the assembler's slots 0 and 1 are combined into a
 * disc of that profile.
 */
public class DNACombinatorRecipeExtension implements IRecipeCategoryExtension {
    private final ItemStack disc;

    public DNACombinatorRecipeExtension(ItemStack disc) {
        this.disc = disc.copy();
    }

    public void setRecipe(IRecipeLayoutBuilder builder, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 62, 26).addItemStack(disc);
        builder.addSlot(RecipeIngredientRole.INPUT, 62, 46).addItemStack(disc);
        builder.addSlot(RecipeIngredientRole.OUTPUT, 116, 37).addItemStack(disc);
    }
}
