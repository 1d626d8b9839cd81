// Stand-in for Minecraft's ServerLevel: the server's world, owned by the MinecraftServer that ticks it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final long seed;
    // The world's save on disk: the chunks generated so far and the data files. A closed level reopens over them.
    private final java.util.Set<Long> generatedChunks = new java.util.HashSet<>();
    private final java.util.Map<String, net.minecraft.nbt.CompoundTag> dataFiles = new java.util.HashMap<>();
    private ServerChunkCache chunkSource = new ServerChunkCache(this, generatedChunks);
    private net.minecraft.world.level.storage.DimensionDataStorage dataStorage = new net.minecraft.world.level.storage.DimensionDataStorage(dataFiles, registryAccess());

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, server.registryAccess(), false);
        this.server = server;
        this.seed = seed;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public long getSeed() {
        return seed;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public net.minecraft.world.level.storage.DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    @Override
    public net.minecraft.world.level.chunk.LevelChunk getChunk(int x, int z) {
        return chunkSource.getChunk(x, z, true);
    }

    /** The server stops: the data is saved, and the loaded chunks and the data in memory are dropped. */
    @Override
    public void close() {
        dataStorage.save();
        chunkSource = new ServerChunkCache(this, generatedChunks);
        dataStorage = new net.minecraft.world.level.storage.DimensionDataStorage(dataFiles, registryAccess());
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player && !player.isRemoved()) {
                players.add(player);
            }
        }
        return players;
    }

    /** Sends particles to the clients near them; nothing is drawn here, so only the count is returned. */
    public <T extends net.minecraft.core.particles.ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        return count;
    }

    public Entity getEntity(UUID uuid) {
        for (Entity entity : getAllEntities()) {
            if (entity.getUUID().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }
}
