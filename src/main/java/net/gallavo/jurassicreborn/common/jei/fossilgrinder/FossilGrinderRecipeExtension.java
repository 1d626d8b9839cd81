package net.gallavo.jurassicreborn.common.jei.fossilgrinder;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.extensions.IRecipeCategoryExtension;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * A fossil grinder page: the grindable item in the first input slot (0) and what it grinds into
 * in the first output slot (9), as the grinder's menu has them.
 */
public class FossilGrinderRecipeExtension implements IRecipeCategoryExtension {
    private final ItemStack input;
    private final ItemStack output;

    public FossilGrinderRecipeExtension(GrinderInput input) {
        this.input = input.stack.copy();
        this.output = input.grindable.getGroundItem(input.stack, RandomSource.create(0L));
    }

    public void setRecipe(IRecipeLayoutBuilder builder, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 30, 17).addItemStack(input);
        builder.addSlot(RecipeIngredientRole.OUTPUT, 116, 17).addItemStack(output);
    }
}
