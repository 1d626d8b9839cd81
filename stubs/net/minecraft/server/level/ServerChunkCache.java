// Stand-in for Minecraft's ServerChunkCache: which chunks of a server level are loaded. Loading one posts
// ChunkEvent.Load, new when the chunk was never generated before; the generated set is the world's save and outlives
// the cache, which a closed level drops.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;

public class ServerChunkCache {
    private final ServerLevel level;
    private final Set<Long> generated;
    private final ChunkGenerator generator = new ChunkGenerator();
    private final Map<Long, LevelChunk> loaded = new HashMap<>();

    public ServerChunkCache(ServerLevel level, Set<Long> generated) {
        this.level = level;
        this.generated = generated;
    }

    public LevelChunk getChunkNow(int x, int z) {
        return loaded.get(ChunkPos.asLong(x, z));
    }

    public LevelChunk getChunk(int x, int z, boolean load) {
        LevelChunk chunk = getChunkNow(x, z);
        if (chunk == null && load) {
            chunk = new LevelChunk(level, new ChunkPos(x, z));
            loaded.put(chunk.getPos().toLong(), chunk);
            NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, generated.add(chunk.getPos().toLong())));
        }
        return chunk;
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }
}
