/*
 * Runs the digitizer, processor, storage, sequencer and cultivator on the server level that
 * DNAMachineScreensTest shares through HOST and LEVEL. A test places a machine as a player, opens
 * its menu by using the block and moves items in with put. It then advances time with HOST.tick,
 * using each machine's own timing constants, and reads the results through the NBT of its output
 * stacks. dinoDisc builds the filled discs used here and by the screen test, and dna reads the
 * compound they carry. drops gathers the item entities near a broken block and removes them.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks;

import static net.gallavo.jurassicreborn.Helpers.place;
import static net.gallavo.jurassicreborn.Helpers.put;
import static net.gallavo.jurassicreborn.Helpers.spawn;
import static net.gallavo.jurassicreborn.Helpers.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInLoader;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNADigitizer.DNADigitizerBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNADigitizer.DNADigitizerMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAProcessor.DNAProcessorBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAProcessor.DNAProcessorMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNASequencer.DNASequencerBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNASequencer.DNASequencerMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAStorage.DNAStorageBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAStorage.DNAStorageMenu;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurHandler;
import net.gallavo.jurassicreborn.common.entities.ModEntityTypes;
import net.gallavo.jurassicreborn.common.genetics.DinoDNA;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.items.genetics.DNAVialItem;
import net.gallavo.jurassicreborn.common.plants.PlantHandler;
import net.gallavo.jurassicreborn.common.util.ItemStackNbtUtil;
import net.gallavo.jurassicreborn.common.util.api.SequencableItem;

class DNAMachinesTest {
    /**
     * Package-visible and static, so DNAMachineScreensTest runs its clicks against this same
     * server and level.
     */
    static final StandInLoader HOST = StandInLoader.get();
    static final ServerLevel LEVEL = HOST.level();

    /**
     * Writes a DinoDNA record with the given species and quality, and a fixed sequence, into a
     * fresh storage disc. The screen test counts a quality of 100 as one complete upload, so two
     * such discs add up to 200.
     */
    static ItemStack dinoDisc(Dinosaur dinosaur, int quality) {
        ItemStack disc = new ItemStack(ModItems.STORAGE_DISC.get());
        ItemStackNbtUtil.updateTag(disc, tag -> new DinoDNA(dinosaur, quality, "ACGT").writeToNBT(tag));
        return disc;
    }

    static CompoundTag dna(ItemStack stack) {
        // Every DNA field checked below (StorageId, Dinosaur, Plant, DNAQuality) is read from this
        // nested compound of the stack's tag.
        return ItemStackNbtUtil.getTag(stack).getCompound("DNA");
    }

    @Test
    void digitizerWritesAmberDnaOntoABlankDisc() {
        BlockPos pos = new BlockPos(5000, 64, 0);
        ServerPlayer player = HOST.newPlayer("digitizer5", 5000.5, 64, 2.5);
        place(player, ModItems.DNA_DIGITIZER.get(), pos);
        // The second half sits to the clockwise side of the facing, and opens the same menu.
        assertTrue(LEVEL.getBlockState(pos.east()).is(ModBlocks.DNA_DIGITIZER.get()));
        useOn(player, ItemStack.EMPTY, pos.east());
        DNADigitizerMenu menu = assertInstanceOf(DNADigitizerMenu.class, player.containerMenu);
        // Two amber in the first input and three blank discs in slot 6 are enough for two runs.
        put(menu, player, 0, new ItemStack(ModItems.MOSQUITO_AMBER.get(), 2));
        put(menu, player, 6, new ItemStack(ModItems.STORAGE_DISC.get(), 3));
        // The filled output is no blank disc, so it may not go back in.
        put(menu, player, 6, dinoDisc(DinosaurHandler.ALLOSAURUS, 60));
        // Slot 6 still holds three discs, so the filled disc was refused and is left on the
        // cursor, which the next line clears.
        assertEquals(3, menu.getSlot(6).getItem().getCount());
        menu.setCarried(ItemStack.EMPTY);

        // One PROCESS_TIME finishes the first run and puts its disc in the first output, slot 7.
        HOST.tick(DNADigitizerBlockEntity.PROCESS_TIME);
        CompoundTag dna = dna(menu.getSlot(7).getItem());
        assertEquals("DinoDNA", dna.getString("StorageId"));
        // The species must be one that amber can give, and the quality must fall between 50 and
        // 99. The tag is printed if either check fails.
        assertTrue(DinosaurHandler.getDinosaursFromAmber().contains(Dinosaur.getDinosaurByName(dna.getString("Dinosaur"))), dna.toString());
        assertTrue(dna.getInt("DNAQuality") >= 50 && dna.getInt("DNAQuality") < 100, dna.toString());
        // One amber and one blank disc have been used up by the single run.
        assertEquals(1, menu.getSlot(0).getItem().getCount());
        assertEquals(2, menu.getSlot(6).getItem().getCount());

        // The loader ejects for 20 ticks, then the second amber takes the next disc.
        HOST.tick(DNADigitizerBlockEntity.LOADER_ANIMATION_TIME + DNADigitizerBlockEntity.PROCESS_TIME + 1);
        // The second amber has been used, and a second filled disc sits in slot 8.
        assertTrue(menu.getSlot(0).getItem().isEmpty());
        assertFalse(menu.getSlot(8).getItem().isEmpty());
    }

    /** A test item the digitizer takes in its sequencing slots, whose every run fails. */
    static final class FailingSequencable extends Item implements SequencableItem {
        FailingSequencable() {
            super(new Item.Properties());
        }

        @Override
        public boolean isSequencable(ItemStack stack) {
            // Any stack of this item is accepted for sequencing.
            return true;
        }

        @Override
        public ItemStack getSequenceOutput(ItemStack stack, RandomSource random) {
            // An empty output is what makes each run of this item fail.
            return ItemStack.EMPTY;
        }

        @Override
        public List<Pair<Float, ItemStack>> getChancedOutputs(ItemStack stack) {
            // There are no chanced outputs, so a run cannot succeed by that route either.
            return List.of();
        }
    }

    @Test
    void digitizerGivesPlantDiscsAndMovesPastAFailedRun() {
        BlockPos pos = new BlockPos(5070, 64, 0);
        ServerPlayer player = HOST.newPlayer("plants5", 5070.5, 64, 2.5);
        place(player, ModItems.DNA_DIGITIZER.get(), pos);
        useOn(player, ItemStack.EMPTY, pos);
        DNADigitizerMenu menu = (DNADigitizerMenu) player.containerMenu;
        // Two aphid amber give two plant runs in slot 0. The failing item in slot 3 takes its turn
        // between them.
        put(menu, player, 0, new ItemStack(ModItems.APHID_AMBER.get(), 2));
        // The failing item goes in slot 3, the slot the fossil uses in the next test.
        put(menu, player, 3, new ItemStack(new FailingSequencable()));
        put(menu, player, 6, new ItemStack(ModItems.STORAGE_DISC.get(), 3));

        // Slot 0 runs, slot 3 fails, and the next turn is slot 0's again.
        HOST.tick(3 * DNADigitizerBlockEntity.PROCESS_TIME + DNADigitizerBlockEntity.LOADER_ANIMATION_TIME + 2);
        // Both outputs, slots 7 and 8, hold plant DNA whose Plant id resolves to a real plant
        // rather than PlantHandler.EMPTY.
        for (int slot = 7; slot <= 8; slot++) {
            CompoundTag dna = dna(menu.getSlot(slot).getItem());
            assertEquals("PlantDNA", dna.getString("StorageId"));
            assertNotSame(PlantHandler.EMPTY, PlantHandler.getPlantById(ResourceLocation.parse(dna.getString("Plant"))), dna.toString());
        }
        // Both amber are gone, and 3 - 2 = 1 blank disc is left, so the failed run used no disc.
        assertTrue(menu.getSlot(0).getItem().isEmpty());
        assertEquals(1, menu.getSlot(6).getItem().getCount());
    }

    @Test
    void digitizerCopiesAKilledDinosaursMeatThenSequencesAFossil() {
        BlockPos pos = new BlockPos(5060, 64, 0);
        ServerPlayer player = HOST.newPlayer("sequencer5", 5060.5, 64, 2.5);
        // The Hyaenodon is spawned a few blocks from the player and killed at once with 1000
        // damage, counted as a player attack.
        DinosaurEntity hyaenodon = spawn(ModEntityTypes.HYAENODON.get().create(LEVEL), 5064.5, 64, 6.5);
        hyaenodon.hurt(hyaenodon.damageSources().playerAttack(player), 1000.0F);
        // The first item entity found within a block of the body is taken as its meat. It is then
        // copied and its entity discarded, so no loose item is left in the level.
        ItemEntity dropped = LEVEL.getEntitiesOfClass(ItemEntity.class, hyaenodon.getBoundingBox().inflate(1.0)).get(0);
        ItemStack meat = dropped.getItem().copy();
        dropped.discard();
        place(player, ModItems.DNA_DIGITIZER.get(), pos);
        useOn(player, ItemStack.EMPTY, pos);
        DNADigitizerMenu menu = (DNADigitizerMenu) player.containerMenu;
        // The meat goes in slot 1 and the Allosaurus fossil in slot 3, with two blank discs for
        // the two runs.
        put(menu, player, 1, meat);
        put(menu, player, 3, new ItemStack(ModBlocks.ALLOSAURUS_FOSSIL.get()));
        put(menu, player, 6, new ItemStack(ModItems.STORAGE_DISC.get(), 2));

        // Meat from a killed animal yields its own species at full quality 100 after one run.
        HOST.tick(DNADigitizerBlockEntity.PROCESS_TIME);
        assertEquals("Hyaenodon", dna(menu.getSlot(7).getItem()).getString("Dinosaur"));
        assertEquals(100, dna(menu.getSlot(7).getItem()).getInt("DNAQuality"));
        // After the loader animation and a second run, the fossil's Allosaurus lands in slot 8.
        // Both the fossil and the last disc are used up.
        HOST.tick(DNADigitizerBlockEntity.LOADER_ANIMATION_TIME + DNADigitizerBlockEntity.PROCESS_TIME);
        assertEquals("Allosaurus", dna(menu.getSlot(8).getItem()).getString("Dinosaur"));
        assertTrue(menu.getSlot(3).getItem().isEmpty() && menu.getSlot(6).getItem().isEmpty());
    }

    @Test
    void processorUploadsExportsAndTurnsAProfileIntoVials() {
        BlockPos pos = new BlockPos(5010, 64, 0);
        ServerPlayer player = HOST.newPlayer("processor5", 5010.5, 64, 2.5);
        place(player, ModItems.DNA_PROCESSOR.get(), pos);
        DNAProcessorBlockEntity processor = (DNAProcessorBlockEntity) LEVEL.getBlockEntity(pos);
        // Using the block above the placed position opens the upper interface, the one that
        // uploads and exports.
        useOn(player, ItemStack.EMPTY, pos.above());
        DNAProcessorMenu upper = assertInstanceOf(DNAProcessorMenu.class, player.containerMenu);
        assertTrue(upper.isUpperInterface());

        // A quality 100 disc is taken in after one tick: slot 0 empties, the library gains its
        // first profile, and Allosaurus becomes the selection.
        put(upper, player, 0, dinoDisc(DinosaurHandler.ALLOSAURUS, 100));
        HOST.tick(1);
        assertTrue(upper.getSlot(0).getItem().isEmpty());
        assertEquals(1, processor.getLibrarySize());
        assertSame(DinosaurHandler.ALLOSAURUS, processor.getSelectedDinosaur());
        // A DNA tube adds its species; a syringe adds to its complete profile. Each jumps to its own.
        put(upper, player, 0, new ItemStack(ModItems.DINOSAUR_DNAS.get(DinosaurHandler.MAWSONIA).get()));
        HOST.tick(1);
        assertSame(DinosaurHandler.MAWSONIA, processor.getSelectedDinosaur());
        // The Allosaurus syringe is used up, and the selection returns to Allosaurus. The library
        // stays at two profiles, so the syringe joined the existing Allosaurus profile rather than
        // adding one.
        put(upper, player, 0, new ItemStack(ModItems.SYRINGES.get(DinosaurHandler.ALLOSAURUS).get()));
        HOST.tick(1);
        assertTrue(upper.getSlot(0).getItem().isEmpty());
        assertSame(DinosaurHandler.ALLOSAURUS, processor.getSelectedDinosaur());
        assertEquals(2, processor.getLibrarySize());

        // A blank disc gets a copy; the complete profile stays in the library.
        put(upper, player, 0, new ItemStack(ModItems.STORAGE_DISC.get()));
        HOST.tick(2);
        ItemStack exported = upper.getSlot(0).getItem();
        assertEquals("Allosaurus", dna(exported).getString("Dinosaur"));
        assertEquals(100, dna(exported).getInt("DNAQuality"));
        assertFalse(ItemStackNbtUtil.getTag(exported).contains("TotalDNA"));
        assertEquals(2, processor.getLibrarySize());
        // The exported disc can be picked up onto the cursor with a normal left click on slot 0.
        upper.clicked(0, 0, ClickType.PICKUP, player);
        assertEquals("Allosaurus", dna(upper.getCarried()).getString("Dinosaur"));
        upper.setCarried(ItemStack.EMPTY);
        player.closeContainer();

        // Using the placed position itself opens the lower interface, which makes vials from
        // enzymes and empty vials.
        useOn(player, ItemStack.EMPTY, pos);
        DNAProcessorMenu lower = assertInstanceOf(DNAProcessorMenu.class, player.containerMenu);
        // 8 advanced enzymes and 16 empty vials are enough for eight runs at one enzyme and two
        // vials each.
        put(lower, player, 0, new ItemStack(ModItems.ADVANCED_ENZYME.get(), 8));
        put(lower, player, 1, new ItemStack(ModItems.EMPTY_VIAL.get(), 16));
        // Eight runs of 100 ticks: each takes an enzyme and two vials, and a vial already waiting
        // in the output does not stop the next run.
        // A run succeeds by chance, so the time the output last grew is noted.
        long lastMade = 0;
        // With ADVANCED_PROCESS_TIME of 100, the loop runs 8 * 100 + 2 = 802 ticks, one at a time,
        // watching output slot 2.
        for (int tick = 0, made = 0; tick < 8 * DNAProcessorBlockEntity.ADVANCED_PROCESS_TIME + 2; tick++) {
            HOST.tick(1);
            if (lower.getSlot(2).getItem().getCount() > made) {
                made = lower.getSlot(2).getItem().getCount();
                // The game time is noted whenever slot 2 holds more than before, which marks the
                // last successful run.
                lastMade = LEVEL.getGameTime();
            }
        }
        // All enzymes and empty vials are used up, even though some runs may have made nothing.
        assertTrue(lower.getSlot(0).getItem().isEmpty(), lower.getSlot(0).getItem() + " left, output " + lower.getSlot(2).getItem());
        assertTrue(lower.getSlot(1).getItem().isEmpty());
        ItemStack vials = lower.getSlot(2).getItem();
        // Slot 2 holds DNA vials of Allosaurus in an even count, since each success adds two. Like
        // the exported disc, they carry no TotalDNA entry.
        assertTrue(vials.is(ModItems.DNA_VIAL.get()) && vials.getCount() % 2 == 0, vials.toString());
        assertEquals("Allosaurus", dna(vials).getString("Dinosaur"));
        assertFalse(ItemStackNbtUtil.getTag(vials).contains("TotalDNA"));
        // The stack keeps the timer of its newest vials.
        assertTrue(DNAVialItem.getRemainingTicks(vials, LEVEL.getGameTime()) >= DNAVialItem.VIABILITY_TICKS - (LEVEL.getGameTime() - lastMade) - 1);
    }

    @Test
    void storageKeepsVialsPausedAndOpensAndClosesItsLid() {
        BlockPos pos = new BlockPos(5020, 64, 0);
        ServerPlayer player = HOST.newPlayer("storage5", 5020.5, 64, 2.5);
        place(player, ModItems.DNA_STORAGE.get(), pos);
        DNAStorageBlockEntity storage = (DNAStorageBlockEntity) LEVEL.getBlockEntity(pos);
        // Twenty-one filled Mawsonia vials are used one at a time on the upper side of the
        // storage.
        ItemStack vials = new ItemStack(ModItems.DNA_VIAL.get(), 21);
        ItemStackNbtUtil.updateTag(vials, tag -> new DinoDNA(DinosaurHandler.MAWSONIA, 100, "ACGT").writeToNBT(tag));
        for (int i = 0; i < 21; i++) {
            useOn(player, vials, pos.above());
        }
        // Twenty are taken in and one stays in the stack, so the storage holds 20 vials.
        assertEquals(20, storage.getStoredCount());
        assertEquals(1, vials.getCount());
        // The first stored vial's remaining time is read, then read again after 100 ticks, and
        // must not have changed.
        long left = DNAVialItem.getRemainingTicks(storage.getStoredVial(0), LEVEL.getGameTime());
        HOST.tick(100);
        assertTrue(DNAVialItem.isStoredSafely(storage.getStoredVial(0)));
        assertEquals(left, DNAVialItem.getRemainingTicks(storage.getStoredVial(0), LEVEL.getGameTime()));

        // The 21st use found the storage full and opened the lid; the next use opens the menu.
        assertTrue(storage.isOpen());
        // With the lid open, an empty-handed use opens the storage menu.
        useOn(player, ItemStack.EMPTY, pos);
        DNAStorageMenu menu = assertInstanceOf(DNAStorageMenu.class, player.containerMenu);
        // Taken out by shift-click, hotbar swap or cursor, a vial starts counting down again.
        menu.clicked(0, 0, ClickType.QUICK_MOVE, player);
        // A swap with button 7 moves slot 1's vial into hotbar slot 7. The pickup then puts slot
        // 2's vial on the cursor.
        menu.clicked(1, 7, ClickType.SWAP, player);
        menu.clicked(2, 0, ClickType.PICKUP, player);
        // Shift-click fills the hotbar from its end, so that vial is in slot 8.
        List<ItemStack> taken = List.of(player.getInventory().getItem(8), player.getInventory().getItem(7), menu.getCarried());
        // Each vial taken out, whichever way, is no longer marked as stored safely.
        for (ItemStack vial : taken) {
            assertTrue(vial.is(ModItems.DNA_VIAL.get()) && !DNAVialItem.isStoredSafely(vial), vial.toString());
        }
        // Three vials were taken, leaving 20 - 3 = 17.
        assertEquals(17, storage.getStoredCount());
        menu.setCarried(ItemStack.EMPTY);
        player.closeContainer();

        // A second empty-handed use, after the menu is closed, shuts the lid and opens no menu.
        useOn(player, ItemStack.EMPTY, pos);
        assertFalse(storage.isOpen());
        assertSame(player.inventoryMenu, player.containerMenu);
    }

    @Test
    void brokenMachinesDropTheirContentsAndTheirOtherHalf() {
        BlockPos pos = new BlockPos(5030, 64, 0);
        ServerPlayer player = HOST.newPlayer("breaker5", 5030.5, 64, 2.5);
        // The sequencer is set straight into the level rather than placed by the player. Its slot
        // 4 is then filled through the item handler.
        LEVEL.setBlockAndUpdate(pos, ModBlocks.DNA_SEQUENCER.get().defaultBlockState());
        DNASequencerBlockEntity sequencer = (DNASequencerBlockEntity) LEVEL.getBlockEntity(pos);
        sequencer.getItemHandler().setStackInSlot(4, new ItemStack(Items.IRON_INGOT, 3));
        useOn(player, ItemStack.EMPTY, pos);
        DNASequencerMenu menu = assertInstanceOf(DNASequencerMenu.class, player.containerMenu);
        assertEquals(3, menu.getSlot(4).getItem().getCount());
        // Broken under its open menu, the machine drops the ingots once: the menu has none left and closes.
        player.gameMode.destroyBlock(pos);
        // Breaking the block under the open menu drops three ingots once plus the machine item.
        // The menu's slot 4 is then empty, and after one tick the player is back in the inventory
        // menu.
        assertEquals(List.of("3 minecraft:iron_ingot", "1 jurassicreborn:dna_sequencer"), drops(pos));
        assertTrue(menu.getSlot(4).getItem().isEmpty());
        HOST.tick(1);
        assertSame(player.inventoryMenu, player.containerMenu);

        // Breaking the upper half of the processor takes the lower one and its slots with it.
        BlockPos processorPos = pos.offset(3, 0, 0);
        // The processor's lower half gets an enzyme in slot 2. Breaking the upper half then
        // removes the lower block and drops that enzyme along with the machine item.
        place(player, ModItems.DNA_PROCESSOR.get(), processorPos);
        ((DNAProcessorBlockEntity) LEVEL.getBlockEntity(processorPos)).getItemHandler().setStackInSlot(2, new ItemStack(ModItems.ENZYME.get()));
        player.gameMode.destroyBlock(processorPos.above());
        assertTrue(LEVEL.getBlockState(processorPos).isAir());
        assertEquals(List.of("1 jurassicreborn:enzyme", "1 jurassicreborn:dna_processor"), drops(processorPos));

        // A cultivator drops what its loot table names for its colour.
        BlockPos cultivator = pos.offset(6, 0, 0);
        // The red cultivator drops only its own coloured item.
        place(player, ModItems.CULTIVATORS.get(DyeColor.RED).get(), cultivator);
        player.gameMode.destroyBlock(cultivator);
        assertEquals(List.of("1 jurassicreborn:cultivator_red"), drops(cultivator));
    }

    /**
     * Lists every item entity within 1.5 blocks of the given block as "count id", such as "3
     * minecraft:iron_ingot", in the order the level returns them. It then discards those entities,
     * so a later call on a nearby block does not count them again.
     */
    static List<String> drops(BlockPos pos) {
        List<String> found = LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1.5)).stream()
                .map(entity -> entity.getItem().getCount() + " " + entity.getItem().getItem()).toList();
        LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1.5)).forEach(ItemEntity::discard);
        return found;
    }
}
