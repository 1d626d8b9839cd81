/*
 * Loads the mod's JEI plugin through a PluginLoader and checks what it registered: the categories
 * with their catalysts, recipe pages and English titles, the slot layout of chosen pages, the
 * ingredient info pages, and the "+" transfer that moves a player's items into an open machine
 * menu. The helpers first, page, item and dna read the first recipe of a type and the first stack
 * shown in a given slot. JEI is static and built once, so both tests read the same loaded plugin.
 * The transfer test places each machine at its own spot along one row and uses one player
 * throughout.
 */
package net.gallavo.jurassicreborn.common.jei;

import static net.gallavo.jurassicreborn.Helpers.place;
import static net.gallavo.jurassicreborn.Helpers.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.library.load.PluginLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.neoforged.fml.loading.StandInLoader;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.blocks.entities.skeletonassembly.SkeletonAssemblyCategory;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurHandler;
import net.gallavo.jurassicreborn.common.genetics.DinoDNA;
import net.gallavo.jurassicreborn.common.items.Fossils.FaunaFossilBlockItem;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.jei.bugcrate.BugCrateCategory;
import net.gallavo.jurassicreborn.common.jei.cleaningstation.CleaningStationCategory;
import net.gallavo.jurassicreborn.common.jei.cultivate.CultivatorRecipeCategory;
import net.gallavo.jurassicreborn.common.jei.dnacombinator.DNACombinatorCategory;
import net.gallavo.jurassicreborn.common.jei.dnadigitizer.DNADigitizerCategory;
import net.gallavo.jurassicreborn.common.jei.dnahybridizer.DNAHybridizerCategory;
import net.gallavo.jurassicreborn.common.jei.dnaprocessor.DNAProcessorCategory;
import net.gallavo.jurassicreborn.common.jei.eggprocessor.EggProcessorCategory;
import net.gallavo.jurassicreborn.common.jei.eggprocessor.EggProcessorRecipeExtension;
import net.gallavo.jurassicreborn.common.jei.fossilgrinder.FossilGrinderCategory;
import net.gallavo.jurassicreborn.common.jei.incubator.IncubatorRecipeCategory;
import net.gallavo.jurassicreborn.common.plants.PlantHandler;

class JeiPluginTest {
    static final StandInLoader HOST = StandInLoader.get();
    /**
     * The alligator gar is what the first page of several categories is expected to show, so most
     * checks compare against it.
     */
    static final Dinosaur GAR = DinosaurHandler.ALLIGATOR_GAR;
    // JEI's part: it loads the plugin, as it would in the client.
    static final PluginLoader JEI = new PluginLoader(List.of(new JRJeiPlugin()));

    /**
     * Throws if the type has no recipe list or the list is empty, so it is only called on types
     * the first test shows to have pages.
     */
    static Object first(RecipeType<?> type) {
        return JEI.recipes.get(type).get(0);
    }

    /** The slots of the category's first page. */
    @SuppressWarnings("unchecked")
    static List<PluginLoader.RecipeSlot> page(RecipeType<?> type) {
        // The unchecked cast to RecipeType<Object> lets a recipe of any category be passed to
        // layout.
        return JEI.layout((RecipeType<Object>) type, first(type));
    }

    /**
     * When a slot cycles through several stacks, only its first alternative is read.
     */
    static Item item(List<PluginLoader.RecipeSlot> page, int slot) {
        return page.get(slot).stacks.get(0).getItem();
    }

    /**
     * Decodes the DNA carried by the slot's first stack and returns its creature. It is meant for
     * slots that show discs or DNA items rather than plain items.
     */
    static Dinosaur dna(List<PluginLoader.RecipeSlot> page, int slot) {
        return DinoDNA.fromStack(page.get(slot).stacks.get(0)).getDinosaur();
    }

