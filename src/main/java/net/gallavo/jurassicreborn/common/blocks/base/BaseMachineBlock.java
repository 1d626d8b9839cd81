/*
 * Adds a horizontal FACING property to machine blocks. It starts at north, is set on placement so
 * the front faces the placing player, and follows structure rotation and mirroring.
 */
package net.gallavo.jurassicreborn.common.blocks.base;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * A machine block facing the player who placed it. Its model is drawn by a block-entity
 * renderer, which turns it by FACING.
 */
public abstract class BaseMachineBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    protected BaseMachineBlock(Properties properties) {
        super(properties);
        // FACING can be set here because the Block constructor has already run
        // createBlockStateDefinition. North is only the default until placement picks a direction.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // getHorizontalDirection is the way the player looks, so its opposite faces back at them:
        // a player looking north places a block facing south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // Mirror.getRotation gives a half turn when the facing lies across the mirror axis and no
        // turn otherwise, so the facing is either flipped or kept.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
