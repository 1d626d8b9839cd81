/*
 * Follows a DNA vial through its viability countdown. The vial warns its holder, counts down,
 * pauses and resumes, and finally corrupts, both in an inventory and as a dropped item. DNA
 * written onto storage discs must come back whole after a save and reparse, for both a dinosaur
 * and a plant. Seeded random genetics must be valid and repeatable. The tooltip helper yields
 * translation keys, with arguments in brackets, so times and values are compared as text.
 */
package net.gallavo.jurassicreborn.common.genetics;

import static net.gallavo.jurassicreborn.Helpers.tooltip;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLoader;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurHandler;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.items.genetics.DNAVialItem;
import net.gallavo.jurassicreborn.common.items.genetics.StorageDiscItem;
import net.gallavo.jurassicreborn.common.util.ItemStackNbtUtil;

class GeneticsTest {
    private static final StandInLoader HOST = StandInLoader.get();

    /**
     * Writes a DinoDNA for ALLIGATOR_GAR with quality 100, genetics ACGTACGT and variant 2 into
     * the vial's tag. The viability clock is started later, by the inventory ticks or by
     * initializeViability.
     */
    private static ItemStack dinoVial() {
        ItemStack vial = new ItemStack(ModItems.DNA_VIAL.get());
        ItemStackNbtUtil.updateTag(vial, tag -> new DinoDNA(DinosaurHandler.ALLIGATOR_GAR, 100, "ACGTACGT", 2).writeToNBT(tag));
        return vial;
    }

    @Test
    void vialInInventoryWarnsCountsDownAndCorrupts() {
        ServerLevel level = HOST.level();
        ServerPlayer player = HOST.newPlayer("vial3", 3000.5, 70, 0.5);
        player.getInventory().add(dinoVial());
        // 100 ticks in the player's inventory start the countdown, and the player gets a warning.
        HOST.tick(100);
        ItemStack vial = player.getInventory().items.get(0);

        assertEquals("message.jurassicreborn.vial_storage_warning", player.messages.get(0).getString());
        long left = DNAVialItem.getRemainingTicks(vial, level.getGameTime());
        // The remainder lies between VIABILITY_TICKS minus 104 and minus 99, so counting began
        // within the first few ticks.
        assertTrue(left <= DNAVialItem.VIABILITY_TICKS - 99 && left > DNAVialItem.VIABILITY_TICKS - 105, "left " + left);
        // 100 ticks is 5 seconds, so a 5:00 budget reads 4:55. The pattern also accepts 4:56 for a
        // one-tick lag.
        assertTrue(tooltip(vial, level).stream().anyMatch(line -> line.matches("tooltip.jurassicreborn.vial_viability\\[4:5[56]]")),
                tooltip(vial, level).toString());
        // Without a world the tooltip shows the full budget, not the absolute expiry tick.
        assertTrue(tooltip(vial, null).contains("tooltip.jurassicreborn.vial_viability[5:00]"), tooltip(vial, null).toString());

        // Paused, it keeps its remainder however long it waits.
        DNAVialItem.pauseViability(vial, level.getGameTime());
        HOST.tick(100);
        assertEquals(left, DNAVialItem.getRemainingTicks(vial, level.getGameTime()));
        assertTrue(tooltip(vial, level).contains("tooltip.jurassicreborn.vial_stored"));
        DNAVialItem.resumeViability(vial, level.getGameTime());
        assertFalse(DNAVialItem.isStoredSafely(vial));

        // A whole VIABILITY_TICKS after resuming, the vial is corrupted. It is renamed, its
        // tooltip shows only the corrupted line and the dinosaur, and its DNA tag is removed.
        HOST.tick(DNAVialItem.VIABILITY_TICKS);
        assertTrue(DNAVialItem.isCorrupted(vial));
        assertEquals("item.jurassicreborn.corrupted_dna_vial", vial.getHoverName().getString());
        assertEquals(List.of("tooltip.jurassicreborn.vial_corrupted", "ALLIGATOR_GAR"), tooltip(vial, level));
        assertFalse(ItemStackNbtUtil.getTag(vial).contains("DNA"));
        // The warning was sent once and never repeated, even after corruption.
        assertEquals(1, player.messages.size());
    }

