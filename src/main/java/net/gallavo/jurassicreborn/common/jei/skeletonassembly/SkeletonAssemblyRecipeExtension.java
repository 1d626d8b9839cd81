/*
 * Builds a JEI page for assembling a skeleton from a dinosaur and a fresh or fossil flag. The
 * constructor turns the dinosaur's bone grid into 25 stacks. It stores them with the skeleton in a
 * SkeletonAssemblyRecipe, and setRecipe lays that recipe out as a 5x5 grid plus one output.
 */
package net.gallavo.jurassicreborn.common.jei.skeletonassembly;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.extensions.IRecipeCategoryExtension;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.blocks.entities.skeletonassembly.SkeletonAssemblyRecipe;
import net.gallavo.jurassicreborn.common.blocks.entities.skeletonassembly.SkeletonInput;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Bone;
import net.gallavo.jurassicreborn.common.items.ModItems;

/**
 * A skeleton assembly page: the dinosaur's bones on the 5x5 grid where its recipe puts a bone,
 * giving its skeleton. All 25 grid slots are added, empty ones too, so the i-th slot stays the
 * assembler's slot i + 1.
 */
public class SkeletonAssemblyRecipeExtension implements IRecipeCategoryExtension {
    private final SkeletonAssemblyRecipe recipe;

    public SkeletonAssemblyRecipeExtension(SkeletonInput input) {
        // A fresh input uses fresh bones and yields a fresh skeleton; otherwise fossil bones yield
        // the fossil skeleton.
        Item bone = input.fresh ? ModItems.FRESH_BONES.get(input.dinosaur).get() : ModItems.BONES.get(input.dinosaur).get();
        Item skeleton = (input.fresh ? ModItems.FRESH_SKELETONS : ModItems.FOSSIL_SKELETONS).get(input.dinosaur).get();
        Bone[][] grid = input.dinosaur.getRecipe();
        List<ItemStack> inputs = new ArrayList<>();
        for (int slot = 0; slot < 25; slot++) {
            int row = slot / 5;
            int column = slot % 5;
            // The recipe grid may be smaller than 5x5 or ragged, and any cell outside it or
            // holding null stays EMPTY. For example, slot 13 is row 2, column 3; if row 2 has only
            // three cells, the slot stays empty.
            boolean hasBone = row < grid.length && column < grid[row].length && grid[row][column] != null;
            inputs.add(hasBone ? new ItemStack(bone) : ItemStack.EMPTY);
        }
        this.recipe = new SkeletonAssemblyRecipe(inputs, new ItemStack(skeleton));
    }

    public void setRecipe(IRecipeLayoutBuilder builder, IFocusGroup focuses) {
        for (int slot = 0; slot < 25; slot++) {
            // Slots are 18 pixels apart starting at (8, 8). Slot 7 is column 2, row 1, so it is
            // drawn at x 44, y 26.
            builder.addSlot(RecipeIngredientRole.INPUT, 8 + slot % 5 * 18, 8 + slot / 5 * 18).addItemStack(recipe.inputs().get(slot));
        }
        builder.addSlot(RecipeIngredientRole.OUTPUT, 134, 44).addItemStack(recipe.output());
    }
}