    @Test
    void registersEveryCategoryWithItsCatalystsRecipesAndInfoPages() {
        // The distinct-title count further down also expects 11, so a new category means changing
        // both.
        assertEquals(11, JEI.categories.size());
        // getOrDefault turns a category with no catalyst entry into an empty list. The failure
        // then names the category's uid instead of throwing.
        JEI.categories.keySet().forEach(type -> assertFalse(JEI.catalysts.getOrDefault(type, List.of()).isEmpty(), type.getUid().toString()));
        // The hybridizer's first catalyst is the DNA assembler's item.
        assertSame(ModItems.DNA_ASSEMBLER.get(), JEI.catalysts.get(DNAHybridizerCategory.TYPE).get(0).getItem());
        // Each cultivator item is a catalyst.
        assertEquals(ModItems.CULTIVATORS.size(), JEI.catalysts.get(CultivatorRecipeCategory.TYPE).size());
        // Every category lists pages and has an English title of its own.
        JsonObject lang = JsonParser.parseReader(new InputStreamReader(JeiPluginTest.class.getResourceAsStream("/assets/jurassicreborn/lang/en_us.json"))).getAsJsonObject();
        // The title's string is looked up as a key in en_us.json. So here getString must give the
        // translation key itself, not translated text.
        JEI.categories.forEach((type, category) -> {
            assertFalse(JEI.recipes.get(type).isEmpty(), type.getUid().toString());
            assertTrue(lang.has(category.getTitle().getString()), category.getTitle().getString());
        });
        // distinct() catches two categories that share a title key.
        assertEquals(11, JEI.categories.values().stream().map(category -> category.getTitle().getString()).distinct().count());

        // The cleaner's pages: each encased fossil with water gives its bone.
        assertEquals(ModBlocks.ENCASED_FOSSILS.size(), JEI.recipes.get(CleaningStationCategory.TYPE).size());
        // Slot 0 shows the encased fossil and slot 2 the bone it yields.
        List<PluginLoader.RecipeSlot> cleaning = page(CleaningStationCategory.TYPE);
        assertSame(ModBlocks.ENCASED_FOSSILS.get(GAR).get().asItem(), item(cleaning, 0));
        assertSame(ModItems.BONES.get(GAR).get(), item(cleaning, 2));
        // The extractor's sources come first on the digitizer's page, with a disc per creature they may give.
        List<PluginLoader.RecipeSlot> amber = page(DNADigitizerCategory.TYPE);
        // The output slot of the first digitizer page, mosquito amber, lists one disc for each
        // creature that amber can give.
        assertSame(ModItems.MOSQUITO_AMBER.get(), item(amber, 0));
        assertEquals(DinosaurHandler.getDinosaursFromAmber().size(), amber.get(2).stacks.size());
        // Dinosaur.EMPTY and PlantHandler.EMPTY are left out of both counts.
        long dinosaurs = Dinosaur.DINOS.stream().filter(d -> d != Dinosaur.EMPTY).count();
        int plants = (int) PlantHandler.getPrehistoricPlantsAndTrees().stream().filter(p -> p != PlantHandler.EMPTY).count();
        // One combinator page per dinosaur, plus one per entry of the plant map. The map is
        // counted unfiltered, unlike plants.
        assertEquals(dinosaurs + PlantHandler.RESOURCE_LOCATION_MAP.size(), JEI.recipes.get(DNACombinatorCategory.TYPE).size());
        // Two processor pages per dinosaur and per plant; for example, 10 dinosaurs and 5 plants
        // give 2 * 15 = 30.
        assertEquals(2 * (dinosaurs + plants), JEI.recipes.get(DNAProcessorCategory.TYPE).size());
        // One egg processor page per dino egg item, plus one per plant.
        assertEquals(ModItems.dinoEggs.size() + plants, JEI.recipes.get(EggProcessorCategory.TYPE).size());
        // The other pages, each with what goes in and what comes out.
        assertEquals(List.of(ModItems.BONES.get(GAR).get(), Items.BONE_MEAL), page(FossilGrinderCategory.TYPE).stream().map(slot -> slot.stacks.get(0).getItem()).toList());
        List<PluginLoader.RecipeSlot> hybrid = page(DNAHybridizerCategory.TYPE);
        // Slots 0 and 1 hold the allosaurus and alvarezsaurus DNA, and slot 2 the indominus they
        // produce.
        assertEquals(List.of(DinosaurHandler.ALLOSAURUS, DinosaurHandler.ALVAREZSAURUS, DinosaurHandler.INDOMINUS), List.of(dna(hybrid, 0), dna(hybrid, 1), dna(hybrid, 2)));
        // The incubator's first page takes the gar egg and shows the hatched egg.
        assertEquals(List.of(ModItems.dinoEggs.get(GAR).get(), ModItems.hatchedDinoEggs.get(GAR).get()), page(IncubatorRecipeCategory.TYPE).stream().map(slot -> slot.stacks.get(0).getItem()).toList());
        List<PluginLoader.RecipeSlot> cultivator = page(CultivatorRecipeCategory.TYPE);
        // The cultivator's first page reads arsinoitherium DNA from slot 0 and shows its hatched
        // egg in slot 1.
        assertEquals(DinosaurHandler.ARSINOITHERIUM, dna(cultivator, 0));
        assertSame(ModItems.hatchedDinoEggs.get(DinosaurHandler.ARSINOITHERIUM).get(), item(cultivator, 1));
        List<PluginLoader.RecipeSlot> skeleton = page(SkeletonAssemblyCategory.TYPE);
        // Empty slots are skipped before stacks.get(0) so they don't throw. Nine slots show the
        // gar bone, and slot 25 the finished skeleton.
        assertEquals(9, skeleton.stream().filter(slot -> !slot.stacks.isEmpty() && slot.stacks.get(0).is(ModItems.BONES.get(GAR).get())).count());
        assertSame(ModItems.FOSSIL_SKELETONS.get(GAR).get(), item(skeleton, 25));
        // The bug crate page shows crickets and wheat going in and crickets coming out.
        assertEquals(List.of(ModItems.CRICKETS.get(), Items.WHEAT, ModItems.CRICKETS.get()), page(BugCrateCategory.TYPE).stream().map(slot -> slot.stacks.get(0).getItem()).toList());
        // Aphid amber lists a disc per plant, each meat its own species' disc, and each fossil
        // item a sequencing page with its input in the sequencing column.
        List<?> digitizer = JEI.recipes.get(DNADigitizerCategory.TYPE);
        // Digitizer pages are four leading pages, then one per dinosaur meat, then two per encased
        // fossil; for example, 3 meats and 5 fossils give 4 + 3 + 10 = 17.
        assertEquals(4 + ModItems.DINOSAUR_MEATS.size() + 2 * ModBlocks.ENCASED_FOSSILS.size(), digitizer.size());
        // Index 3, the last leading page, is aphid amber; its output slot lists 3 discs.
        List<PluginLoader.RecipeSlot> aphid = digitizerPage(digitizer.get(3));
        assertSame(ModItems.APHID_AMBER.get(), aphid.get(0).stacks.get(0).getItem());
        assertEquals(3, aphid.get(2).stacks.size());
        // Index 4 is the first meat page, the gar's. Its disc decodes to the dinosaur named
        // "Alligator_Gar".
        List<PluginLoader.RecipeSlot> meat = digitizerPage(digitizer.get(4));
        assertSame(ModItems.DINOSAUR_MEATS.get(DinosaurHandler.ALLIGATOR_GAR).get(), meat.get(0).stacks.get(0).getItem());
        assertEquals("Alligator_Gar", DinoDNA.fromStack(meat.get(2).stacks.get(0)).getDinosaur().getName());
        // The last page is a fossil sequencing page. Its input sits at x 5 and holds a fauna
        // fossil block item.
        List<PluginLoader.RecipeSlot> fossil = digitizerPage(digitizer.get(digitizer.size() - 1));
        assertEquals(5, fossil.get(0).x);
        assertInstanceOf(FaunaFossilBlockItem.class, fossil.get(0).stacks.get(0).getItem());
        // The processor's library slot takes the disc, the DNA tube or the syringe.
        List<PluginLoader.RecipeSlot> processor = JEI.layout((RecipeType<Object>) (RecipeType<?>) DNAProcessorCategory.TYPE, first(DNAProcessorCategory.TYPE));
        assertEquals(List.of(ModItems.STORAGE_DISC.get(), ModItems.DINOSAUR_DNAS.get(DinosaurHandler.ALLIGATOR_GAR).get(),
                ModItems.SYRINGES.get(DinosaurHandler.ALLIGATOR_GAR).get()), processor.get(0).stacks.stream().map(ItemStack::getItem).toList());

        // Four info pages; index 1 belongs to the DNA vial.
        assertEquals(4, JEI.ingredientInfo.size());
        PluginLoader.IngredientInfo vial = JEI.ingredientInfo.get(1);
        assertSame(ModItems.DNA_VIAL.get(), ((ItemStack) vial.ingredient()).getItem());
        // The vial page's second description line is compared as its key, since getString gives
        // the key here.
        assertEquals("jei.jurassicreborn.dna_vial.egg_processor", vial.description().get(1).getString());
    }

