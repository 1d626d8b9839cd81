package net.gallavo.jurassicreborn.common.jei.cleaningstation;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.extensions.IRecipeCategoryExtension;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * A fossil cleaner page: the item in slot 0 and a water bucket in slot 1, as the cleaner's menu
 * orders them. The cleaner picks its result at random, so the page shows one result it can give.
 */
public class CleaningStationRecipeExtension implements IRecipeCategoryExtension {
    private final ItemStack input;
    private final ItemStack output;

    public CleaningStationRecipeExtension(CleanableInput input) {
        this.input = input.stack.copy();
        this.output = input.cleanable.getCleanedItem(input.stack, RandomSource.create(0L));
    }

    public void setRecipe(IRecipeLayoutBuilder builder, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 35, 17).addItemStack(input);
        builder.addSlot(RecipeIngredientRole.INPUT, 35, 53).addItemStack(new ItemStack(Items.WATER_BUCKET));
        builder.addSlot(RecipeIngredientRole.OUTPUT, 116, 17).addItemStack(output);
    }
}
