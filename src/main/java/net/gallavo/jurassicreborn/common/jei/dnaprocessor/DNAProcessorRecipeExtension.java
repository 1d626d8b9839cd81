/*
 * Builds DNA processor recipes for display, one per dinosaur or plant in basic or advanced mode.
 * The factories write a DNA profile into a fresh tag. create turns that tag into a disc, an
 * enzyme, vials and a chance that setRecipe places and the category prints.
 */
package net.gallavo.jurassicreborn.common.jei.dnaprocessor;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.extensions.IRecipeCategoryExtension;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.genetics.DinoDNA;
import net.gallavo.jurassicreborn.common.genetics.PlantDNA;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.items.genetics.StorageDiscItem;
import net.gallavo.jurassicreborn.common.plants.Plant;
import net.gallavo.jurassicreborn.common.util.ItemStackNbtUtil;

public final class DNAProcessorRecipeExtension implements IRecipeCategoryExtension {

    /**
     * Disc first, then any upload items, all shown cycling in one slot.
     */
    private final List<ItemStack> libraryProfile;
    private final ItemStack enzyme;
    private final ItemStack emptyVials;
    private final ItemStack outputVials;
    private final Component profileName;
    private final int successChance;

    private DNAProcessorRecipeExtension(List<ItemStack> libraryProfile,
                                        ItemStack enzyme,
                                        ItemStack emptyVials,
                                        ItemStack outputVials,
                                        Component profileName,
                                        int successChance) {
        // The list is stored as passed, not copied.
        this.libraryProfile = libraryProfile;
        this.enzyme = enzyme;
        this.emptyVials = emptyVials;
        this.outputVials = outputVials;
        this.profileName = profileName;
        this.successChance = successChance;
    }

    public static DNAProcessorRecipeExtension dinosaur(Dinosaur dinosaur, boolean advanced) {
        CompoundTag profile = new CompoundTag();
        new DinoDNA(dinosaur, 100, "").writeToNBT(profile);
        // Written after writeToNBT, so it replaces any TextureVariant that call stored and fixes
        // the profile at variant 0.
        profile.putInt("TextureVariant", 0);
        // The dinosaur's DNA item and syringe follow the disc as profile sources, so this recipe's
        // profiles are [disc, DNA, syringe].
        return create(profile, Component.literal(dinosaur.getName()), advanced,
                ModItems.DINOSAUR_DNAS.get(dinosaur), ModItems.SYRINGES.get(dinosaur));
    }

    public static DNAProcessorRecipeExtension plant(Plant plant, boolean advanced) {
        CompoundTag profile = new CompoundTag();
        new PlantDNA(plant.getId(), 100).writeToNBT(profile);
        // A plant has one upload source, its plant DNA item.
        return create(profile, Component.literal(plant.getName()), advanced, ModItems.PLANT_DNAS.get(plant).get());
    }

    /**
     * Advanced recipes use the advanced enzyme and turn 2 empty vials into 2 DNA vials at 75%.
     * Basic ones use the plain enzyme and 1 vial each at 50%. The profile comes from the disc or
     * from any of the uploads given (DNA tubes and syringes).
     */
    private static DNAProcessorRecipeExtension create(CompoundTag profile, Component profileName, boolean advanced,
                                                      ItemLike... uploads) {
        // Also sets the empty vial count, so input and output vials always match: 2 for advanced,
        // 1 for basic.
        int outputCount = advanced ? 2 : 1;

        ItemStack disc = new ItemStack(ModItems.STORAGE_DISC.get());
        // Each stack gets its own copy of the profile, so the disc and the output vial never share
        // one tag object.
        ItemStackNbtUtil.setTag(disc, profile.copy());
        StorageDiscItem.applyCustomModelData(disc);

        ItemStack enzyme = new ItemStack(advanced ? ModItems.ADVANCED_ENZYME.get() : ModItems.ENZYME.get());
        ItemStack emptyVials = new ItemStack(ModItems.EMPTY_VIAL.get(), outputCount);
        ItemStack output = new ItemStack(ModItems.DNA_VIAL.get(), outputCount);
        ItemStackNbtUtil.setTag(output, profile.copy());

        // List.of alone is immutable, so it is wrapped in an ArrayList before the uploads are
        // appended in order.
        List<ItemStack> profiles = new ArrayList<>(List.of(disc));
        for (ItemLike upload : uploads) {
            profiles.add(new ItemStack(upload));
        }
        // Example: a basic plant recipe holds [disc, plant DNA], the plain enzyme, 1 empty vial, 1
        // DNA vial and chance 50.
        return new DNAProcessorRecipeExtension(profiles, enzyme, emptyVials, output, profileName, advanced ? 75 : 50);
    }

    public void setRecipe(IRecipeLayoutBuilder builder, IFocusGroup focuses) {
        // The disc (or a DNA tube or syringe) is given the catalyst role, while the enzyme and
        // vials are inputs.
        builder.addSlot(RecipeIngredientRole.CATALYST, 52, 18).addItemStacks(libraryProfile);
        // Positions are pixels of the full processor texture used as the category background.
        builder.addSlot(RecipeIngredientRole.INPUT, 28, 40).addItemStack(enzyme);
        builder.addSlot(RecipeIngredientRole.INPUT, 57, 54).addItemStack(emptyVials);
        builder.addSlot(RecipeIngredientRole.OUTPUT, 122, 26).addItemStack(outputVials);
    }

    public Component getProfileName() {
        return profileName;
    }

    public int getSuccessChance() {
        // Read by the category's draw to print the chance line.
        return successChance;
    }
}