    @SuppressWarnings("unchecked")
    static List<PluginLoader.RecipeSlot> digitizerPage(Object recipe) {
        // The same cast as in page, but for a recipe other than the first.
        return JEI.layout((RecipeType<Object>) (RecipeType<?>) DNADigitizerCategory.TYPE, recipe);
    }

    /** Places the machine, opens it, gives the player the items and presses JEI's "+"; false when JEI could not fill it. */
    @SuppressWarnings("unchecked")
    static boolean transfer(ServerPlayer player, ItemLike machine, BlockPos pos, RecipeType<?> type, Object recipe, Item... items) {
        // Placing and then using the block with an empty hand opens its menu. So
        // player.containerMenu is the machine's when the items arrive and JEI transfers.
        place(player, machine.asItem(), pos);
        useOn(player, ItemStack.EMPTY, pos);
        // Each item is added as a stack of one, so a recipe that needs two discs is given the disc
        // twice.
        for (Item item : items) {
            player.getInventory().add(new ItemStack(item));
        }
        return JEI.transfer(player, (RecipeType<Object>) type, recipe);
    }

    static void assertSlots(ServerPlayer player, Object... slotsAndItems) {
        // Arguments alternate slot index and expected item. For example, (0, fossil, 1, bucket)
        // checks slot 0 and then slot 1. An odd count throws on the last index.
        for (int i = 0; i < slotsAndItems.length; i += 2) {
            // Items.AIR as the expected item checks that a slot is empty, since an empty stack's
            // item is air.
            assertSame(slotsAndItems[i + 1], player.containerMenu.getSlot((Integer) slotsAndItems[i]).getItem().getItem(), "slot " + slotsAndItems[i]);
        }
    }

