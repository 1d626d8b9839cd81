/*
 * Feeds the JEI recipe viewer with this mod's machine recipes. JEI finds the class through its
 * annotation and calls the register methods. Categories are built with JEI's GUI helper, and each
 * category's TYPE is the key that the catalyst, recipe and transfer-handler registrations use to
 * refer to it. registerRecipes builds one list per category. It fills them from the Dinosaur and
 * PlantHandler collections through private helpers, then scans every registered item for
 * cleanable, grindable, sequencable and bug stacks. The two public helpers build DNA storage discs
 * that the combinator recipes show as their input.
 */
package net.gallavo.jurassicreborn.common.jei;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAAssembler.DNAAssemblerMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.Embryoncis.EggProcessor.EggProcessorMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.ModMenuTypes;
import net.gallavo.jurassicreborn.common.blocks.entities.bugcrate.BugCrateMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.fossilcleaner.FossilCleanerMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.grinder.FossilGrinderMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.incubator.IncubatorMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.skeletonassembly.SkeletonAssemblerMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.skeletonassembly.SkeletonAssemblyCategory;
import net.gallavo.jurassicreborn.common.blocks.entities.skeletonassembly.SkeletonInput;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.entities.EntityUtils.Hybrid;
import net.gallavo.jurassicreborn.common.genetics.DinoDNA;
import net.gallavo.jurassicreborn.common.genetics.PlantDNA;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.items.genetics.StorageDiscItem;
import net.gallavo.jurassicreborn.common.jei.bugcrate.BugCrateCategory;
import net.gallavo.jurassicreborn.common.jei.bugcrate.BugCrateRecipeExtension;
import net.gallavo.jurassicreborn.common.jei.cleaningstation.CleanableInput;
import net.gallavo.jurassicreborn.common.jei.cleaningstation.CleaningStationCategory;
import net.gallavo.jurassicreborn.common.jei.cleaningstation.CleaningStationRecipeExtension;
import net.gallavo.jurassicreborn.common.jei.cultivate.CultivateInput;
import net.gallavo.jurassicreborn.common.jei.cultivate.CultivatorRecipeCategory;
import net.gallavo.jurassicreborn.common.jei.cultivate.CultivatorRecipeExtension;
import net.gallavo.jurassicreborn.common.jei.dnacombinator.DNACombinatorCategory;
import net.gallavo.jurassicreborn.common.jei.dnacombinator.DNACombinatorRecipeExtension;
import net.gallavo.jurassicreborn.common.jei.dnadigitizer.DNADigitizerCategory;
import net.gallavo.jurassicreborn.common.jei.dnadigitizer.DNADigitizerRecipeExtension;
import net.gallavo.jurassicreborn.common.jei.dnadigitizer.DNADigitizerTransferInfo;
import net.gallavo.jurassicreborn.common.jei.dnaextractor.DNAExtractorRecipeExtension;
import net.gallavo.jurassicreborn.common.jei.dnahybridizer.DNAHybridizerCategory;
import net.gallavo.jurassicreborn.common.jei.dnahybridizer.DNAHybridizerRecipeExtension;
import net.gallavo.jurassicreborn.common.jei.dnaprocessor.DNAProcessorCategory;
import net.gallavo.jurassicreborn.common.jei.dnaprocessor.DNAProcessorRecipeExtension;
import net.gallavo.jurassicreborn.common.jei.eggprocessor.EggProcessorCategory;
import net.gallavo.jurassicreborn.common.jei.eggprocessor.EggProcessorRecipeExtension;
import net.gallavo.jurassicreborn.common.jei.fossilgrinder.FossilGrinderCategory;
import net.gallavo.jurassicreborn.common.jei.fossilgrinder.FossilGrinderRecipeExtension;
import net.gallavo.jurassicreborn.common.jei.fossilgrinder.GrinderInput;
import net.gallavo.jurassicreborn.common.jei.incubator.IncubatorInput;
import net.gallavo.jurassicreborn.common.jei.incubator.IncubatorRecipeCategory;
import net.gallavo.jurassicreborn.common.jei.incubator.IncubatorRecipeExtension;
import net.gallavo.jurassicreborn.common.jei.skeletonassembly.SkeletonAssemblyRecipeExtension;
import net.gallavo.jurassicreborn.common.plants.PlantHandler;
import net.gallavo.jurassicreborn.common.util.BreedableBug;
import net.gallavo.jurassicreborn.common.util.ItemStackNbtUtil;
import net.gallavo.jurassicreborn.common.util.api.CleanableItem;
import net.gallavo.jurassicreborn.common.util.api.GrindableItem;
import net.gallavo.jurassicreborn.common.util.api.SequencableItem;

