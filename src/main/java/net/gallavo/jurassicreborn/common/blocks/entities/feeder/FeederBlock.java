/*
 * Places feeders: a machine block whose codec rebuilds it from its properties and which gives each
 * placed block a FeederBlockEntity.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.feeder;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.gallavo.jurassicreborn.common.blocks.base.BaseMachineBlock;

public class FeederBlock extends BaseMachineBlock {
    public static final MapCodec<FeederBlock> CODEC = simpleCodec(FeederBlock::new);

    public FeederBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Its constructor takes the FEEDER type from ModBlockEntities, the type whose block list
        // holds ModBlocks.FEEDER.
        return new FeederBlockEntity(pos, state);
    }
}
