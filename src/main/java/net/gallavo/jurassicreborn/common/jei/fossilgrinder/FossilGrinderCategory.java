/*
 * Registers the fossil grinder's JEI category under "jurassicreborn:fossil_grinder", built on the
 * fossil grinder block. Each page lays itself out through its FossilGrinderRecipeExtension.
 */
package net.gallavo.jurassicreborn.common.jei.fossilgrinder;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;

import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.jei.MachineRecipeCategory;

public class FossilGrinderCategory extends MachineRecipeCategory<FossilGrinderRecipeExtension> {
    public static final RecipeType<FossilGrinderRecipeExtension> TYPE =
            RecipeType.create("jurassicreborn", "fossil_grinder", FossilGrinderRecipeExtension.class);

    public FossilGrinderCategory(IGuiHelper gui) {
        super(gui, TYPE, ModBlocks.FOSSIL_GRINDER.get(), "fossil_grinder", 80);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, FossilGrinderRecipeExtension recipe, IFocusGroup focuses) {
        // The category keeps no slot layout; the recipe places its own input and output.
        recipe.setRecipe(builder, focuses);
    }
}