    @Test
    void theTransferButtonPutsEachInputInItsMenuSlot() {
        // Each machine is placed 10 blocks further along x, so no two share a position.
        ServerPlayer player = HOST.newPlayer("jei10", 10000.5, 64, 5.5);
        assertTrue(transfer(player, ModBlocks.FOSSIL_CLEANER.get(), new BlockPos(10000, 64, 0), CleaningStationCategory.TYPE, first(CleaningStationCategory.TYPE),
                ModBlocks.ENCASED_FOSSILS.get(GAR).get().asItem(), Items.WATER_BUCKET));
        assertSlots(player, 0, ModBlocks.ENCASED_FOSSILS.get(GAR).get().asItem(), 1, Items.WATER_BUCKET);
        // The digitizer's source goes to its extraction slot and the disc to the disc slot.
        assertTrue(transfer(player, ModBlocks.DNA_DIGITIZER.get(), new BlockPos(10010, 64, 0), DNADigitizerCategory.TYPE, first(DNADigitizerCategory.TYPE),
                ModItems.MOSQUITO_AMBER.get(), ModItems.STORAGE_DISC.get()));
        // The digitizer's disc goes to menu slot 6, and slot 1 stays empty.
        assertSlots(player, 0, ModItems.MOSQUITO_AMBER.get(), 6, ModItems.STORAGE_DISC.get(), 1, Items.AIR);
        assertTrue(transfer(player, ModBlocks.DNA_ASSEMBLER.get(), new BlockPos(10020, 64, 0), DNACombinatorCategory.TYPE, first(DNACombinatorCategory.TYPE),
                ModItems.STORAGE_DISC.get(), ModItems.STORAGE_DISC.get()));
        assertSlots(player, 0, ModItems.STORAGE_DISC.get(), 1, ModItems.STORAGE_DISC.get());
        // The egg processor recipe is built here for allosaurus instead of being taken from the
        // registered list.
        assertTrue(transfer(player, ModBlocks.EGG_PROCESSOR.get(), new BlockPos(10030, 64, 0), EggProcessorCategory.TYPE,
                new EggProcessorRecipeExtension(DinosaurHandler.ALLOSAURUS), ModItems.DNA_VIAL.get(), ModItems.EMPTY_SYRINGE.get(), Items.EGG));
        assertSlots(player, 0, ModItems.DNA_VIAL.get(), 1, ModItems.EMPTY_SYRINGE.get(), 2, Items.EGG);
        Item bone = ModItems.BONES.get(GAR).get();
        assertTrue(transfer(player, ModBlocks.FOSSIL_GRINDER.get(), new BlockPos(10040, 64, 0), FossilGrinderCategory.TYPE, first(FossilGrinderCategory.TYPE), bone));
        assertSlots(player, 0, bone);
        assertTrue(transfer(player, ModBlocks.BUG_FARM.get(), new BlockPos(10050, 64, 0), BugCrateCategory.TYPE, first(BugCrateCategory.TYPE),
                ModItems.CRICKETS.get(), Items.WHEAT));
        assertSlots(player, 0, ModItems.CRICKETS.get(), 1, Items.WHEAT);
        // The crate keeps nothing: closing it gives the bug back.
        player.closeContainer();
        assertTrue(player.getInventory().contains(new ItemStack(ModItems.CRICKETS.get())));
        // The parents' discs go to the assembler's drives, the egg to the incubator, the bones onto the grid.
        assertTrue(transfer(player, ModBlocks.DNA_ASSEMBLER.get(), new BlockPos(10070, 64, 0), DNAHybridizerCategory.TYPE, first(DNAHybridizerCategory.TYPE),
                ModItems.STORAGE_DISC.get(), ModItems.STORAGE_DISC.get()));
        assertSlots(player, 0, ModItems.STORAGE_DISC.get(), 1, ModItems.STORAGE_DISC.get());
        assertTrue(transfer(player, ModBlocks.INCUBATOR.get(), new BlockPos(10080, 64, 0), IncubatorRecipeCategory.TYPE, first(IncubatorRecipeCategory.TYPE),
                ModItems.dinoEggs.get(GAR).get()));
        assertSlots(player, 0, ModItems.dinoEggs.get(GAR).get());
        // Nine single bones are given. Grid slots 1 and 13 get bones while 0 and 4 stay empty, so
        // the bones are placed by the recipe's shape, not into the first free slots.
        assertTrue(transfer(player, ModBlocks.SKELETON_ASSEMBLY.get(), new BlockPos(10090, 64, 0), SkeletonAssemblyCategory.TYPE, first(SkeletonAssemblyCategory.TYPE),
                Collections.nCopies(9, bone).toArray(Item[]::new)));
        assertSlots(player, 0, Items.AIR, 1, bone, 13, bone, 4, Items.AIR);

        // With an input missing nothing moves.
        player.getInventory().clearContent();
        // The cleared inventory holds only the amber, so the disc the digitizer needs really is
        // absent.
        assertFalse(transfer(player, ModBlocks.DNA_DIGITIZER.get(), new BlockPos(10060, 64, 0), DNADigitizerCategory.TYPE, first(DNADigitizerCategory.TYPE),
                ModItems.MOSQUITO_AMBER.get()));
        assertSlots(player, 0, Items.AIR);
        // A transfer that returns false leaves the amber with the player.
        assertTrue(player.getInventory().contains(new ItemStack(ModItems.MOSQUITO_AMBER.get())));
    }
}
