/*
 * Defines the JEI category for DNA hybridizer pages under the recipe type
 * "jurassicreborn:dna_hybridizer". It is built on the DNA assembler block through the shared
 * MachineRecipeCategory base. Each page lays itself out through its DNAHybridizerRecipeExtension.
 */
package net.gallavo.jurassicreborn.common.jei.dnahybridizer;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.network.chat.Component;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.jei.MachineRecipeCategory;

public class DNAHybridizerCategory extends MachineRecipeCategory<DNAHybridizerRecipeExtension> {
    /**
     * JEI matches recipes to this category by this type, so recipes registered under it are drawn
     * by this class.
     */
    public static final RecipeType<DNAHybridizerRecipeExtension> TYPE =
            RecipeType.create("jurassicreborn", "dna_hybridizer", DNAHybridizerRecipeExtension.class);

    public DNAHybridizerCategory(IGuiHelper gui) {
        super(gui, TYPE, ModBlocks.DNA_ASSEMBLER.get(), "dna_assembler_extended", 80);
    }

    // One assembler block serves both modes, so each page takes its mode's name.
    @Override
    public Component getTitle() {
        return Component.translatable("container.dna_assembler.hybridizer");
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, DNAHybridizerRecipeExtension recipe, IFocusGroup focuses) {
        // Slot placement lives in the recipe object, so this category holds no layout of its own.
        recipe.setRecipe(builder, focuses);
    }
}
