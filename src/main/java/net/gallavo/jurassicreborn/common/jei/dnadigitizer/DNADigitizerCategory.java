/*
 * Defines the category that displays DNA digitizer recipes by supplying the type key, title,
 * cropped background and block icon. It hands slot layout to each recipe and holds no per-recipe
 * state, so one instance serves every recipe registered under TYPE.
 */
package net.gallavo.jurassicreborn.common.jei.dnadigitizer;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;

public class DNADigitizerCategory implements IRecipeCategory<DNADigitizerRecipeExtension> {

    /**
     * Shared key under the jurassicreborn namespace; recipes must be registered with this same
     * type to appear here.
     */
    public static final RecipeType<DNADigitizerRecipeExtension> TYPE =
            RecipeType.create("jurassicreborn", "dna_digitizer", DNADigitizerRecipeExtension.class);
    private static final ResourceLocation TEXTURE = JurassicReborn.resource("textures/gui/dna_digitizer.png");

    private final IDrawable background;
    private final IDrawable icon;

    public DNADigitizerCategory(IGuiHelper gui) {
        // Crops the 148 by 59 region starting at (14, 18), so slot coordinates in the recipe
        // extension are measured from that corner.
        background = gui.createDrawable(TEXTURE, 14, 18, 148, 59);
        icon = gui.createDrawableItemStack(new ItemStack(ModBlocks.DNA_DIGITIZER.get()));
    }

    @Override
    public RecipeType<DNADigitizerRecipeExtension> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return ModBlocks.DNA_DIGITIZER.get().getName();
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, DNADigitizerRecipeExtension recipe, IFocusGroup focuses) {
        recipe.setRecipe(builder, focuses);
    }
}
