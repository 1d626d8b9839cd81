package net.gallavo.jurassicreborn.common.jei.dnaextractor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurHandler;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.jei.JRJeiPlugin;
import net.gallavo.jurassicreborn.common.plants.Plant;
import net.gallavo.jurassicreborn.common.plants.PlantHandler;

/**
 * The archived DNA extractor's recipes, which the digitizer now runs: each source item and a disc
 * for every creature or plant its DNA may come from (the digitizer picks one at random).
 */
public class DNAExtractorRecipeExtension {
    private final ItemStack input;
    private final List<ItemStack> outputs;

    private DNAExtractorRecipeExtension(Item input, List<ItemStack> outputs) {
        this.input = new ItemStack(input);
        this.outputs = outputs;
    }

    // Display discs use quality 50, the least the digitizer gives.
    public static List<DNAExtractorRecipeExtension> createRecipes() {
        List<ItemStack> plants = new ArrayList<>();
        for (Plant plant : PlantHandler.getPrehistoricPlantsAndTrees()) {
            plants.add(JRJeiPlugin.createPlantDisc(plant.getId(), 50));
        }
        List<DNAExtractorRecipeExtension> recipes = new ArrayList<>(List.of(
                new DNAExtractorRecipeExtension(ModItems.MOSQUITO_AMBER.get(), dinosaurDiscs(DinosaurHandler.getDinosaursFromAmber())),
                new DNAExtractorRecipeExtension(ModItems.SEA_LAMPREY.get(), dinosaurDiscs(DinosaurHandler.getMarineCreatures())),
                new DNAExtractorRecipeExtension(ModItems.FROZEN_LEECH_ITEM.get(), dinosaurDiscs(DinosaurHandler.getMammalCreatures())),
                new DNAExtractorRecipeExtension(ModItems.APHID_AMBER.get(), plants)));
        // Meat gives a copy of the complete DNA it carries.
        ModItems.DINOSAUR_MEATS.forEach((dinosaur, meat) ->
                recipes.add(new DNAExtractorRecipeExtension(meat.get(), List.of(JRJeiPlugin.createDinoDisc(dinosaur, 100)))));
        return recipes;
    }

    private static List<ItemStack> dinosaurDiscs(List<Dinosaur> dinosaurs) {
        return dinosaurs.stream().map(dinosaur -> JRJeiPlugin.createDinoDisc(dinosaur, 50)).toList();
    }

    public ItemStack getInput() {
        return input;
    }

    public List<ItemStack> getOutputs() {
        return outputs;
    }
}
