package net.gallavo.jurassicreborn.common.blocks.wood;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;

/**
 * Vanilla standing sign behaviour, except the block entity is created from this mod's SIGN
 * registration instead.
 */
public class ModStandingSignBlock extends StandingSignBlock {
    public ModStandingSignBlock(WoodType type, BlockBehaviour.Properties props) {
        super(type, props);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return ModBlockEntities.SIGN.get().create(pos, state);
    }
}
