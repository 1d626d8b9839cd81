// Stand-in for Minecraft's LevelChunkSection: a 16x16x16 part of a chunk; the stand-in level keeps the blocks, so it reads them there.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final Level level;
    private final BlockPos origin;

    public LevelChunkSection(Level level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public BlockState getBlockState(int x, int y, int z) {
        return level.getBlockState(origin.offset(x, y, z));
    }

    public boolean hasOnlyAir() {
        for (BlockPos pos : BlockPos.betweenClosed(origin, origin.offset(15, 15, 15))) {
            if (!level.getBlockState(pos).isAir()) {
                return false;
            }
        }
        return true;
    }
}
