// Stand-in for Minecraft's PlacedFeature: a world-generation feature with its placement. Generation is not run here:
// a placement only keeps where it was asked to generate.
package net.minecraft.world.level.levelgen.placement;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class PlacedFeature {
    public final List<BlockPos> placements = new ArrayList<>();

    public boolean placeWithBiomeCheck(LevelAccessor level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        placements.add(origin);
        return true;
    }
}
