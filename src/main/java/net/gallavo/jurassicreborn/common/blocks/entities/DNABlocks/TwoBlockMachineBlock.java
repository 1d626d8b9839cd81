package net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.gallavo.jurassicreborn.common.blocks.base.BaseMachineBlock;
import net.gallavo.jurassicreborn.common.blocks.inventory.ItemHandlerBlockEntity;
import net.gallavo.jurassicreborn.common.util.InventoryUtil;

import org.jetbrains.annotations.Nullable;

/**
 * A machine that fills two blocks. The main half holds the block entity; the other half, one block
 * towards otherHalfDirection, has none and hands every use on to the main half.
 */
public abstract class TwoBlockMachineBlock extends BaseMachineBlock {
    public static final BooleanProperty OTHER_HALF = BooleanProperty.create("other_half");

    protected TwoBlockMachineBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(OTHER_HALF, false));
    }

    /**
     * Where the other half sits, seen from the main half.
     */
    protected abstract Direction otherHalfDirection(BlockState state);

    protected abstract BlockEntity newMainBlockEntity(BlockPos pos, BlockState state);

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(OTHER_HALF);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = super.getStateForPlacement(context);
        // Nothing is placed unless the other half's space is in the world and free too.
        BlockPos otherPos = state == null ? null : context.getClickedPos().relative(otherHalfDirection(state));
        return otherPos != null && !context.getLevel().isOutsideBuildHeight(otherPos) && context.getLevel().getBlockState(otherPos).canBeReplaced()
                ? state : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        ensureOtherHalf(level, pos, state);
    }

    /**
     * Puts the other half back when its space is free, e.g. for a machine saved as one block.
     */
    protected static void ensureOtherHalf(Level level, BlockPos pos, BlockState state) {
        if (state.getBlock() instanceof TwoBlockMachineBlock block && !state.getValue(OTHER_HALF)) {
            BlockPos otherPos = pos.relative(block.otherHalfDirection(state));
            BlockState other = level.getBlockState(otherPos);
            if (!other.is(block) && other.canBeReplaced()) {
                level.setBlock(otherPos, state.setValue(OTHER_HALF, true), Block.UPDATE_ALL);
            }
        }
    }

    public BlockPos getMainPos(BlockPos pos, BlockState state) {
        return state.getValue(OTHER_HALF) ? pos.relative(otherHalfDirection(state).getOpposite()) : pos;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return state.getValue(OTHER_HALF) ? null : newMainBlockEntity(pos, state);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock())) {
            boolean otherHalf = state.getValue(OTHER_HALF);
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity != null) {
                dropContents(level, pos, blockEntity);
            }
            // The partner goes without drops, so the half that was broken drops the machine once.
            BlockPos partnerPos = otherHalf ? getMainPos(pos, state) : pos.relative(otherHalfDirection(state));
            BlockState partner = level.getBlockState(partnerPos);
            if (partner.is(this) && partner.getValue(OTHER_HALF) != otherHalf) {
                level.removeBlock(partnerPos, false);
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    protected void dropContents(Level level, BlockPos pos, BlockEntity blockEntity) {
        if (blockEntity instanceof ItemHandlerBlockEntity machine) {
            InventoryUtil.dropContents(level, pos, machine.getItemHandler());
        }
    }
}
