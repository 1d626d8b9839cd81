/*
 * Registers the cultivator page type with JEI, backed by the cultivator block and the top 80
 * pixels of its texture. setRecipe hands the layout builder to the page's own extension, which
 * decides every slot.
 */
package net.gallavo.jurassicreborn.common.jei.cultivate;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;

import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.jei.MachineRecipeCategory;

public class CultivatorRecipeCategory extends MachineRecipeCategory<CultivatorRecipeExtension> {
    public static final RecipeType<CultivatorRecipeExtension> TYPE =
            RecipeType.create("jurassicreborn", "cultivator", CultivatorRecipeExtension.class);

    public CultivatorRecipeCategory(IGuiHelper gui) {
        super(gui, TYPE, ModBlocks.CULTIVATOR.get(), "cultivator", 80);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, CultivatorRecipeExtension recipe, IFocusGroup focuses) {
        recipe.setRecipe(builder, focuses);
    }
}
