/*
 * Defines a camera block with a single horizontal FACING state, set at placement, and one block
 * entity per camera. When a camera is placed, the client opens a naming screen keyed by the
 * camera's dimension and position. When the block is removed or replaced by another block, the
 * server tells the session manager. Neither step runs on the other side.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.securitycamera;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.gallavo.jurassicreborn.client.JurassicClient;
import net.gallavo.jurassicreborn.common.paleopad.SecurityCameraSessionManager;

/**
 * A camera that looks one horizontal way. Its block entity renderer draws it: the base and the head that turns.
 */
public class SecurityCameraBlock extends BaseEntityBlock {
    public static final MapCodec<SecurityCameraBlock> CODEC = simpleCodec(SecurityCameraBlock::new);
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    public SecurityCameraBlock(Properties properties) {
        super(properties);
        // SOUTH is only the default for states built without a placement context.
        // getStateForPlacement sets the real facing.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected MapCodec<SecurityCameraBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    // Looks back at whoever placed it
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The horizontal view direction is reversed: a player looking north places a camera facing
        // south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SecurityCameraBlockEntity(pos, state);
    }

    // The placer names the new camera
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // setPlacedBy runs on both sides, but the name screen exists only on the client, so the
        // server does nothing here.
        if (level.isClientSide) {
            openNameScreen(level, pos);
        }
    }

    // Anyone viewing through this camera is sent back
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Checking the new block keeps sessions alive when only this block's state changes, for
        // example a different FACING.
        if (!level.isClientSide && !state.is(newState.getBlock())) {
            SecurityCameraSessionManager.onCameraRemoved(level.dimension(), pos);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @OnlyIn(Dist.CLIENT)
    private static void openNameScreen(Level level, BlockPos pos) {
        JurassicClient.openSecurityCameraNameScreen(level.dimension().location(), pos);
    }
}
