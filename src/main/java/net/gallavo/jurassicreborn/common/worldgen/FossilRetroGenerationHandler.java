/*
 * Adds fossils to overworld chunks that already existed before the feature was enabled, spreading
 * the work across server ticks. Chunk load events queue a (dimension, packed position) key,
 * de-duplicated by a concurrent set; each post-tick handler drains that queue within a budget. For
 * every still-loaded chunk it can swap existing FossilBlocks for plain stone or deepslate and then
 * run the mod's fossil placed features with a seed fixed by world, chunk and version. A per-level
 * SavedData records which chunks were finished for the configured version, so raising that version
 * makes every chunk eligible again.
 */
package net.gallavo.jurassicreborn.common.worldgen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.JurassicConfig;
import net.gallavo.jurassicreborn.common.blocks.fossil.FossilBlock;

public final class FossilRetroGenerationHandler {
    /**
     * The handlers are instance methods, so it is this single object that must be registered on
     * the event bus.
     */
    public static final FossilRetroGenerationHandler INSTANCE = new FossilRetroGenerationHandler();

    /**
     * Key under which the processed-chunk record is kept in the overworld's data storage.
     */
    private static final String RETRO_DATA_ID = "jurassicreborn_fossil_retro";
    /**
     * Multipliers XORed into the per-chunk seed so that x, z and version each shift the random
     * stream differently.
     */
    private static final long CHUNK_X_SEED = 341873128712L;
    private static final long CHUNK_Z_SEED = 132897987541L;
    private static final long VERSION_SEED = 42317861L;

    /**
     * Static and concurrent, so the load handler's adds and the tick handler's polls need no extra
     * locking; the set mirrors the queue's contents to block duplicates.
     */
    private static final Queue<PendingChunk> PENDING_CHUNKS = new ConcurrentLinkedQueue<>();
    private static final Set<PendingChunk> QUEUED_CHUNKS = ConcurrentHashMap.newKeySet();

    private FossilRetroGenerationHandler() {
    }

