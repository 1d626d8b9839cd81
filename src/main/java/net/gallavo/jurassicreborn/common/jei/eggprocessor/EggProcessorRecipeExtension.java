/*
 * Builds one egg processor recipe for JEI from either a dinosaur or a plant. Both constructors put
 * full DNA data on a vial stack; the dinosaur form copies the same tag onto that dinosaur's egg
 * item, while the plant form asks the callus item for an instance built from the DNA. setRecipe
 * lays out the slots, leaving out the egg input for plants, and isValid lets callers drop recipes
 * that ended with an empty stack.
 */
package net.gallavo.jurassicreborn.common.jei.eggprocessor;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.extensions.IRecipeCategoryExtension;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.genetics.DinoDNA;
import net.gallavo.jurassicreborn.common.genetics.PlantDNA;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.plants.Plant;
import net.gallavo.jurassicreborn.common.util.ItemStackNbtUtil;

public class EggProcessorRecipeExtension implements IRecipeCategoryExtension {
    private final ItemStack vial;
    private final ItemStack output;
    private final Component profileName;
    private final boolean plantRecipe;

    public EggProcessorRecipeExtension(Dinosaur dinosaur) {
        this.plantRecipe = false;
        this.profileName = Component.literal(dinosaur.getName());
        this.vial = new ItemStack(ModItems.DNA_VIAL.get());
        CompoundTag tag = new CompoundTag();
        // The vial and the egg carry the same tag, so the egg shown matches the DNA put in.
        new DinoDNA(dinosaur, 100, "").writeToNBT(tag);
        tag.putInt("TextureVariant", 0);
        ItemStackNbtUtil.setTag(this.vial, tag);
        var egg = ModItems.dinoEggs.get(dinosaur);
        // A dinosaur with no egg entry gets an empty output, which makes isValid return false.
        this.output = egg == null ? ItemStack.EMPTY : new ItemStack(egg.get());
        if (!this.output.isEmpty()) {
            // Copies the tag so the egg and the vial do not share one mutable compound.
            ItemStackNbtUtil.setTag(this.output, tag.copy());
        }
    }

    public EggProcessorRecipeExtension(Plant plant) {
        this.plantRecipe = true;
        this.profileName = Component.literal(plant.getName());
        this.vial = new ItemStack(ModItems.DNA_VIAL.get());
        PlantDNA dna = new PlantDNA(plant.getId(), 100);
        CompoundTag tag = new CompoundTag();
        dna.writeToNBT(tag);
        ItemStackNbtUtil.setTag(this.vial, tag);
        this.output =
                ModItems.PLANT_CALLUS.get().getPlantInstance(dna);
    }

    /**
     * True only when both the vial and the output stacks are non-empty.
     */
    public boolean isValid() {
        return !vial.isEmpty() && !output.isEmpty();
    }

    public boolean isPlantRecipe() {
        return plantRecipe;
    }

    public Component getProfileName() {
        return profileName;
    }

    public void setRecipe(IRecipeLayoutBuilder builder, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 26, 34).addItemStack(vial);
        builder.addSlot(RecipeIngredientRole.INPUT, 68, 6).addItemStack(new ItemStack(ModItems.EMPTY_SYRINGE.get()));
        // The egg input slot exists only for dinosaur recipes; the category draws its cross at
        // this same position for plants.
        if (!plantRecipe) {
            builder.addSlot(RecipeIngredientRole.INPUT, 68, 57).addItemStack(new ItemStack(Items.EGG));
        }
        builder.addSlot(RecipeIngredientRole.OUTPUT, 137, 32).addItemStack(output);
    }
}
