// Stand-in for Minecraft's BlockGetter: read access to blocks and block entities.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockGetter {
    BlockEntity getBlockEntity(BlockPos pos);

    BlockState getBlockState(BlockPos pos);

    default net.minecraft.world.level.material.FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    default int getHeight() {
        return getMaxBuildHeight() - getMinBuildHeight();
    }

    /**
     * Fixed here for every getter; Minecraft takes this range from each level's dimension type.
     */
    default int getMinBuildHeight() {
        return -64;
    }

    default int getMaxBuildHeight() {
        return 320;
    }

    default boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight();
    }

    default int getSectionYFromSectionIndex(int index) {
        return (getMinBuildHeight() >> 4) + index;
    }
}
