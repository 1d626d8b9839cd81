/*
 * Registers the incubator's JEI category under "jurassicreborn:incubator", built on the incubator
 * block. Page layout is left to each IncubatorRecipeExtension.
 */
package net.gallavo.jurassicreborn.common.jei.incubator;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;

import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.jei.MachineRecipeCategory;

public class IncubatorRecipeCategory extends MachineRecipeCategory<IncubatorRecipeExtension> {
    public static final RecipeType<IncubatorRecipeExtension> TYPE =
            RecipeType.create("jurassicreborn", "incubator", IncubatorRecipeExtension.class);

    public IncubatorRecipeCategory(IGuiHelper gui) {
        super(gui, TYPE, ModBlocks.INCUBATOR.get(), "incubator", 80);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, IncubatorRecipeExtension recipe, IFocusGroup focuses) {
        // Delegates to the recipe, which knows the egg and hatched-egg stacks and where they go.
        recipe.setRecipe(builder, focuses);
    }
}
