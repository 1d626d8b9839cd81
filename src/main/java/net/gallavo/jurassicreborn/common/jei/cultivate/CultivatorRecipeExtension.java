package net.gallavo.jurassicreborn.common.jei.cultivate;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.extensions.IRecipeCategoryExtension;

import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.items.ModItems;

/**
 * A cultivator page: the live-born dinosaur that comes out of a cultivator. Nothing says what goes
 * in, so the page shows only the result.
 */
public class CultivatorRecipeExtension implements IRecipeCategoryExtension {
    private final ItemStack output;

    public CultivatorRecipeExtension(CultivateInput input) {
        this.output = new ItemStack(ModItems.hatchedDinoEggs.get(input.dino).get());
    }

    public void setRecipe(IRecipeLayoutBuilder builder, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.OUTPUT, 80, 35).addItemStack(output);
    }
}