@JeiPlugin
public class JRJeiPlugin implements IModPlugin {

    /**
     * The plugin's identity for JEI. It must be unique among all loaded JEI plugins.
     */
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("jurassicreborn", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // One GUI helper is shared by every category so each can create its own backgrounds and
        // icons.
        IGuiHelper guiHelper = registration.getJeiHelpers().getGuiHelper();
        // The categories are built in the same order as the recipe lists in registerRecipes. Each
        // TYPE used by the methods below must be registered here, or JEI will have no category to
        // attach those catalysts, recipes and handlers to.
        registration.addRecipeCategories(
                new CleaningStationCategory(guiHelper),
                new FossilGrinderCategory(guiHelper),
                new DNADigitizerCategory(guiHelper),
                new DNACombinatorCategory(guiHelper),
                new DNAHybridizerCategory(guiHelper),
                new DNAProcessorCategory(guiHelper),
                new EggProcessorCategory(guiHelper),
                new IncubatorRecipeCategory(guiHelper),
                new CultivatorRecipeCategory(guiHelper),
                new SkeletonAssemblyCategory(guiHelper),
                new BugCrateCategory(guiHelper)
        );
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        registration.addRecipeCatalyst(new ItemStack(ModBlocks.FOSSIL_CLEANER.get()), CleaningStationCategory.TYPE);
        registration.addRecipeCatalyst(new ItemStack(ModBlocks.FOSSIL_GRINDER.get()), FossilGrinderCategory.TYPE);
        registration.addRecipeCatalyst(new ItemStack(ModBlocks.DNA_DIGITIZER.get()), DNADigitizerCategory.TYPE);
        // The DNA assembler block is a catalyst for two categories, combinator and hybridizer. It
        // matches the two transfer handlers that both target the assembler menu.
        registration.addRecipeCatalyst(new ItemStack(ModBlocks.DNA_ASSEMBLER.get()), DNACombinatorCategory.TYPE, DNAHybridizerCategory.TYPE);
        registration.addRecipeCatalyst(new ItemStack(ModBlocks.DNA_PROCESSOR.get()), DNAProcessorCategory.TYPE);
        registration.addRecipeCatalyst(new ItemStack(ModBlocks.EGG_PROCESSOR.get()), EggProcessorCategory.TYPE);
        registration.addRecipeCatalyst(new ItemStack(ModBlocks.INCUBATOR.get()), IncubatorRecipeCategory.TYPE);
        // Every entry in the CULTIVATORS map becomes a catalyst for the one cultivator category. A
        // new cultivator variant added to that map shows up in JEI without any change here.
        ModItems.CULTIVATORS.values().forEach(cultivator -> registration.addRecipeCatalyst(new ItemStack(cultivator.get()), CultivatorRecipeCategory.TYPE));
        registration.addRecipeCatalyst(new ItemStack(ModBlocks.SKELETON_ASSEMBLY.get()), SkeletonAssemblyCategory.TYPE);
        registration.addRecipeCatalyst(new ItemStack(ModBlocks.BUG_FARM.get()), BugCrateCategory.TYPE);
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        List<CleaningStationRecipeExtension> cleaningRecipes = new ArrayList<>();
        List<FossilGrinderRecipeExtension> grinderRecipes = new ArrayList<>();
        List<BugCrateRecipeExtension> bugCrateRecipes = new ArrayList<>();
        List<DNADigitizerRecipeExtension> digitizerRecipes = new ArrayList<>();
        List<DNACombinatorRecipeExtension> combinatorRecipes = new ArrayList<>();
        List<DNAHybridizerRecipeExtension> hybridizerRecipes = new ArrayList<>();
        List<DNAProcessorRecipeExtension> dnaProcessorRecipes = new ArrayList<>();
        List<EggProcessorRecipeExtension> eggProcessorRecipes = new ArrayList<>();
        List<IncubatorRecipeExtension> incubatorRecipes = new ArrayList<>();
        List<CultivatorRecipeExtension> cultivatorRecipes = new ArrayList<>();
        List<SkeletonAssemblyRecipeExtension> skeletonAssemblyRecipes = new ArrayList<>();

        // Runs before the helper calls below, which read PlantHandler's plant list and its
        // RESOURCE_LOCATION_MAP.
        PlantHandler.init();

        // The digitizer list is filled twice: first with recipes converted from the extractor,
        // then with the sequencable variants added in the item scan below. Both sets end up in the
        // single digitizer category.
        addExtractionDigitizerRecipes(digitizerRecipes);
        addAssemblerRecipes(combinatorRecipes, hybridizerRecipes);
        addDNAProcessorRecipes(dnaProcessorRecipes);
        addEggProcessorRecipes(eggProcessorRecipes);
        addIncubatorRecipes(incubatorRecipes);
        addCultivatorRecipes(cultivatorRecipes);
        addSkeletonAssemblyRecipes(skeletonAssemblyRecipes);

        // Each registered item is checked once as a default one-count stack. One item can match
        // several of the checks and so appear in several categories.
        BuiltInRegistries.ITEM.stream().toList().forEach(item -> {
            ItemStack stack = new ItemStack(item);

            CleanableItem cleanable = CleanableItem.getCleanableItem(stack);
            // The getter returns null for items it does not handle, so the null test must come
            // first. The isCleanable call then filters out stacks that are handled but not
            // cleanable in this form.
            if (cleanable != null && cleanable.isCleanable(stack)) {
                cleaningRecipes.add(new CleaningStationRecipeExtension(new CleanableInput(stack)));
            }

            GrindableItem grindable = GrindableItem.getGrindableItem(stack);
            if (grindable != null && grindable.isGrindable(stack)) {
                grinderRecipes.add(new FossilGrinderRecipeExtension(new GrinderInput(stack)));
            }

            SequencableItem sequencable = SequencableItem.getSequencableItem(stack);
            if (sequencable != null && sequencable.isSequencable(stack)) {
                // One sequencable item can expand into several JEI variants. Each non-empty
                // variant becomes its own digitizer recipe and carries the chanced outputs
                // computed for that variant. Empty variants are skipped so no blank recipe is
                // shown.
                for (ItemStack variant : sequencable.getJEIRecipeTypes()) {
                    if (variant.isEmpty()) continue;
                    digitizerRecipes.add(DNADigitizerRecipeExtension.fromSequencable(variant, sequencable.getChancedOutputs(variant)));
                }
            }

            if (BreedableBug.isBug(stack)) {
                bugCrateRecipes.add(new BugCrateRecipeExtension(stack));
            }
        });

        // Each list goes to the category whose TYPE matches its element type. An empty list simply
        // adds nothing to that category.
        registration.addRecipes(CleaningStationCategory.TYPE, cleaningRecipes);
        registration.addRecipes(FossilGrinderCategory.TYPE, grinderRecipes);
        registration.addRecipes(BugCrateCategory.TYPE, bugCrateRecipes);
        registration.addRecipes(DNADigitizerCategory.TYPE, digitizerRecipes);
        registration.addRecipes(DNACombinatorCategory.TYPE, combinatorRecipes);
        registration.addRecipes(DNAHybridizerCategory.TYPE, hybridizerRecipes);
        registration.addRecipes(DNAProcessorCategory.TYPE, dnaProcessorRecipes);
        registration.addRecipes(EggProcessorCategory.TYPE, eggProcessorRecipes);
        registration.addRecipes(IncubatorRecipeCategory.TYPE, incubatorRecipes);
        registration.addRecipes(CultivatorRecipeCategory.TYPE, cultivatorRecipes);
        registration.addRecipes(SkeletonAssemblyCategory.TYPE, skeletonAssemblyRecipes);

        // Adds JEI information pages for items that have no recipe of their own to explain them.
        // Each page text comes from a translation key.
        registration.addIngredientInfo(new ItemStack(ModItems.ACETIC_ACID_BUCKET.get()), VanillaTypes.ITEM_STACK,
                Component.translatable("jei.jurassicreborn.acetic_acid.description"));
        // The DNA vial gets two translation components, one for storage and one for egg-processor
        // use.
        registration.addIngredientInfo(new ItemStack(ModItems.DNA_VIAL.get()), VanillaTypes.ITEM_STACK,
                Component.translatable("jei.jurassicreborn.dna_vial.storage"),
                Component.translatable("jei.jurassicreborn.dna_vial.egg_processor"));
        registration.addIngredientInfo(new ItemStack(ModItems.EMPTY_VIAL.get()), VanillaTypes.ITEM_STACK,
                Component.translatable("jei.jurassicreborn.empty_vial.description"));
        registration.addIngredientInfo(new ItemStack(ModItems.PLANT_CALLUS.get()), VanillaTypes.ITEM_STACK,
                Component.translatable("jei.jurassicreborn.egg_processor.plant.instructions"));
    }

    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        // The arguments follow JEI's order: menu class, menu type, recipe type, first recipe slot,
        // recipe slot count, first inventory slot, inventory slot count. Here menu slots 0 and 1
        // receive ingredients, and items are drawn from the 36 player slots starting at 11, which
        // are slots 11 to 46.
        registration.addRecipeTransferHandler(FossilCleanerMenu.class, ModMenuTypes.FOSSIL_CLEANER.get(), CleaningStationCategory.TYPE, 0, 2, 11, 36);
        // Grinder: ingredients go to slots 0 to 8, and the player inventory spans slots 18 to 53.
        registration.addRecipeTransferHandler(FossilGrinderMenu.class, ModMenuTypes.FOSSIL_GRINDER.get(), FossilGrinderCategory.TYPE, 0, 9, 18, 36);
        // The digitizer uses its own transfer-info object instead of fixed slot ranges.
        registration.addRecipeTransferHandler(new DNADigitizerTransferInfo());
        // The combinator and hybridizer handlers share the assembler menu and the same layout:
        // ingredients in slots 0 to 11, player inventory from slot 12.
        registration.addRecipeTransferHandler(DNAAssemblerMenu.class, ModMenuTypes.DNA_ASSEMBLER.get(), DNACombinatorCategory.TYPE, 0, 12, 12, 36);
        registration.addRecipeTransferHandler(DNAAssemblerMenu.class, ModMenuTypes.DNA_ASSEMBLER.get(), DNAHybridizerCategory.TYPE, 0, 12, 12, 36);
        registration.addRecipeTransferHandler(EggProcessorMenu.class, ModMenuTypes.EGG_PROCESSOR.get(), EggProcessorCategory.TYPE, 0, 4, 4, 36);
        registration.addRecipeTransferHandler(IncubatorMenu.class, ModMenuTypes.INCUBATOR.get(), IncubatorRecipeCategory.TYPE, 0, 7, 7, 36);
        // The skeleton assembler's recipe slots start at 1, so slot 0 is never filled by transfer.
        // Slots 1 to 25 take the ingredients and the inventory begins at 26.
        registration.addRecipeTransferHandler(SkeletonAssemblerMenu.class, ModMenuTypes.SKELETON_ASSEMBLER.get(), SkeletonAssemblyCategory.TYPE, 1, 25, 26, 36);
        registration.addRecipeTransferHandler(BugCrateMenu.class, ModMenuTypes.BUG_FARM.get(), BugCrateCategory.TYPE, 0, 2, 11, 36);
    }

    /**
     * Adds up to two recipes per dinosaur, one for the dry set and one for the fresh set. A
     * dinosaur with no recipe object is skipped entirely. A set is added only when both its bone
     * items and its skeleton item are registered. For example, a dinosaur with BONES and
     * FOSSIL_SKELETONS but no FRESH_BONES gets only the false (dry) entry.
     */
    private static void addSkeletonAssemblyRecipes(List<SkeletonAssemblyRecipeExtension> recipes) {
        for (Dinosaur dinosaur : Dinosaur.DINOS) {
            if (dinosaur == Dinosaur.EMPTY || dinosaur.getRecipe() == null) continue;
            if (ModItems.BONES.get(dinosaur) != null && ModItems.FOSSIL_SKELETONS.get(dinosaur) != null) {
                recipes.add(new SkeletonAssemblyRecipeExtension(new SkeletonInput(dinosaur, false)));
            }
            if (ModItems.FRESH_BONES.get(dinosaur) != null && ModItems.FRESH_SKELETONS.get(dinosaur) != null) {
                recipes.add(new SkeletonAssemblyRecipeExtension(new SkeletonInput(dinosaur, true)));
            }
        }
    }

    /**
     * An incubator recipe needs both the egg item and the hatched-egg item registered for the
     * dinosaur. If either is missing, the dinosaur is left out.
     */
    private static void addIncubatorRecipes(List<IncubatorRecipeExtension> recipes) {
        for (Dinosaur dinosaur : Dinosaur.DINOS) {
            if (dinosaur == Dinosaur.EMPTY) continue;
            if (ModItems.dinoEggs.get(dinosaur) != null && ModItems.hatchedDinoEggs.get(dinosaur) != null) {
                recipes.add(new IncubatorRecipeExtension(new IncubatorInput(dinosaur)));
            }
        }
    }

    /**
     * Only LIVE_BIRTH dinosaurs that have a hatched-egg item get a cultivator recipe. Egg-laying
     * species are covered by the incubator helper instead.
     */
    private static void addCultivatorRecipes(List<CultivatorRecipeExtension> recipes) {
        for (Dinosaur dinosaur : Dinosaur.DINOS) {
            if (dinosaur == Dinosaur.EMPTY) continue;
            if (dinosaur.getBirthType() == Dinosaur.BirthType.LIVE_BIRTH && ModItems.hatchedDinoEggs.get(dinosaur) != null) {
                recipes.add(new CultivatorRecipeExtension(new CultivateInput(dinosaur)));
            }
        }
    }

    /**
     * Each dinosaur and each plant produces two processor recipes, built with the flag set to
     * false and then to true. The sentinel EMPTY entries are skipped in both loops.
     */
    private static void addDNAProcessorRecipes(List<DNAProcessorRecipeExtension> recipes) {
        for (Dinosaur dinosaur : Dinosaur.DINOS) {
            if (dinosaur == Dinosaur.EMPTY) continue;
            recipes.add(DNAProcessorRecipeExtension.dinosaur(dinosaur, false));
            recipes.add(DNAProcessorRecipeExtension.dinosaur(dinosaur, true));
        }
        // Null entries and the EMPTY plant are removed before sorting. sorted() uses the plants'
        // natural ordering, so the plant type must be Comparable or the stream throws. Sorting
        // fixes the display order no matter what order the collection holds.
        PlantHandler.getPrehistoricPlantsAndTrees().stream()
                .filter(plant -> plant != null && plant != PlantHandler.EMPTY)
                .sorted()
                .forEach(plant -> {
                    recipes.add(DNAProcessorRecipeExtension.plant(plant, false));
                    recipes.add(DNAProcessorRecipeExtension.plant(plant, true));
                });
    }

    /**
     * Dinosaurs without an egg item are skipped before any recipe object is built. The remaining
     * ones are built and then kept only if isValid approves them.
     */
    private static void addEggProcessorRecipes(List<EggProcessorRecipeExtension> recipes) {
        for (Dinosaur dinosaur : Dinosaur.DINOS) {
            if (dinosaur == Dinosaur.EMPTY || ModItems.dinoEggs.get(dinosaur) == null) continue;
            EggProcessorRecipeExtension recipe = new EggProcessorRecipeExtension(dinosaur);
            if (recipe.isValid()) {
                recipes.add(recipe);
            }
        }
        // Plants go through the same null and EMPTY filter and the same sort as in the DNA
        // processor helper. Each plant is built into a recipe and then dropped if isValid rejects
        // it.
        PlantHandler.getPrehistoricPlantsAndTrees().stream()
                .filter(plant -> plant != null && plant != PlantHandler.EMPTY)
                .sorted()
                .map(EggProcessorRecipeExtension::new)
                .filter(EggProcessorRecipeExtension::isValid)
                .forEach(recipes::add);
    }

    /**
     * Reuses the extractor's recipe set by copying each recipe's input and outputs into a
     * digitizer recipe. No separate extractor category is registered.
     */
    private static void addExtractionDigitizerRecipes(List<DNADigitizerRecipeExtension> recipes) {
        for (DNAExtractorRecipeExtension legacy : DNAExtractorRecipeExtension.createRecipes()) {
            recipes.add(new DNADigitizerRecipeExtension(legacy.getInput(), legacy.getOutputs()));
        }
    }

    /**
     * Every non-empty dinosaur gets a combinator recipe built from a quality-50 dino disc. A
     * dinosaur that is a Hybrid also gets a hybridizer recipe.
     */
    private static void addAssemblerRecipes(List<DNACombinatorRecipeExtension> combinatorRecipes,
            List<DNAHybridizerRecipeExtension> hybridizerRecipes) {
        for (Dinosaur dinosaur : Dinosaur.DINOS) {
            if (dinosaur == Dinosaur.EMPTY) continue;
            if (dinosaur instanceof Hybrid) {
                hybridizerRecipes.add(new DNAHybridizerRecipeExtension(dinosaur));
            }
            combinatorRecipes.add(new DNACombinatorRecipeExtension(createDinoDisc(dinosaur, 50)));
        }
        // Plant discs come from every key of RESOURCE_LOCATION_MAP, unfiltered and in map order,
        // also at quality 50.
        PlantHandler.RESOURCE_LOCATION_MAP.keySet().forEach(plantId -> combinatorRecipes.add(new DNACombinatorRecipeExtension(createPlantDisc(plantId, 50))));
    }

    /**
     * Builds a single storage disc that carries dinosaur DNA. The DNA is written into a fresh tag
     * with an empty string as its third argument. The tag is then stored on the stack, and custom
     * model data is applied last, after the tag is in place. For example, createDinoDisc(d, 50)
     * returns one disc whose tag holds d's DNA at quality 50.
     */
    public static ItemStack createDinoDisc(Dinosaur dinosaur, int quality) {
        ItemStack stack = new ItemStack(ModItems.STORAGE_DISC.get());
        CompoundTag dnaTag = new CompoundTag();
        new DinoDNA(dinosaur, quality, "").writeToNBT(dnaTag);
        ItemStackNbtUtil.setTag(stack, dnaTag);
        StorageDiscItem.applyCustomModelData(stack);
        return stack;
    }

    /**
     * Builds the plant counterpart of createDinoDisc in the same three steps: write PlantDNA for
     * the id and quality into a new tag, set the tag on the stack, then apply the custom model
     * data.
     */
    public static ItemStack createPlantDisc(ResourceLocation plantId, int quality) {
        ItemStack stack = new ItemStack(ModItems.STORAGE_DISC.get());
        CompoundTag dnaTag = new CompoundTag();
        new PlantDNA(plantId, quality).writeToNBT(dnaTag);
        ItemStackNbtUtil.setTag(stack, dnaTag);
        StorageDiscItem.applyCustomModelData(stack);
        return stack;
    }
}
