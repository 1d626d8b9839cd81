/*
 * Displays DNA processor recipes in a category whose background is a whole processor texture. Slot
 * placement is delegated to each recipe. draw reads the recipe's profile name and success chance
 * and writes them as text over the background.
 */
package net.gallavo.jurassicreborn.common.jei.dnaprocessor;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;

public final class DNAProcessorCategory implements IRecipeCategory<DNAProcessorRecipeExtension> {

    public static final RecipeType<DNAProcessorRecipeExtension> TYPE =
            RecipeType.create("jurassicreborn", "dna_processor", DNAProcessorRecipeExtension.class);
    private static final ResourceLocation TEXTURE =
            JurassicReborn.resource("textures/gui/dna_processor_lower.png");

    private final IDrawable background;
    private final IDrawable icon;

    public DNAProcessorCategory(IGuiHelper gui) {
        // Uses the whole 176 by 80 texture from its top left corner, so recipe slot coordinates
        // map directly onto texture pixels.
        background = gui.createDrawable(TEXTURE, 0, 0, 176, 80);
        icon = gui.createDrawableItemStack(new ItemStack(ModBlocks.DNA_PROCESSOR.get()));
    }

    @Override
    public RecipeType<DNAProcessorRecipeExtension> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return ModBlocks.DNA_PROCESSOR.get().getName();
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
    public void setRecipe(IRecipeLayoutBuilder builder, DNAProcessorRecipeExtension recipe, IFocusGroup focuses) {
        recipe.setRecipe(builder, focuses);
    }

    @Override
    public void draw(DNAProcessorRecipeExtension recipe,
                     IRecipeSlotsView recipeSlotsView,
                     GuiGraphics graphics,
                     double mouseX,
                     double mouseY) {
        Font font = Minecraft.getInstance().font;

        // Cuts the name down to what fits in 104 pixels of this font by dropping trailing
        // characters, with no ellipsis added, so long names stay within that width.
        String profile = font.plainSubstrByWidth(recipe.getProfileName().getString(), 104);
        // Drawn without a shadow near the top left of the background.
        graphics.drawString(font, profile, 7, 5, 0xF17D23, false);

        // The chance is a whole number; for example, 75 yields "Success chance: 75%".
        String chance = "Success chance: " + recipe.getSuccessChance() + "%";
        graphics.drawString(font, chance, 7, 69, 0xD0D0D0, false);
    }
}
