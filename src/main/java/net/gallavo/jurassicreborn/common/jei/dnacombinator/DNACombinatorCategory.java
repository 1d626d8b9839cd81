/*
 * Registers the combinator page type with JEI on the DNA assembler block, using its icon and the
 * top 80 pixels of the dna_assembler texture. The title is replaced by the combinator mode's
 * translation key, and the slot layout comes from each page's extension.
 */
package net.gallavo.jurassicreborn.common.jei.dnacombinator;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.network.chat.Component;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.jei.MachineRecipeCategory;

public class DNACombinatorCategory extends MachineRecipeCategory<DNACombinatorRecipeExtension> {
    public static final RecipeType<DNACombinatorRecipeExtension> TYPE =
            RecipeType.create("jurassicreborn", "dna_combinator", DNACombinatorRecipeExtension.class);

    public DNACombinatorCategory(IGuiHelper gui) {
        super(gui, TYPE, ModBlocks.DNA_ASSEMBLER.get(), "dna_assembler", 80);
    }

    // One assembler block serves both modes, so each page takes its mode's name.
    @Override
    public Component getTitle() {
        // Without this override the base would show the assembler block's own name.
        return Component.translatable("container.dna_assembler.combinator");
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, DNACombinatorRecipeExtension recipe, IFocusGroup focuses) {
        recipe.setRecipe(builder, focuses);
    }
}