    @Test
    void droppedVialRunsOutToo() {
        ServerLevel level = HOST.level();
        ItemStack vial = dinoVial();
        // The start is backdated so that only 10 ticks remain. The vial is still intact after 5
        // ticks as an item entity and corrupted after 15.
        DNAVialItem.initializeViability(vial, level.getGameTime() - DNAVialItem.VIABILITY_TICKS + 10);
        ItemEntity dropped = new ItemEntity(level, 3010.5, 70, 0.5, vial);
        level.addFreshEntity(dropped);
        HOST.tick(5);
        assertFalse(DNAVialItem.isCorrupted(dropped.getItem()));
        HOST.tick(10);
        assertTrue(DNAVialItem.isCorrupted(dropped.getItem()));
    }

    @Test
    void dnaWrittenOntoAnItemReadsBackWhole() {
        RegistryAccess registries = HOST.level().registryAccess();
        // A fixed seed keeps the genetics string the same on every run.
        String genetics = GeneticsHelper.randomGenetics(RandomSource.create(3L));
        ItemStack disc = new ItemStack(ModItems.STORAGE_DISC.get());
        ItemStackNbtUtil.updateTag(disc, tag -> new DinoDNA(DinosaurHandler.HYAENODON, 73, genetics, 4).writeToNBT(tag));
        // The model data is set from the DNA kind. A dinosaur disc gets 1 and a plant disc gets 2,
        // as checked below.
        StorageDiscItem.applyCustomModelData(disc);
        // Saving with the registries and parsing back gives a separate stack, so the reads below
        // come from saved data.
        ItemStack loaded = ItemStack.parseOptional(registries, (CompoundTag) disc.save(registries));

        DinoDNA dna = DinoDNA.fromStack(loaded);
        assertSame(DinosaurHandler.HYAENODON, dna.getDinosaur());
        assertEquals(73, dna.getDNAQuality());
        CompoundTag tag = ItemStackNbtUtil.getTag(loaded);
        assertEquals(genetics, tag.getCompound("DNA").getString("Genetics"));
        assertEquals(4, DinoDNA.getTextureVariant(tag));
        assertEquals(1, disc.get(DataComponents.CUSTOM_MODEL_DATA).value());
        assertEquals(List.of("Hyaenodon", "tooltip.jurassicreborn.dna_quality[73]", genetics), tooltip(loaded, HOST.level()));

        ItemStack plantDisc = new ItemStack(ModItems.STORAGE_DISC.get());
        ItemStackNbtUtil.updateTag(plantDisc, tag2 -> new PlantDNA(JurassicReborn.resource("horsetail"), 61).writeToNBT(tag2));
        StorageDiscItem.applyCustomModelData(plantDisc);
        PlantDNA plant = PlantDNA.fromStack(ItemStack.parseOptional(registries, (CompoundTag) plantDisc.save(registries)));
        assertEquals(JurassicReborn.resource("horsetail"), plant.getPlant());
        assertEquals(61, plant.getDNAQuality());
        assertEquals(2, plantDisc.get(DataComponents.CUSTOM_MODEL_DATA).value());
        // A plant disc yields no DinoDNA.
        assertEquals(null, DinoDNA.fromStack(plantDisc));

        // The plant's tooltip shows its raw resource id.
        assertEquals(List.of("jurassicreborn:horsetail", "tooltip.jurassicreborn.dna_quality[61]"), tooltip(plantDisc, HOST.level()));
    }

    @Test
    void randomGeneticsAreThirtyBases() {
        // The same seed gives the same string again. Its length is GENETICS_LENGTH, it uses only
        // A, C, G and T, and it does not repeat one base throughout.
        String genetics = GeneticsHelper.randomGenetics(RandomSource.create(30L));
        assertEquals(GeneticsHelper.GENETICS_LENGTH, genetics.length());
        assertTrue(genetics.matches("[ACGT]+"), genetics);
        assertTrue(genetics.chars().distinct().count() > 1);
        assertEquals(genetics, GeneticsHelper.randomGenetics(RandomSource.create(30L)));
    }
}
