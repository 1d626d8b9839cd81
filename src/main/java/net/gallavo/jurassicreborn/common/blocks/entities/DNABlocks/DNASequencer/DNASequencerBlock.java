/*
 * Defines a directional DNA sequencer machine block whose outline follows its horizontal facing,
 * using one precomputed voxel shape per direction. Each shape unions the same set of model boxes,
 * rotated about the block centre for that direction. Right-clicking on the server opens the menu
 * supplied by the DNASequencerBlockEntity at that position. The block registers no ticker. When it
 * is replaced by a different block, it drops the block entity's inventory into the world and
 * notifies comparators.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNASequencer;

import com.mojang.serialization.MapCodec;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.gallavo.jurassicreborn.common.blocks.base.BaseMachineBlock;
import net.gallavo.jurassicreborn.common.util.InventoryUtil;

import org.jetbrains.annotations.Nullable;

/**
 * FACING is used unqualified and no static import is shown, so the property comes from
 * BaseMachineBlock or one of its ancestors, and the block state must carry it for getShape to
 * work.
 */
public class DNASequencerBlock extends BaseMachineBlock {
    /**
     * simpleCodec rebuilds the block from its Properties alone, which fits because the only
     * constructor takes nothing else.
     */
    public static final MapCodec<DNASequencerBlock> CODEC = simpleCodec(DNASequencerBlock::new);

