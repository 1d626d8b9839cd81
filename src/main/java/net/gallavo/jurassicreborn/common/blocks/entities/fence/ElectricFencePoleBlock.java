/*
 * Keeps each pole segment's block state in step with its surroundings and drives power through the
 * fence network. shape sets TOP and the four flat links from the neighbouring blocks, and getShape
 * turns the links into a hit box. findBase walks down the column to its base, and hasPoweredBase
 * reads that base's redstone signal. refreshNetwork, syncPoweredLight and updateConnectedWires
 * then carry that power up the column and out along every wired span. Placing or removing a pole
 * also asks the base below to recount its centre supports.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.fence;

import com.mojang.serialization.MapCodec;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * One segment of a pole column standing on a base. The column is live while its base has a
 * redstone signal; it then powers the wire spans reaching out from its base.
 */
public class ElectricFencePoleBlock extends BaseEntityBlock
{
    /**
     * Mirrors whether the base under the column has a redstone signal; refreshNetwork and
     * syncPoweredLight write it, and the light level reads it.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    /**
     * True unless the block directly above is a pole of the same type, so a pole of another type
     * stacked on top still leaves this one as the top.
     */
    public static final BooleanProperty TOP = BooleanProperty.create("top");
    /**
     * The four link flags are set by shape from ElectricFenceSlope.isPart on the matching
     * neighbour, and getShape turns each true flag into an arm.
     */
    public static final BooleanProperty NORTH = BooleanProperty.create("north");
    public static final BooleanProperty SOUTH = BooleanProperty.create("south");
    public static final BooleanProperty WEST = BooleanProperty.create("west");
    public static final BooleanProperty EAST = BooleanProperty.create("east");

    /**
     * findBase checks positions 0 through MAX_HEIGHT, which is 33 blocks, so a base lying further
     * down than that is not found.
     */
    private static final int MAX_HEIGHT = 32;
    /**
     * The span walk stops once its seen set holds more than this many positions, counting the
     * starting base; wires found up to then are still updated.
     */
    private static final int SPAN_LIMIT = 1024;
    /**
     * Box coordinates are in sixteenths of a block, so this is a 4 by 4 post running the full
     * height at the centre.
     */
    private static final VoxelShape POST = Block.box(6.0D, 0.0D, 6.0D, 10.0D, 16.0D, 10.0D);
    // South, west, north, east: the order of the 2D direction values.
    private static final VoxelShape[] ARMS = {
            Block.box(6.0D, 0.0D, 8.0D, 10.0D, 16.0D, 16.0D),
            Block.box(0.0D, 0.0D, 6.0D, 8.0D, 16.0D, 10.0D),
            Block.box(6.0D, 0.0D, 0.0D, 10.0D, 16.0D, 8.0D),
            Block.box(8.0D, 0.0D, 6.0D, 16.0D, 16.0D, 10.0D)};

    private final FenceType type;

