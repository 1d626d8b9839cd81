/*
 * Registers the bug crate page type with JEI and builds each page from a BugCrateRecipeExtension,
 * which places its own slots. The shared base supplies the bug farm block as the title and icon,
 * and an 80-pixel-tall slice of the bug_crate texture as the background.
 */
package net.gallavo.jurassicreborn.common.jei.bugcrate;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;

import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.jei.MachineRecipeCategory;

public class BugCrateCategory extends MachineRecipeCategory<BugCrateRecipeExtension> {
    public static final RecipeType<BugCrateRecipeExtension> TYPE =
            RecipeType.create("jurassicreborn", "bug_crate", BugCrateRecipeExtension.class);

    public BugCrateCategory(IGuiHelper gui) {
        super(gui, TYPE, ModBlocks.BUG_FARM.get(), "bug_crate", 80);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, BugCrateRecipeExtension recipe, IFocusGroup focuses) {
        recipe.setRecipe(builder, focuses);
    }
}