    @SubscribeEvent
    public void onChunkLoad(ChunkEvent.Load event) {
        // Newly generated chunks already got fossils from normal worldgen, so only chunks read
        // back from disk are candidates.
        if (!JurassicConfig.retroGenerateFossils || event.isNewChunk()) {
            return;
        }

        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getChunk() instanceof LevelChunk chunk)) {
            return;
        }

        if (!Level.OVERWORLD.equals(level.dimension())) {
            return;
        }

        PendingChunk pending = new PendingChunk(level.dimension(), chunk.getPos().toLong());

        // add returns false when the key is already waiting, so a chunk that loads twice before
        // its turn is queued only once.
        if (QUEUED_CHUNKS.add(pending)) {
            PENDING_CHUNKS.add(pending);
        }
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        if (!JurassicConfig.retroGenerateFossils) {
            // Disabling at runtime drops all pending work; those chunks are queued again only when
            // they next load.
            clearQueue();
            return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }

        int processed = 0;
        int inspected = 0;

        // Only chunks that were actually worked on count toward the configured budget, while every
        // poll counts toward the 256 cap; with a budget of 4 and 300 already-finished chunks
        // queued, the loop stops after 256 polls having processed none, leaving 44 for the next
        // tick.
        while (processed < JurassicConfig.fossilRetroChunksPerTick && inspected < 256) {
            PendingChunk pending = PENDING_CHUNKS.poll();
            if (pending == null) {
                break;
            }

            inspected++;
            // Removed from the set before processing so a later load can queue the chunk again; a
            // chunk skipped here is not retried until that happens.
            QUEUED_CHUNKS.remove(pending);

            if (processChunk(server, pending)) {
                processed++;
            }
        }
    }

    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent event) {
        clearQueue();
    }

    /**
     * Returns true when the chunk was worked on, including when it failed, and false when it was
     * skipped as missing, unloaded or already done.
     */
    private static boolean processChunk(MinecraftServer server, PendingChunk pending) {
        ServerLevel level = server.getLevel(pending.dimension());
        if (level == null) {
            return false;
        }

        ChunkPos pos = new ChunkPos(pending.position());
        // getChunkNow returns only an already-loaded chunk and never loads one, so chunks unloaded
        // since queueing are skipped.
        LevelChunk chunk = level.getChunkSource().getChunkNow(pos.x, pos.z);
        if (chunk == null) {
            return false;
        }

        FossilRetroData retroData = FossilRetroData.get(level);
        if (retroData.isProcessed(pending.position(), JurassicConfig.fossilRetroGenerationVersion)) {
            return false;
        }

        try {
            // Replacement and placement are independent: with fossil generation off or a zero
            // spawn rate, a chunk only has its old fossils removed.
            if (JurassicConfig.replaceExistingFossilOres) {
                replaceExistingFossilOres(level, chunk);
            }

            if (JurassicConfig.generateFossils && JurassicConfig.globalFossilSpawnRate > 0.0D) {
                placeFossilFeatures(level, chunk.getPos());
            }

            // Marked even when neither step ran, so the chunk is not reconsidered under this
            // version.
            retroData.markProcessed(pending.position(), JurassicConfig.fossilRetroGenerationVersion);
            return true;
        } catch (RuntimeException exception) {
            JurassicReborn.getLogger().error("Failed to retro-generate fossils in chunk [{}, {}]", pos.x, pos.z, exception);
            // Not marked on failure, so the chunk is tried again on its next load, yet it still
            // uses up part of this tick's budget.
            return true;
        }
    }

    private static void placeFossilFeatures(ServerLevel level, ChunkPos chunkPos) {
        Registry<PlacedFeature> registry = level.registryAccess().registryOrThrow(Registries.PLACED_FEATURE);
        // Rebuilt from the registry on every call and sorted by id string, so features always run
        // in the same order regardless of registry order.
        List<Map.Entry<ResourceKey<PlacedFeature>, PlacedFeature>> fossilFeatures = registry.entrySet()
                .stream()
                .filter(entry -> isFossilFeature(entry.getKey().location()))
                .sorted(Comparator.comparing(entry -> entry.getKey().location().toString()))
                .toList();

        // Long products wrap silently; for chunk (0, 0) at version 0 every term but the world seed
        // is zero, so the seed equals the world seed.
        long chunkSeed = level.getSeed()
                ^ ((long)chunkPos.x * CHUNK_X_SEED)
                ^ ((long)chunkPos.z * CHUNK_Z_SEED)
                ^ ((long)JurassicConfig.fossilRetroGenerationVersion * VERSION_SEED);

        // The origin is the chunk's minimum x and z at y 0; each placed feature's own modifiers
        // pick the real positions from there.
        BlockPos origin = chunkPos.getWorldPosition();

        for (Map.Entry<ResourceKey<PlacedFeature>, PlacedFeature> entry : fossilFeatures) {
            // Each feature mixes in its own id hash, so adding or removing one feature leaves the
            // others' random streams, and thus their placements, unchanged.
            long featureSeed = chunkSeed ^ ((long)entry.getKey().location().hashCode() * VERSION_SEED);
            RandomSource random = RandomSource.create(featureSeed);
            entry.getValue().placeWithBiomeCheck(level, level.getChunkSource().getGenerator(), random, origin);
        }
    }

    private static boolean isFossilFeature(ResourceLocation id) {
        if (!"jurassicreborn".equals(id.getNamespace())) {
            return false;
        }

        String path = id.getPath();
        // Only this mod's namespace, with paths ending in _fossil_placed or exactly
        // placed_nest_fossil, counts as a fossil feature.
        return path.endsWith("_fossil_placed") || path.equals("placed_nest_fossil");
    }

    private static void replaceExistingFossilOres(ServerLevel level, LevelChunk chunk) {
        // Positions are collected first and changed afterwards, so the scan reads each section's
        // original contents without being affected by its own edits.
        List<BlockPos> fossilPositions = new ArrayList<>();
        LevelChunkSection[] sections = chunk.getSections();
        int chunkMinX = chunk.getPos().getMinBlockX();
        int chunkMinZ = chunk.getPos().getMinBlockZ();

        for (int sectionIndex = 0; sectionIndex < sections.length; sectionIndex++) {
            LevelChunkSection section = sections[sectionIndex];
            if (section.hasOnlyAir()) {
                continue;
            }

            // Shifting the section's Y by 4 gives the block Y of its bottom layer, for example
            // section -4 starts at block Y -64.
            int sectionMinY = level.getSectionYFromSectionIndex(sectionIndex) << 4;

            for (int localY = 0; localY < 16; localY++) {
                for (int localZ = 0; localZ < 16; localZ++) {
                    for (int localX = 0; localX < 16; localX++) {
                        BlockState state = section.getBlockState(localX, localY, localZ);
                        if (!(state.getBlock() instanceof FossilBlock)) {
                            continue;
                        }

                        fossilPositions.add(new BlockPos(
                                chunkMinX + localX,
                                sectionMinY + localY,
                                chunkMinZ + localZ));
                    }
                }
            }
        }

        for (BlockPos fossilPos : fossilPositions) {
            BlockState fossil = level.getBlockState(fossilPos);
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(fossil.getBlock());
            // A block below Y 0, or one whose id path starts with deepslate_, becomes deepslate;
            // at Y 12 a deepslate_ fossil still becomes deepslate, and any other fossil becomes
            // stone.
            boolean deepslate = fossilPos.getY() < 0 || (id != null && id.getPath().startsWith("deepslate_"));
            level.setBlock(
                    fossilPos,
                    deepslate ? Blocks.DEEPSLATE.defaultBlockState() : Blocks.STONE.defaultBlockState(),
                    Block.UPDATE_CLIENTS);
        }
    }

    private static void clearQueue() {
        PENDING_CHUNKS.clear();
        QUEUED_CHUNKS.clear();
    }

    /**
     * Record equality on both fields is what makes the duplicate check in the queued set work.
     */
    private record PendingChunk(ResourceKey<Level> dimension, long position) {
    }

    /**
     * One instance per level holds the version it was built for and the packed positions of chunks
     * finished under that version.
     */
    private static final class FossilRetroData extends SavedData {
        private int version;
        private final Set<Long> processedChunks = new HashSet<>();

        static FossilRetroData get(ServerLevel level) {
            // Returns the cached instance, else loads it from disk, else creates an empty one; no
            // data fixer is supplied.
            return level.getDataStorage().computeIfAbsent(
                    new Factory<>(FossilRetroData::new, (tag, provider) -> load(tag), null),
                    RETRO_DATA_ID);
        }

        static FossilRetroData load(CompoundTag tag) {
            FossilRetroData data = new FossilRetroData();
            // Absent tags read as 0 and an empty array, so a fresh record starts at version 0 with
            // no chunks.
            data.version = tag.getInt("Version");

            for (long chunkPosition : tag.getLongArray("ProcessedChunks")) {
                data.processedChunks.add(chunkPosition);
            }

            return data;
        }

        boolean isProcessed(long chunkPosition, int requestedVersion) {
            // A version mismatch means nothing counts as processed, whatever the set contains.
            return this.version == requestedVersion && this.processedChunks.contains(chunkPosition);
        }

        void markProcessed(long chunkPosition, int requestedVersion) {
            if (this.version != requestedVersion) {
                this.version = requestedVersion;
                // Switching versions discards every old entry, so chunks finished under another
                // version are redone.
                this.processedChunks.clear();
            }

            // Marks dirty only when the position is new, so repeated marks cause no extra save.
            if (this.processedChunks.add(chunkPosition)) {
                this.setDirty();
            }
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
            tag.putInt("Version", this.version);
            tag.putLongArray("ProcessedChunks", this.processedChunks.stream().mapToLong(Long::longValue).toArray());
            return tag;
        }
    }
}
