/*
 * Registers the skeleton assembler's JEI recipe category under jurassicreborn:skeleton_assembly,
 * shown with the skeleton assembly block. Laying out each recipe is handed to the recipe
 * extension, which places its own slots on the builder using the current focuses.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.skeletonassembly;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;

import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.jei.MachineRecipeCategory;
import net.gallavo.jurassicreborn.common.jei.skeletonassembly.SkeletonAssemblyRecipeExtension;

public class SkeletonAssemblyCategory extends MachineRecipeCategory<SkeletonAssemblyRecipeExtension> {
    /**
     * Recipes must be registered with this same type so that JEI lists them under this category.
     */
    public static final RecipeType<SkeletonAssemblyRecipeExtension> TYPE =
            RecipeType.create("jurassicreborn", "skeleton_assembly", SkeletonAssemblyRecipeExtension.class);

    public SkeletonAssemblyCategory(IGuiHelper gui) {
        // Tall enough for the 5x5 grid.
        super(gui, TYPE, ModBlocks.SKELETON_ASSEMBLY.get(), "skeleton_assembly", 98);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, SkeletonAssemblyRecipeExtension recipe, IFocusGroup focuses) {
        recipe.setRecipe(builder, focuses);
    }
}