    /**
     * Supplies the shared CODEC. Keep the constructor signature in step with simpleCodec if fields
     * are ever added.
     */
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    // Model outline, one shape per horizontal facing
    public static final VoxelShape MODEL_SHAPE_NORTH = Stream.of(
            Block.box(-0.50, 0.00, 5.50, 16.50, 1.00, 15.50),
            Stream.of(
                    Block.box(1.00, 0.44999999999999996, 0.50, 7.00, 1.45, 1.50),
                    Block.box(1.00, 0.925, 1.50, 7.00, 1.9250000000000003, 2.50),
                    Block.box(1.00, 1.3250000000000002, 2.50, 7.00, 2.3249999999999997, 3.50),
                    Block.box(1.00, 1.7000000000000002, 3.50, 7.00, 2.6999999999999993, 4.50),
                    Block.box(1.00, 0.00, 4.50, 7.00, 3.099999999999999, 5.50)
            ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get(),
            Stream.of(
                    Block.box(-0.25, 1.00, 6.25, 6.75, 10.00, 15.25),
                    Stream.of(
                            Block.box(0.75, 9.00, 7.25, 3.75, 11.50, 8.25),
                            Block.box(0.75, 11.00, 6.25, 3.75, 14.00, 7.25),
                            Stream.of(
                                    Block.box(-1.25, 12.00, 5.25, 5.75, 14.00, 6.25),
                                    Block.box(-1.25, 14.00, 6.25, 5.75, 16.00, 7.25),
                                    Block.box(-1.25, 16.00, 6.75, 5.75, 17.00, 7.75),
                                    Block.box(-1.25, 10.00, 4.25, 5.75, 12.00, 5.25),
                                    Block.box(-1.25, 8.425, 3.50, 5.75, 10.00, 4.25)
                            ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get()
                    ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get(),
                    Shapes.join(
                            Block.box(4.75, 1.00, 6.75, 7.75, 15.00, 14.75),
                            Stream.of(
                                    Block.box(7.50, 2.00, 7.25, 14.50, 6.00, 14.25),
                                    Block.box(7.50, 10.00, 7.25, 14.50, 14.00, 14.25),
                                    Block.box(7.50, 6.00, 7.25, 14.50, 10.00, 14.25)
                            ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get()
                            , BooleanOp.OR)
            ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get(),
            Block.box(14.50, 1.00, 7.00, 16.50, 15.00, 15.00)
    ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get();

    /**
     * Holds the north boxes rotated to face west, where west x equals north z and west z equals 16
     * minus north x. For example, the north step box with x 1 to 7 and z 0.5 to 1.5 becomes x 0.5
     * to 1.5 and z 9 to 15. Each reduce over a non-empty Stream.of yields a present Optional, so
     * get never fails here. All four shapes are built once, at class initialisation.
     */
    public static final VoxelShape MODEL_SHAPE_WEST = Stream.of(
            Block.box(5.50, 0.00, -0.50, 15.50, 1.00, 16.50),
            Stream.of(
                    Block.box(0.50, 0.44999999999999996, 9.00, 1.50, 1.45, 15.00),
                    Block.box(1.50, 0.925, 9.00, 2.50, 1.9250000000000003, 15.00),
                    Block.box(2.50, 1.3250000000000002, 9.00, 3.50, 2.3249999999999997, 15.00),
                    Block.box(3.50, 1.7000000000000002, 9.00, 4.50, 2.6999999999999993, 15.00),
                    Block.box(4.50, 0.00, 9.00, 5.50, 3.099999999999999, 15.00)
            ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get(),
            Stream.of(
                    Block.box(6.25, 1.00, 9.25, 15.25, 10.00, 16.25),
                    Stream.of(
                            Block.box(7.25, 9.00, 12.25, 8.25, 11.50, 15.25),
                            Block.box(6.25, 11.00, 12.25, 7.25, 14.00, 15.25),
                            Stream.of(
                                    Block.box(5.25, 12.00, 10.25, 6.25, 14.00, 17.25),
                                    Block.box(6.25, 14.00, 10.25, 7.25, 16.00, 17.25),
                                    Block.box(6.75, 16.00, 10.25, 7.75, 17.00, 17.25),
                                    Block.box(4.25, 10.00, 10.25, 5.25, 12.00, 17.25),
                                    Block.box(3.50, 8.425, 10.25, 4.25, 10.00, 17.25)
                            ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get()
                    ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get(),
                    Shapes.join(
                            Block.box(6.75, 1.00, 8.25, 14.75, 15.00, 11.25),
                            Stream.of(
                                    Block.box(7.25, 2.00, 1.50, 14.25, 6.00, 8.50),
                                    Block.box(7.25, 10.00, 1.50, 14.25, 14.00, 8.50),
                                    Block.box(7.25, 6.00, 1.50, 14.25, 10.00, 8.50)
                            ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get()
                            , BooleanOp.OR)
            ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get(),
            Block.box(7.00, 1.00, -0.50, 15.00, 15.00, 1.50)
    ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get();

    /**
     * Holds the north shape turned 180 degrees, with x and z each replaced by 16 minus the value.
     * For example, north x 1 to 7 and z 0.5 to 1.5 becomes x 9 to 15 and z 14.5 to 15.5. Several
     * boxes reach past the 0 to 16 cell, for example x -0.5 or 17.25, so the outline pokes
     * slightly outside the block space.
     */
    public static final VoxelShape MODEL_SHAPE_SOUTH = Stream.of(
            Block.box(-0.50, 0.00, 0.50, 16.50, 1.00, 10.50),
            Stream.of(
                    Block.box(9.00, 0.44999999999999996, 14.50, 15.00, 1.45, 15.50),
                    Block.box(9.00, 0.925, 13.50, 15.00, 1.9250000000000003, 14.50),
                    Block.box(9.00, 1.3250000000000002, 12.50, 15.00, 2.3249999999999997, 13.50),
                    Block.box(9.00, 1.7000000000000002, 11.50, 15.00, 2.6999999999999993, 12.50),
                    Block.box(9.00, 0.00, 10.50, 15.00, 3.099999999999999, 11.50)
            ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get(),
            Stream.of(
                    Block.box(9.25, 1.00, 0.75, 16.25, 10.00, 9.75),
                    Stream.of(
                            Block.box(12.25, 9.00, 7.75, 15.25, 11.50, 8.75),
                            Block.box(12.25, 11.00, 8.75, 15.25, 14.00, 9.75),
                            Stream.of(
                                    Block.box(10.25, 12.00, 9.75, 17.25, 14.00, 10.75),
                                    Block.box(10.25, 14.00, 8.75, 17.25, 16.00, 9.75),
                                    Block.box(10.25, 16.00, 8.25, 17.25, 17.00, 9.25),
                                    Block.box(10.25, 10.00, 10.75, 17.25, 12.00, 11.75),
                                    Block.box(10.25, 8.425, 11.75, 17.25, 10.00, 12.50)
                            ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get()
                    ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get(),
                    Shapes.join(
                            Block.box(8.25, 1.00, 1.25, 11.25, 15.00, 9.25),
                            Stream.of(
                                    Block.box(1.50, 2.00, 1.75, 8.50, 6.00, 8.75),
                                    Block.box(1.50, 10.00, 1.75, 8.50, 14.00, 8.75),
                                    Block.box(1.50, 6.00, 1.75, 8.50, 10.00, 8.75)
                            ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get()
                            , BooleanOp.OR)
            ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get(),
            Block.box(-0.50, 1.00, 1.00, 1.50, 15.00, 9.00)
    ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get();

    /**
     * Holds the north boxes rotated to face east, where east x equals 16 minus north z and east z
     * equals north x. For example, the north step box with x 1 to 7 and z 0.5 to 1.5 becomes x
     * 14.5 to 15.5 and z 1 to 7. Any edit to the model must be made to all four shapes with these
     * mappings, or the outlines will stop matching.
     */
    public static final VoxelShape MODEL_SHAPE_EAST = Stream.of(
            Block.box(0.50, 0.00, -0.50, 10.50, 1.00, 16.50),
            Stream.of(
                    Block.box(14.50, 0.44999999999999996, 1.00, 15.50, 1.45, 7.00),
                    Block.box(13.50, 0.925, 1.00, 14.50, 1.9250000000000003, 7.00),
                    Block.box(12.50, 1.3250000000000002, 1.00, 13.50, 2.3249999999999997, 7.00),
                    Block.box(11.50, 1.7000000000000002, 1.00, 12.50, 2.6999999999999993, 7.00),
                    Block.box(10.50, 0.00, 1.00, 11.50, 3.099999999999999, 7.00)
            ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get(),
            Stream.of(
                    Block.box(0.75, 1.00, -0.25, 9.75, 10.00, 6.75),
                    Stream.of(
                            Block.box(7.75, 9.00, 0.75, 8.75, 11.50, 3.75),
                            Block.box(8.75, 11.00, 0.75, 9.75, 14.00, 3.75),
                            Stream.of(
                                    Block.box(9.75, 12.00, -1.25, 10.75, 14.00, 5.75),
                                    Block.box(8.75, 14.00, -1.25, 9.75, 16.00, 5.75),
                                    Block.box(8.25, 16.00, -1.25, 9.25, 17.00, 5.75),
                                    Block.box(10.75, 10.00, -1.25, 11.75, 12.00, 5.75),
                                    Block.box(11.75, 8.425, -1.25, 12.50, 10.00, 5.75)
                            ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get()
                    ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get(),
                    Shapes.join(
                            Block.box(1.25, 1.00, 4.75, 9.25, 15.00, 7.75),
                            Stream.of(
                                    Block.box(1.75, 2.00, 7.50, 8.75, 6.00, 14.50),
                                    Block.box(1.75, 10.00, 7.50, 8.75, 14.00, 14.50),
                                    Block.box(1.75, 6.00, 7.50, 8.75, 10.00, 14.50)
                            ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get()
                            , BooleanOp.OR)
            ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get(),
            Block.box(1.00, 1.00, 14.50, 9.00, 15.00, 16.50)
    ).reduce((v1, v2) -> Shapes.join(v1, v2, BooleanOp.OR)).get();

    /**
     * Also serves as the factory that CODEC uses through the method reference.
     */
    public DNASequencerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Selects one of the four cached shapes by facing, so no shape is built per call. Any other
     * direction value falls to the default, a plain box 14 pixels wide, deep and tall that is
     * inset 1 pixel on each horizontal side.
     */
    public VoxelShape getShape(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        return switch (pState.getValue(FACING)) {
            case EAST -> MODEL_SHAPE_EAST;
            case SOUTH -> MODEL_SHAPE_SOUTH;
            case NORTH -> MODEL_SHAPE_NORTH;
            case WEST -> MODEL_SHAPE_WEST;
            default -> Block.box(1, 0, 1, 15, 14, 15);
        };
    }

    /**
     * The menu is opened only on the server, and only when the block entity at pos really is a
     * sequencer. A missing or foreign block entity opens nothing, yet the interaction still
     * reports success. sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME
     * on the server.
     */
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof DNASequencerBlockEntity sequencer) {
            player.openMenu(sequencer);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level pLevel, BlockState pState, BlockEntityType<T> pBlockEntityType) {
        // Returning null means no ticker is registered, so the sequencer block entity never ticks
        // through this block.
        return null;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pPos, BlockState pState) {
        // Called by the game when the block is placed, creating the block entity that
        // useWithoutItem and onRemove later look up at the same position.
        return new DNASequencerBlockEntity(pPos, pState);
    }

    @Override
    public void onRemove(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // A state change that keeps the same block, such as a new facing, skips this whole branch.
        // The inventory stays in place and the super call does not run.
        if (!oldState.is(newState.getBlock())) {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity instanceof DNASequencerBlockEntity sequencer) {
                // Spills every stack from the sequencer's item handler at pos. This happens before
                // super.onRemove, while the block entity can still be fetched.
                InventoryUtil.dropContents(level, pos, sequencer.getItemHandler());
                // Tells neighbouring comparators that this position's output signal changed now
                // that the inventory is gone.
                level.updateNeighbourForOutputSignal(pos, this);
            }
            // Reached only when the block is actually replaced by a different one, after the drop
            // and the neighbour update.
            super.onRemove(oldState, level, pos, newState, isMoving);
        }
    }
}