    /**
     * The heavy barrier type gets far higher hardness and blast resistance than the other types;
     * the rest of the properties are shared.
     */
    public ElectricFencePoleBlock(FenceType type)
    {
        // Only the lit top of a pole column with lights gives off light.
        super(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
                .sound(SoundType.METAL)
                .strength(type.isHeavyBarrier() ? 25.0F : 3.5F, type.isHeavyBarrier() ? 1200.0F : 6.0F)
                .noOcclusion()
                .lightLevel(state -> hasLights(type) && state.getValue(ACTIVE) && state.getValue(TOP) ? 10 : 0));
        this.type = type;
        // Starts unpowered, unlinked and marked as top; getStateForPlacement and updateShape
        // replace the link and TOP values from the real neighbours.
        registerDefaultState(stateDefinition.any().setValue(ACTIVE, false).setValue(TOP, true)
                .setValue(NORTH, false).setValue(SOUTH, false).setValue(WEST, false).setValue(EAST, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec()
    {
        // The unit codec always decodes to this same block instance, so the fence type is carried
        // by the instance and never encoded.
        return MapCodec.unit(this);
    }

    public FenceType getType()
    {
        return this.type;
    }

    private static boolean hasLights(FenceType type)
    {
        // Only the LOW_MK2 and MED_MK2 types have lights, so only their lit tops glow.
        return type == FenceType.LOW_MK2 || type == FenceType.MED_MK2;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
    {
        builder.add(ACTIVE, TOP, NORTH, SOUTH, WEST, EAST);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state)
    {
        return new ElectricFencePoleBlockEntity(pos, state);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context)
    {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // ACTIVE is taken from hasPoweredBase at the clicked position, and the links and TOP come
        // from shape.
        return shape(level, pos, defaultBlockState().setValue(ACTIVE, hasPoweredBase(level, pos, this.type)));
    }

    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos)
    {
        // Every link and TOP is recomputed on any neighbour change, whichever side changed.
        return shape(level, pos, state);
    }

    /**
     * Flat links to same-type parts beside it; sloped and diagonal links are read from the
     * neighbours when needed.
     */
    private BlockState shape(BlockGetter level, BlockPos pos, BlockState state)
    {
        BlockState above = level.getBlockState(pos.above());
        // TOP is false only when the block above is a pole of this exact type.
        return state.setValue(TOP, !(above.getBlock() instanceof ElectricFencePoleBlock pole && pole.getType() == this.type))
                .setValue(NORTH, ElectricFenceSlope.isPart(level, pos.north(), this.type))
                .setValue(SOUTH, ElectricFenceSlope.isPart(level, pos.south(), this.type))
                .setValue(WEST, ElectricFenceSlope.isPart(level, pos.west(), this.type))
                .setValue(EAST, ElectricFenceSlope.isPart(level, pos.east(), this.type));
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
    {
        // Uses the stored flat links; sloped pieces are added inside partShape by reading the
        // world.
        return partShape(level, pos, this.type, state.getValue(NORTH), state.getValue(SOUTH), state.getValue(WEST), state.getValue(EAST));
    }

    /**
     * A centre post with a full-height arm toward each linked side, flat or sloped.
     */
    static VoxelShape partShape(BlockGetter level, BlockPos pos, FenceType type, boolean north, boolean south, boolean west, boolean east)
    {
        VoxelShape shape = POST;
        // The order must match ARMS, south, west, north, east, so that index i picks the arm for
        // that side.
        boolean[] arms = {south, west, north, east};
        for (int i = 0; i < arms.length; i++)
        {
            if (arms[i])
            {
                shape = Shapes.or(shape, ARMS[i]);
            }
        }
        // The flat arms are merged first, then ElectricFenceSlope adds any sloped or diagonal
        // pieces around pos.
        return ElectricFenceSlope.addPartShapes(shape, level, pos, type);
    }

    @Override
    public RenderShape getRenderShape(BlockState state)
    {
        return RenderShape.MODEL;
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving)
    {
        // Only a real change of block triggers the refresh; a state change on this pole, such as
        // ACTIVE or TOP flipping, does not move any supports.
        if (!oldState.is(this))
        {
            refreshLine(level, pos);
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving)
    {
        // The parent runs first, then the line is refreshed only when the block is actually
        // replaced by something else.
        super.onRemove(state, level, pos, newState, isMoving);
        if (!newState.is(this))
        {
            refreshLine(level, pos);
        }
    }

    /**
     * A pole coming or going moves the centre supports of an MK2 line, which are counted from
     * the poles.
     */
    private void refreshLine(Level level, BlockPos pos)
    {
        // The walk starts below pos because on removal pos no longer holds a pole; if pos.below()
        // is the base itself, it is found on the first step.
        BlockPos base = findBase(level, pos.below(), this.type);
        if (base != null)
        {
            ElectricFenceBaseBlock.refreshCenterSupports(level, base, this.type);
        }
    }

    /**
     * Breaking a pole takes down the wiring runs that hang from it.
     */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player)
    {
        // The runs come down before the parent handles the pole's own destruction.
        ElectricFenceWiring.breakRunsAttachedToPole(level, pos, this.type, player);
        return super.playerWillDestroy(level, pos, state, player);
    }

    /**
     * A scheduled tick is how ElectricFencePoleBlockEntity.markNetworkDirty gets its network
     * recomputed.
     */
    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random)
    {
        // The tick may fire after the pole has been replaced, so wires are only updated while this
        // block is still here.
        if (level.getBlockState(pos).getBlock() == this)
        {
            updateConnectedWires(level, pos);
        }
    }

    /**
     * polePos need not hold a pole: the walk goes down through same-type poles and answers for the
     * first block that is not one.
     */
    public static boolean hasPoweredBase(LevelAccessor level, BlockPos polePos, FenceType type)
    {
        BlockPos base = findBase(level, polePos, type);
        // Only a full Level can read neighbour signals; any other accessor gets false even when a
        // base is found.
        return base != null && level instanceof Level signals && signals.hasNeighborSignal(base);
    }

    @Nullable
    private static BlockPos findBase(BlockGetter level, BlockPos polePos, FenceType type)
    {
        // Example: a pole at height 70 with same-type poles at 69 and 68 and a base at 67 returns
        // the base at 67 on the fourth step.
        BlockPos cursor = polePos;
        for (int i = 0; i <= MAX_HEIGHT; i++)
        {
            BlockState state = level.getBlockState(cursor);
            if (state.getBlock() instanceof ElectricFenceBaseBlock base)
            {
                // A base of a different fence type ends the walk with null rather than counting as
                // this column's base.
                return base.getType() == type ? cursor : null;
            }
            // Any block that is neither a base nor a same-type pole, including air or a pole of
            // another type, ends the walk with null.
            if (!(state.getBlock() instanceof ElectricFencePoleBlock pole) || pole.getType() != type)
            {
                return null;
            }
            cursor = cursor.below();
        }
        return null;
    }

    /**
     * The base switches only the lowest pole, so the rest of the column (and its lit top) follows
     * here.
     */
    public void syncPoweredLight(Level level, BlockPos polePos, boolean powered)
    {
        // Starts above polePos because the caller sets polePos itself, and climbs until the first
        // block that is not a same-type pole.
        for (BlockPos cursor = polePos.above(); ; cursor = cursor.above())
        {
            BlockState state = level.getBlockState(cursor);
            if (!(state.getBlock() instanceof ElectricFencePoleBlock pole) || pole.getType() != this.type)
            {
                return;
            }
            if (state.getValue(ACTIVE) != powered)
            {
                // Only poles whose ACTIVE differs are written; UPDATE_ALL notifies neighbours and
                // clients, and the lit top's light level follows the new value.
                level.setBlock(cursor, state.setValue(ACTIVE, powered), Block.UPDATE_ALL);
            }
        }
    }

    public void updateConnectedWires(Level level, BlockPos polePos)
    {
        updateConnectedWires(level, polePos, hasPoweredBase(level, polePos, this.type));
    }

    /**
     * Walks each span leaving this pole's base through bases that carry wires, up to the poles
     * that end it. A span is live when this pole or any pole ending it is powered.
     */
    public void updateConnectedWires(Level level, BlockPos polePos, boolean powered)
    {
        // Wire power is set only on the server; the client learns it through the wire block
        // entities.
        if (level.isClientSide)
        {
            return;
        }
        BlockPos base = findBase(level, polePos, this.type);
        if (base == null)
        {
            return;
        }
        // The number of wire layers checked above each base; Math.max below still checks one layer
        // when this is zero.
        int height = ElectricFenceWiring.poleHeight(level, base, this.type);
        // Each neighbour of the base starts its own walk with its own live flag, so one span being
        // live does not power another.
        for (BlockPos start : ElectricFenceWiring.connectedBaseNeighbors(level, base, this.type))
        {
            List<ElectricFenceWireBlockEntity> wires = new ArrayList<>();
            Set<BlockPos> seen = new HashSet<>();
            // The starting base is pre-seen so the walk never turns back through it.
            seen.add(base);
            ArrayDeque<BlockPos> queue = new ArrayDeque<>();
            queue.add(start);
            // Starts from this pole's power and becomes true if any pole ending the span is
            // powered.
            boolean live = powered;
            while (!queue.isEmpty() && seen.size() <= SPAN_LIMIT)
            {
                BlockPos current = queue.removeFirst();
                // The same base can be queued twice from different neighbours; the second visit is
                // skipped here.
                if (!seen.add(current))
                {
                    continue;
                }
                // A same-type pole on a base ends the span there: its power is added, its base's
                // wires are not collected, and the walk does not pass it.
                if (level.getBlockState(current.above()).getBlock() instanceof ElectricFencePoleBlock pole && pole.getType() == this.type)
                {
                    live |= hasPoweredBase(level, current.above(), this.type);
                    continue;
                }
                boolean carriesWire = false;
                // Layers 1 through height above the base are checked, each adding a wire of this
                // type that has a wire block entity.
                for (int layer = 1; layer <= Math.max(height, 1); layer++)
                {
                    BlockPos wirePos = current.above(layer);
                    if (level.getBlockState(wirePos).getBlock() instanceof ElectricFenceWireBlock wire && wire.getType() == this.type
                            && level.getBlockEntity(wirePos) instanceof ElectricFenceWireBlockEntity wireEntity)
                    {
                        wires.add(wireEntity);
                        carriesWire = true;
                    }
                }
                // Only bases carrying at least one wire let the walk go on, so a bare base closes
                // the span.
                if (carriesWire)
                {
                    queue.addAll(ElectricFenceWiring.connectedBaseNeighbors(level, current, this.type));
                }
            }
            // Power is written after the walk so the whole span gets one value; for example, if
            // this pole is unpowered but an end pole is powered, every wire on the span is set
            // live.
            for (ElectricFenceWireBlockEntity wire : wires)
            {
                wire.setPowered(live);
            }
        }
    }

    /**
     * Brings the column's ACTIVE state, light and wires in line with its base after the wiring
     * changed.
     */
    public void refreshNetwork(Level level, BlockPos polePos)
    {
        // Own state first, then the rest of the column, then the wires, all from one reading of
        // the base's signal.
        boolean powered = hasPoweredBase(level, polePos, this.type);
        BlockState state = level.getBlockState(polePos);
        // Only writes when polePos still holds this block and its ACTIVE value is out of date.
        if (state.getBlock() == this && state.getValue(ACTIVE) != powered)
        {
            level.setBlock(polePos, state.setValue(ACTIVE, powered), Block.UPDATE_ALL);
        }
        syncPoweredLight(level, polePos, powered);
        updateConnectedWires(level, polePos, powered);
    }

    /**
     * Rebuilds the base under this column so it picks up a changed facing or pole.
     */
    public void refreshBaseBelow(Level level, BlockPos polePos)
    {
        BlockPos basePos = findBase(level, polePos, this.type);
        // The base is located by the column walk, then checked again to be a base block before
        // rebuildConnections is called on it.
        if (basePos != null && level.getBlockState(basePos).getBlock() instanceof ElectricFenceBaseBlock base)
        {
            BlockState state = level.getBlockState(basePos);
            BlockState rebuilt = base.rebuildConnections(level, basePos, state);
            // The rebuilt state is written only when it differs, so an unchanged base sends no
            // block update.
            if (!rebuilt.equals(state))
            {
                level.setBlock(basePos, rebuilt, Block.UPDATE_ALL);
            }
        }
    }
}
