/*
 * Places wire segments that link to neighbouring fence parts and can sit in water, with power and
 * run data held in the block entity. shape sets the four link flags from
 * ElectricFenceSlope.isPart, both at placement and in onPlace, since installs skip placement.
 * getShape reuses the pole's partShape with these links, so a wire has the same centre post and
 * arms as a pole. Waterlogging follows the usual pattern of state flag, fluid tick and fluid
 * state. Breaking a wire hands off to ElectricFenceWiring to remove the rest of its run.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.fence;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Wire filling a span between two poles, one block per base and layer. Its power and run id live
 * in ElectricFenceWireBlockEntity.
 */
public class ElectricFenceWireBlock extends BaseEntityBlock implements SimpleWaterloggedBlock
{
    public static final BooleanProperty NORTH = BooleanProperty.create("north");
    public static final BooleanProperty SOUTH = BooleanProperty.create("south");
    public static final BooleanProperty WEST = BooleanProperty.create("west");
    public static final BooleanProperty EAST = BooleanProperty.create("east");
    /**
     * Uses the standard waterlogged property, so fluid handling built on SimpleWaterloggedBlock
     * reads the same value.
     */
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    /**
     * Not part of the wire's state: ElectricFenceVisual.upDirection then works the uphill side
     * out from the neighbours.
     */
    public static final DirectionProperty UP_DIRECTION = DirectionProperty.create("up_direction");

    private final FenceType type;

    public ElectricFenceWireBlock(FenceType type)
    {
        // Same hardness, blast resistance and sound as the pole of the same type, so wire and post
        // of a heavy barrier are equally hard to break.
        super(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
                .sound(SoundType.METAL)
                .strength(type.isHeavyBarrier() ? 25.0F : 3.5F, type.isHeavyBarrier() ? 1200.0F : 6.0F)
                .noOcclusion());
        this.type = type;
        // Starts dry and unlinked; onPlace or getStateForPlacement fills in the links.
        registerDefaultState(stateDefinition.any().setValue(WATERLOGGED, false)
                .setValue(NORTH, false).setValue(SOUTH, false).setValue(WEST, false).setValue(EAST, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec()
    {
        // The unit codec returns this same instance, so the fence type is never encoded.
        return MapCodec.unit(this);
    }

    public FenceType getType()
    {
        return this.type;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
    {
        // The links and waterlogging are the only state properties.
        builder.add(NORTH, SOUTH, WEST, EAST, WATERLOGGED);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state)
    {
        return new ElectricFenceWireBlockEntity(pos, state);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context)
    {
        // Only a water source counts here, because flowing water has a different fluid type, so a
        // wire placed into a current stays dry.
        boolean water = context.getLevel().getFluidState(context.getClickedPos()).getType() == Fluids.WATER;
        return shape(context.getLevel(), context.getClickedPos(), defaultBlockState().setValue(WATERLOGGED, water));
    }

    /**
     * Wiring installs place the default state, so the wire links itself up once it is in place.
     */
    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving)
    {
        // Block states are shared instances per property combination, so comparing references
        // tells whether any link changed.
        BlockState shaped = shape(level, pos, state);
        if (shaped != state)
        {
            // UPDATE_CLIENTS sends the new state to clients without notifying neighbours, which
            // keeps the relink from starting more neighbour updates.
            level.setBlock(pos, shaped, Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos)
    {
        if (state.getValue(WATERLOGGED))
        {
            // Schedules a water tick so the held water can keep flowing into neighbours after a
            // change.
            level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }
        // All four links are recomputed on any neighbour change, whichever side changed.
        return shape(level, pos, state);
    }

    private BlockState shape(BlockGetter level, BlockPos pos, BlockState state)
    {
        return state.setValue(NORTH, ElectricFenceSlope.isPart(level, pos.north(), this.type))
                .setValue(SOUTH, ElectricFenceSlope.isPart(level, pos.south(), this.type))
                .setValue(WEST, ElectricFenceSlope.isPart(level, pos.west(), this.type))
                .setValue(EAST, ElectricFenceSlope.isPart(level, pos.east(), this.type));
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
    {
        // Shares the pole's shape so a wire's hit box matches its links and any slopes read from
        // neighbours.
        return ElectricFencePoleBlock.partShape(level, pos, this.type, state.getValue(NORTH), state.getValue(SOUTH), state.getValue(WEST), state.getValue(EAST));
    }

    @Override
    public RenderShape getRenderShape(BlockState state)
    {
        return RenderShape.MODEL;
    }

    @Override
    public FluidState getFluidState(BlockState state)
    {
        // A waterlogged wire reports still source water, without the falling flag.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    /**
     * Breaking one wire takes down the rest of its run.
     */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player)
    {
        // The rest of the run is removed before the parent handles this block's own destruction.
        ElectricFenceWiring.breakRunFromWire(level, pos, player);
        return super.playerWillDestroy(level, pos, state, player);
    }
}
