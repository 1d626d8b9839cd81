/*
 * Defines the JEI category that shows egg processor recipes, each backed by an
 * EggProcessorRecipeExtension. JEI asks the category for its type, title, background and icon,
 * then hands each recipe to setRecipe, which passes slot layout straight to the recipe itself. On
 * every frame draw adds the profile name under the slots and, only for plant recipes, crosses out
 * the egg slot and overlays a label, since those layouts place no egg.
 */
package net.gallavo.jurassicreborn.common.jei.eggprocessor;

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

public class EggProcessorCategory implements IRecipeCategory<EggProcessorRecipeExtension> {
    public static final RecipeType<EggProcessorRecipeExtension> TYPE = RecipeType.create(
            "jurassicreborn",
            "egg_processor",
            EggProcessorRecipeExtension.class);

    private static final ResourceLocation TEXTURE = JurassicReborn.resource("textures/gui/egg_processor.png");

    private final IDrawable background;
    private final IDrawable icon;

    public EggProcessorCategory(IGuiHelper gui) {
        // Takes a 176 by 80 region from the top-left of the texture, and the slot and text
        // coordinates below are relative to it.
        this.background = gui.createDrawable(TEXTURE, 0, 0, 176, 80);
        this.icon = gui.createDrawableItemStack(new ItemStack(ModBlocks.EGG_PROCESSOR.get()));
    }

    @Override
    public RecipeType<EggProcessorRecipeExtension> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return ModBlocks.EGG_PROCESSOR.get().getName();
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
    public void setRecipe(IRecipeLayoutBuilder builder, EggProcessorRecipeExtension recipe, IFocusGroup focuses) {
        recipe.setRecipe(builder, focuses);
    }

    @Override
    public void draw(
            EggProcessorRecipeExtension recipe,
            IRecipeSlotsView recipeSlotsView,
            GuiGraphics guiGraphics,
            double mouseX,
            double mouseY) {
        Font font = Minecraft.getInstance().font;
        // Cuts the name to what fits in 92 pixels, so long names stop short of the output area
        // instead of overflowing.
        String profile = font.plainSubstrByWidth(recipe.getProfileName().getString(), 92);
        guiGraphics.drawString(font, profile, 7, 69, 0x00F17D23, false);

        // Dinosaur recipes end here; only plant layouts omit the egg slot and need the cross and
        // label.
        if (!recipe.isPlantRecipe()) return;

        // Cross over the egg slot: plants need no egg
        int crossColor = 0xFFE24A3B;
        // Each pass fills a 2 by 2 square stepping one pixel diagonally; the first stroke runs
        // from (70,59) down-right to (83,72), the second from (83,59) down-left to (70,72),
        // forming an X over the egg slot at (68,57).
        for (int i = 0; i < 14; i++) {
            guiGraphics.fill(70 + i, 59 + i, 72 + i, 61 + i, crossColor);
            guiGraphics.fill(83 - i, 59 + i, 85 - i, 61 + i, crossColor);
        }
        // A dark, mostly opaque box (alpha 0xCC) behind the label keeps the text readable over the
        // background texture.
        guiGraphics.fill(87, 57, 136, 75, 0xCC202020);
        guiGraphics.drawString(
                font,
                Component.translatable("jei.jurassicreborn.egg_processor.plant.no_egg"),
                90,
                62,
                0xFFF0D0C8,
                false);
    }
}
