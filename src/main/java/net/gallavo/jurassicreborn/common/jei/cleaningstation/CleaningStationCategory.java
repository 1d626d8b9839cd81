/*
 * Registers the cleaning station page type with JEI under the fossil cleaner block. That block's
 * name and item give the title and icon, and its fossil_cleaner texture, cropped to 80 pixels
 * high, forms the background. Laying out each page's slots is left to the recipe extension.
 */
package net.gallavo.jurassicreborn.common.jei.cleaningstation;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;

import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.jei.MachineRecipeCategory;

public class CleaningStationCategory extends MachineRecipeCategory<CleaningStationRecipeExtension> {
    public static final RecipeType<CleaningStationRecipeExtension> TYPE =
            RecipeType.create("jurassicreborn", "cleaning_station", CleaningStationRecipeExtension.class);

    public CleaningStationCategory(IGuiHelper gui) {
        super(gui, TYPE, ModBlocks.FOSSIL_CLEANER.get(), "fossil_cleaner", 80);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, CleaningStationRecipeExtension recipe, IFocusGroup focuses) {
        recipe.setRecipe(builder, focuses);
    }
}
