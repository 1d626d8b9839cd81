package net.gallavo.jurassicreborn.common.blocks.entities.fence;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;

/**
 * Carries no data: it lets the bases that are not baked models be drawn by a block-entity
 * renderer.
 */
public class ElectricFenceBaseBlockEntity extends BlockEntity
{
    public ElectricFenceBaseBlockEntity(BlockPos pos, BlockState state)
    {
        super(ModBlockEntities.ELECTRIC_FENCE_BASE_BLOCK_ENTITY.get(), pos, state);
    }
}
