package net.gallavo.jurassicreborn.common.blocks.wood;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;

/**
 * Wall sign that shares the mod's SIGN block entity registration with the standing sign variant.
 */
public class ModWallSignBlock extends WallSignBlock {
    public ModWallSignBlock(WoodType type, BlockBehaviour.Properties props) {
        super(type, props);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return ModBlockEntities.SIGN.get().create(pos, state);
    }
}
