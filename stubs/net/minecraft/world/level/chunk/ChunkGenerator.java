// Stand-in for Minecraft's ChunkGenerator: a level's terrain generator; generation is not run here.
package net.minecraft.world.level.chunk;

public class ChunkGenerator {
}
