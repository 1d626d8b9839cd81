/*
 * Tests the retro-generation that places fossils in chunks that already existed before the server
 * started. It counts the placements the placed feature records in chunk row z 0 within an x range.
 * Restarting the server makes chunks loaded earlier count as old. The first test checks the
 * per-tick budget, that finished chunks are remembered across restarts, and that raising the
 * version in the config file runs them again. The second test checks that
 * replaceExistingFossilOres turns existing fossil blocks into stone or deepslate.
 */
package net.gallavo.jurassicreborn.common.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.fml.loading.StandInLoader;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.JurassicConfig;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;

class FossilRetroGenerationTest {
    static final StandInLoader HOST = StandInLoader.get();
    static final ServerLevel LEVEL = HOST.level();
    /**
     * Fetched once by the mod's resource id from the level's placed feature registry.
     */
    static final PlacedFeature FOSSILS = LEVEL.registryAccess().registryOrThrow(Registries.PLACED_FEATURE).get(JurassicReborn.resource("fauna_fossil_placed"));

    // Chunks x 625-630 (blocks x 10000-10095), z 0.
    static void load(int from, int to) {
        // The range is inclusive, so load(625, 630) loads six chunks.
        for (int x = from; x <= to; x++) {
            LEVEL.getChunk(x, 0);
        }
    }

    static long placed(int from, int to) {
        // new ChunkPos(pos) shifts block coordinates by 4, so block x 10000 lands in chunk 625.
        return FOSSILS.placements.stream().filter(pos -> new ChunkPos(pos).z == 0 && new ChunkPos(pos).x >= from && new ChunkPos(pos).x <= to).count();
    }

    @Test
    void oldChunksGetFossilsOnceWithinTheTickBudgetUntilTheVersionRises() throws IOException {
        load(625, 630);
        HOST.tick(1);
        assertEquals(0, placed(625, 630), "new chunks get their fossils from generation");
        HOST.restartServer();
        load(625, 630);
        HOST.tick(1);
        // Right after the restart, one tick handles only the configured number of old chunks.
        assertEquals(JurassicConfig.fossilRetroChunksPerTick, placed(625, 630));
        HOST.tick(1);
        // By the second tick, each of the six chunks has been handled once.
        assertEquals(6, placed(625, 630));
        // The record of done chunks is saved with the world.
        HOST.restartServer();
        load(625, 630);
        HOST.tick(3);
        assertEquals(6, placed(625, 630));
        // The owner raises the version in the config file.
        Path file = Paths.get("config", "jurassicreborn-common.toml");
        String saved = Files.readString(file);
        try {
            // The replace only changes the text if the file holds "fossilRetroGenerationVersion =
            // 1" exactly.
            Files.writeString(file, saved.replace("fossilRetroGenerationVersion = 1", "fossilRetroGenerationVersion = 2"));
            HOST.reloadConfigs();
            HOST.restartServer();
            load(625, 630);
            HOST.tick(3);
            // 12 means all six chunks had a second pass; the earlier six are still counted.
            assertEquals(12, placed(625, 630));
        } finally {
            // Restores the file and reloads it, so later tests see the old version.
            Files.writeString(file, saved);
            HOST.reloadConfigs();
        }
    }

    @Test
    void oldFossilsBecomeStoneOrDeepslateFirstWhenTheSettingSaysSo() {
        BlockPos stone = new BlockPos(10240, 30, 0);
        // y -10 lies in the deepslate layer, while y 30 is in stone.
        BlockPos deep = new BlockPos(10241, -10, 1);
        BlockPos other = new BlockPos(10242, 30, 2);
        LEVEL.setBlockAndUpdate(stone, ModBlocks.ALLOSAURUS_FOSSIL.get().defaultBlockState());
        LEVEL.setBlockAndUpdate(deep, ModBlocks.APATOSAURUS_FOSSIL.get().defaultBlockState());
        LEVEL.setBlockAndUpdate(other, Blocks.DIRT.defaultBlockState());
        // Blocks x 10240 to 10242 with z 0 to 2 all fall in chunk (640, 0); it is loaded before
        // the restart so it counts as old.
        load(640, 640);
        HOST.restartServer();
        try {
            // The flag is on only for the load and tick that do the retro work, and finally turns
            // it back off.
            JurassicConfig.replaceExistingFossilOres = true;
            load(640, 640);
            HOST.tick(1);
        } finally {
            JurassicConfig.replaceExistingFossilOres = false;
        }
        assertSame(Blocks.STONE, LEVEL.getBlockState(stone).getBlock());
        assertSame(Blocks.DEEPSLATE, LEVEL.getBlockState(deep).getBlock());
        assertSame(Blocks.DIRT, LEVEL.getBlockState(other).getBlock());
        // The chunk also gets its one fossil placement besides the replacement.
        assertEquals(1, placed(640, 640));
    }
}
