/*
 * Keeps an electric fence base block's state in step with its surroundings. On placement and on
 * every neighbour change it works out which same-type bases it links to (flat, sloped or
 * diagonal), whether a same-type pole sits on top, which way it faces and, for MK2 types, whether
 * it carries a centre support, and it stores all of this in the block state. A one-tick scheduled
 * tick repeats that rebuild and then builds or clears a column of foundation blocks under sloped
 * bases. Centre supports depend on the path distance along linked bases to the nearest base with a
 * pole, so placing or removing a base starts a bounded breadth-first refresh of the linked run.
 * Neighbour changes also keep the pole above in step with power and mark its wire network dirty.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.fence;

import com.mojang.serialization.MapCodec;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.blocks.parkBlocks.CarGateBlock;

import org.jetbrains.annotations.Nullable;

/**
 * Implements SimpleWaterloggedBlock, so buckets can fill and drain it; both state layouts below
 * include WATERLOGGED to back that.
 */
public class ElectricFenceBaseBlock extends BaseEntityBlock implements SimpleWaterloggedBlock
{
    /**
     * One unit codec per tier. Each decodes to the single registered block for that tier rather
     * than building a new instance, so codec() must return the one that matches type.
     */
    public static final MapCodec<ElectricFenceBaseBlock> LOW_CODEC = MapCodec.unit(() -> (ElectricFenceBaseBlock) ModBlocks.LOW_SECURITY_FENCE_BASE.get());
    public static final MapCodec<ElectricFenceBaseBlock> MED_CODEC = MapCodec.unit(() -> (ElectricFenceBaseBlock) ModBlocks.MED_SECURITY_FENCE_BASE.get());
    public static final MapCodec<ElectricFenceBaseBlock> HIGH_CODEC = MapCodec.unit(() -> (ElectricFenceBaseBlock) ModBlocks.HIGH_SECURITY_FENCE_BASE.get());
    public static final MapCodec<ElectricFenceBaseBlock> LOW_MK2_CODEC = MapCodec.unit(() -> (ElectricFenceBaseBlock) ModBlocks.LOW_SECURITY_FENCE_MK2_BASE.get());
    public static final MapCodec<ElectricFenceBaseBlock> MED_MK2_CODEC = MapCodec.unit(() -> (ElectricFenceBaseBlock) ModBlocks.MED_SECURITY_FENCE_MK2_BASE.get());
    public static final MapCodec<ElectricFenceBaseBlock> HIGH_MK2_CODEC = MapCodec.unit(() -> (ElectricFenceBaseBlock) ModBlocks.HIGH_SECURITY_FENCE_MK2_BASE.get());

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // An exhaustive switch with no default, so a new FenceType constant will not compile until
        // it gets a codec here.
        return switch (type) {
            case LOW -> LOW_CODEC;
            case MED -> MED_CODEC;
            case HIGH -> HIGH_CODEC;
            case LOW_MK2 -> LOW_MK2_CODEC;
            case MED_MK2 -> MED_MK2_CODEC;
            case HIGH_MK2 -> HIGH_MK2_CODEC;
        };
    }

    public static final DirectionProperty FACING  = HorizontalDirectionalBlock.FACING;
    public static final BooleanProperty   POLE    = BooleanProperty.create("pole");

    public static final BooleanProperty NORTH = BooleanProperty.create("north");
    public static final BooleanProperty SOUTH = BooleanProperty.create("south");
    public static final BooleanProperty WEST  = BooleanProperty.create("west");
    public static final BooleanProperty EAST  = BooleanProperty.create("east");
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    /**
     * Neither createBlockStateDefinition in this file adds this property, so every write to it is
     * guarded by hasProperty.
     */
    public static final BooleanProperty CENTER_SUPPORT = BooleanProperty.create("center_support");

    /**
     * Measured in base-to-base hops. Search nodes further than this are dequeued but never
     * expanded, so the largest distance a search can report is 64.
     */
    private static final int CENTER_SUPPORT_SEARCH_RADIUS = 64;
    /**
     * Caps how many positions one breadth-first walk dequeues. A distance search that hits the cap
     * returns -1, which gives no centre support.
     */
    private static final int CENTER_SUPPORT_SEARCH_LIMIT = 512;
    /**
     * A full block footprint that is 1.1 blocks tall, so the box reaches a tenth of a block into
     * the space above. It serves as both the outline and the collision shape.
     */
    private static final VoxelShape EXTENDED_BOUNDS = Shapes.create(new AABB(0.0, 0.0, 0.0, 1.0, 1.1, 1.0));

    private final FenceType type;

    public ElectricFenceBaseBlock(FenceType type)
    {
        // Heavy barriers get hardness 25 and blast resistance 1200, against 3.5 and 6.0 for the
        // rest. noOcclusion stops the block hiding neighbouring faces.
        super(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
                .sound(SoundType.METAL)
                .strength(type.isHeavyBarrier() ? 25.0F : 3.5F, type.isHeavyBarrier() ? 1200.0F : 6.0F)
                .noOcclusion());
        this.type = type;

        // Built from whichever layout was registered, the plain one or Mk2's packed one, so only
        // properties that exist in both are set directly.
        BlockState state = stateDefinition.any()
                .setValue(WATERLOGGED, false);
        if (state.hasProperty(CENTER_SUPPORT))
        {
            state = state.setValue(CENTER_SUPPORT, false);
        }
        // The default state has no slope and no arms, faces north, and has neither pole nor centre
        // support.
        state = ElectricFenceVisual.withConnections(state, ElectricFenceSlope.RenderState.NONE, false, false, false, false);
        state = ElectricFenceVisual.withBaseStructure(state, Direction.NORTH, false, false);
        registerDefaultState(state);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state)
    {
        // Every base, whatever its tier or layout, gets the same block entity class.
        return new ElectricFenceBaseBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type)
    {
        // No ticker, so the block entity is never ticked each game tick. The periodic work here
        // runs through scheduled block ticks instead.
        return null;
    }

    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random)
    {
        // Re-reads the state from the level rather than trusting the argument, and does nothing if
        // a different block has replaced this one since the tick was scheduled.
        BlockState current = level.getBlockState(pos);
        if (current.getBlock() != this)
        {
            return;
        }

        // Written with UPDATE_CLIENTS only. Clients get the new state, but neighbours are not
        // notified, so a rebuild here does not start a fresh round of neighbour updates.
        BlockState rebuilt = rebuildConnections(level, pos, current);
        if (!rebuilt.equals(current))
        {
            level.setBlock(pos, rebuilt, Block.UPDATE_CLIENTS);
            current = rebuilt;
        }

        // Runs after the rebuild, so the foundation column follows the slope state that was just
        // computed.
        syncSlopeFoundation(level, pos, current);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx)
    {
        // The facing used when nothing connects is one turn clockwise from the player's view. For
        // example, a player looking north gives east, so a lone base gets its east arm.
        Direction bias = ctx.getHorizontalDirection().getClockWise();
        // Compares against the water source fluid, so placing into flowing water does not waterlog
        // the block.
        boolean water = ctx.getLevel().getFluidState(ctx.getClickedPos()).getType() == Fluids.WATER;

        // Uses the placement bias as the fallback facing instead of the facing stored in the
        // default state.
        return rebuildConnections(ctx.getLevel(), ctx.getClickedPos(),
                defaultBlockState().setValue(WATERLOGGED, water), bias);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving)
    {
        if (!level.isClientSide)
        {
            // Runs on the server only. ElectricFenceDiagonal refreshes the area around pos for
            // this type.
            ElectricFenceDiagonal.refreshNeighbors(level, pos, this.type);
            if (usesPeriodicCenterSupport(this.type))
            {
                // A new base can change the distance to the nearest pole for every base in its
                // run, so MK2 types refresh the whole linked run.
                refreshCenterSupports(level, pos, this.type);
            }
            // tick() runs on the next game tick, with this block already in the level, to rebuild
            // the state and sync the foundation.
            level.scheduleTick(pos, this, 1);
        }
    }
    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving)
    {
        // state.is(newState.getBlock()) is false only when the block itself is replaced, not just
        // its state, so a mere state change keeps the foundation.
        if (!level.isClientSide && !state.is(newState.getBlock()))
        {
            clearSlopeFoundation(level, pos);
        }

        super.onRemove(state, level, pos, newState, isMoving);

        // By this point super.onRemove has run and the block is no longer a base, so the refreshes
        // below see the gap.
        if (!level.isClientSide && !state.is(newState.getBlock()))
        {
            ElectricFenceDiagonal.refreshNeighbors(level, pos, this.type);
            if (usesPeriodicCenterSupport(this.type))
            {
                // The removed position can no longer start a refresh, because
                // refreshCenterSupports rejects a start that is not a base. Instead, every
                // same-type base in the 3×3×3 cube around it starts one. The dy range reaches
                // bases linked one step up or down a slope.
                for (int dx = -1; dx <= 1; dx++)
                {
                    for (int dy = -1; dy <= 1; dy++)
                    {
                        for (int dz = -1; dz <= 1; dz++)
                        {
                            if (dx == 0 && dy == 0 && dz == 0)
                            {
                                continue;
                            }

                            BlockPos nearby = pos.offset(dx, dy, dz);
                            BlockState nearbyState = level.getBlockState(nearby);
                            if (nearbyState.getBlock() instanceof ElectricFenceBaseBlock base
                                    && base.getType() == this.type)
                            {
                                refreshCenterSupports(level, nearby, this.type);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public BlockState updateShape(BlockState state, Direction dir, BlockState neighbour,
                                  LevelAccessor world, BlockPos pos, BlockPos neighbourPos)
    {
        // When a pole sits directly above on the server, its wires are updated first. The Level
        // cast is needed because updateConnectedWires takes a Level.
        if (!world.isClientSide() && dir == Direction.UP
                && neighbour.getBlock() instanceof ElectricFencePoleBlock pole
                && world instanceof Level lvl)
        {
            pole.updateConnectedWires(lvl, neighbourPos);
        }

        // The state is rebuilt on every shape update, on either side, so the state returned always
        // reflects the current neighbours.
        BlockState updated = rebuildConnections(world, pos, state);

        if (!world.isClientSide() && world instanceof Level level)
        {
            // Foundation blocks are not placed during the shape update. They are left to tick()
            // one tick later.
            level.scheduleTick(pos, this, 1);
        }

        if (updated.getValue(WATERLOGGED))
        {
            // Standard waterlogging: schedules a water tick so the contained water can spread.
            world.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(world));
        }

        return updated;
    }

    @Override
    public void neighborChanged(
            BlockState state,
            Level level,
            BlockPos pos,
            Block neighborBlock,
            BlockPos neighborPos,
            boolean moved)
    {
        super.neighborChanged(state, level, pos, neighborBlock, neighborPos, moved);
        if (!level.isClientSide)
        {
            // Every neighbour change on the server queues a rebuild and foundation sync for the
            // next tick.
            level.scheduleTick(pos, this, 1);
        }

        if (level.isClientSide)
        {
            return;
        }

        // The rest only matters when a pole stands directly on this base.
        BlockPos polePos = pos.above();
        BlockState poleState = level.getBlockState(polePos);
        if (!(poleState.getBlock() instanceof ElectricFencePoleBlock pole))
        {
            return;
        }

        // Keeps the pole's ACTIVE flag, light and wires in step with whether its base is powered.
        // UPDATE_ALL notifies neighbours and clients.
        boolean wasPowered = poleState.getValue(ElectricFencePoleBlock.ACTIVE);
        boolean isPowered = ElectricFencePoleBlock.hasPoweredBase(level, polePos, pole.getType());
        if (wasPowered != isPowered)
        {
            level.setBlock(
                    polePos,
                    poleState.setValue(ElectricFencePoleBlock.ACTIVE, isPowered),
                    Block.UPDATE_ALL);
            pole.syncPoweredLight(level, polePos, isPowered);
            pole.updateConnectedWires(level, polePos, isPowered);
        }

        // The network is only marked dirty when the change came from the pole's own position or
        // involved a fence part. The neighbour is tested both by its current state and by the
        // block that sent the update, so a fence part that was just removed still counts even
        // though air now stands there.
        BlockEntity be = level.getBlockEntity(polePos);
        BlockState neighbourState = level.getBlockState(neighborPos);
        boolean fenceComponent = neighbourState.getBlock() instanceof ElectricFenceWireBlock
                || neighbourState.getBlock() instanceof ElectricFencePoleBlock
                || neighbourState.getBlock() instanceof ElectricFenceBaseBlock
                || neighborBlock instanceof ElectricFenceWireBlock
                || neighborBlock instanceof ElectricFencePoleBlock
                || neighborBlock instanceof ElectricFenceBaseBlock;
        if (!(be instanceof ElectricFencePoleBlockEntity poleBe)
                || (!neighborPos.equals(polePos) && !fenceComponent))
        {
            return;
        }

        poleBe.markNetworkDirty();
    }

    /**
     * The entry point used by tick, updateShape and the refresh walk. It falls back to the facing
     * already stored in the state.
     */
    BlockState rebuildConnections(LevelAccessor world, BlockPos pos, BlockState state)
    {
        return rebuildConnections(world, pos, state, ElectricFenceVisual.facing(state));
    }

    private BlockState rebuildConnections(LevelAccessor world, BlockPos pos, BlockState state, Direction initialFacing)
    {
        // Flat cardinal links count only for a same-type base at the same height, or for a car
        // gate that reports itself as a fence connector.
        boolean n = canConnect(world, pos, pos.north());
        boolean s = canConnect(world, pos, pos.south());
        boolean w = canConnect(world, pos, pos.west());
        boolean e = canConnect(world, pos, pos.east());

        // Visuals are chosen in order: a straight slope first, then a sloped diagonal, then a flat
        // diagonal. Each later source is consulted only if the one before is not active.
        ElectricFenceSlope.Connections slopeConnections = ElectricFenceSlope.baseConnections(world, pos, this.type);
        ElectricFenceDiagonal.SlopeConnections diagonalSlopeConnections =
                ElectricFenceDiagonal.slopedBaseConnections(world, pos, this.type);
        ElectricFenceSlope.VisualState visual = ElectricFenceSlope.visualState(slopeConnections);
        if (!visual.active())
        {
            visual = ElectricFenceDiagonal.slopedVisualState(diagonalSlopeConnections);
        }
        if (!visual.active())
        {
            visual = ElectricFenceDiagonal.flatVisualStateBase(world, pos, this.type);
        }
        // diagonal and slope record that some non-flat or non-cardinal link exists, even when the
        // chosen visual is inactive. Either one suppresses the fallback arm below.
        boolean diagonal = ElectricFenceDiagonal.hasAnyBase(world, pos, this.type)
                || diagonalSlopeConnections.hasAny();
        boolean slope = slopeConnections.hasAny() || diagonalSlopeConnections.hasAny();

        int connectionCount = (n?1:0) + (s?1:0) + (w?1:0) + (e?1:0);
        BlockState aboveState = world.getBlockState(pos.above());
        // A pole only counts when it is the same fence type as this base.
        boolean pole = aboveState.getBlock() instanceof ElectricFencePoleBlock poleBlock
                && poleBlock.getType() == this.type;

        // A lone base with no pole and no links of any kind gets one arm toward initialFacing. The
        // default branch covers WEST and any other value. For example, a facing of NORTH sets only
        // n.
        if (!pole && connectionCount == 0 && !diagonal && !slope)
        {
            switch (initialFacing)
            {
                case NORTH -> n = true;
                case SOUTH -> s = true;
                case EAST -> e = true;
                default -> w = true;
            }
        }

        // An active visual that is neither a flat diagonal nor a legacy straight slope replaces
        // all four arm flags with its own, including any fallback arm set above.
        if (visual.active()
                && !ElectricFenceSlope.isFlatDiagonal(visual.renderState())
                && !ElectricFenceSlope.isLegacyStraightSlope(visual.renderState()))
        {
            n = visual.north();
            s = visual.south();
            w = visual.west();
            e = visual.east();
        }

        ElectricFenceSlope.RenderState renderedSlope = ElectricFenceSlope.encodedVisualState(visual);
        // The search only runs for MK2 bases without a pole, because the && short-circuits. A base
        // carrying a pole never has a centre support.
        boolean centerSupport = !pole && switch (this.type)
        {
            case LOW_MK2, MED_MK2, HIGH_MK2 -> shouldHaveCenterSupport(world, pos);
            default -> false;
        };
        Direction facing = initialFacing;
        if (pole)
        {
            // A base under a pole takes its facing from the pole column above it rather than
            // keeping the stored one.
            facing = resolvePoleFacing(world, pos, facing);
        }

        BlockState rebuilt = ElectricFenceVisual.withConnections(state, renderedSlope, n, s, w, e);
        rebuilt = ElectricFenceVisual.withBaseStructure(rebuilt, facing, pole, centerSupport);

        // Only layouts that declare CENTER_SUPPORT get it written. The packed layout receives the
        // flag through withBaseStructure instead.
        if (rebuilt.hasProperty(CENTER_SUPPORT))
        {
            rebuilt = rebuilt.setValue(CENTER_SUPPORT, centerSupport);
        }

        return rebuilt;
    }

    private void syncSlopeFoundation(Level level, BlockPos pos, BlockState state)
    {
        // Types without slopes, and states in the plain layout without VISUAL, get a clear. For
        // types whose slopes are disabled the clear returns at once, so nothing changes.
        if (!ElectricFenceSlope.enabled(this.type) || !state.hasProperty(ElectricFenceVisual.VISUAL))
        {
            clearSlopeFoundation(level, pos);
            return;
        }

        ElectricFenceSlope.RenderState slope = ElectricFenceVisual.slope(state);
        // Flat bases and flat diagonals need no foundation, so any column this type left below is
        // removed.
        if (slope == ElectricFenceSlope.RenderState.NONE || ElectricFenceSlope.isFlatDiagonal(slope))
        {
            clearSlopeFoundation(level, pos);
            return;
        }

        // Null for tiers that are not MK2. In that case the column is left exactly as it is.
        ElectricFenceFoundationBlock foundation = foundationBlock();
        if (foundation == null)
        {
            return;
        }

        // gap is the number of empty blocks between the base and the ground. For example, with the
        // base at y 70 and solid ground at y 67, gap is 2, so foundation goes at y 69 (marked TOP)
        // and y 68.
        int gap = foundationGap(level, pos, foundation);
        ElectricFenceFoundationBlock.Orientation orientation = foundationOrientation(state, slope);
        // Down to six blocks deep: the top gap positions are filled, and any of this type's
        // foundation below them is removed.
        for (int depth = 1; depth <= 6; depth++)
        {
            BlockPos foundationPos = pos.below(depth);
            BlockState existing = level.getBlockState(foundationPos);
            boolean ownFoundation = existing.getBlock() instanceof ElectricFenceFoundationBlock existingFoundation
                    && existingFoundation.getFenceType() == this.type;

            if (depth <= gap)
            {
                // The first block that is not air, not replaceable and not this type's foundation
                // stops the whole sync. Nothing deeper is placed or removed.
                if (!existing.isAir() && !existing.canBeReplaced() && !ownFoundation)
                {
                    return;
                }

                // TOP marks only the block directly under the base. Every block in the column
                // shares one section and orientation.
                BlockState desired = foundation.defaultBlockState()
                        .setValue(ElectricFenceFoundationBlock.ORIENTATION, orientation)
                        .setValue(ElectricFenceFoundationBlock.SECTION, foundationSection(slope))
                        .setValue(ElectricFenceFoundationBlock.TOP, depth == 1);
                // Writes only when something differs, so an unchanged column triggers no
                // UPDATE_ALL notifications.
                if (!existing.equals(desired))
                {
                    level.setBlock(foundationPos, desired, Block.UPDATE_ALL);
                }
            }
            else if (ownFoundation)
            {
                level.removeBlock(foundationPos, false);
            }
        }
    }

    /**
     * Scans seven blocks down and skips over foundation blocks, both this tier's block and any
     * foundation of the same type, so the gap is measured to the real ground beneath them. It
     * returns one less than the distance to the first block with a non-empty collision shape.
     * Solid ground at distance 7 gives 6, and no solid block within 7 gives 0, which clears the
     * column.
     */
    private int foundationGap(Level level, BlockPos pos, ElectricFenceFoundationBlock foundation)
    {
        for (int distance = 1; distance <= 7; distance++)
        {
            BlockPos below = pos.below(distance);
            BlockState belowState = level.getBlockState(below);
            if (belowState.getBlock() == foundation
                    || (belowState.getBlock() instanceof ElectricFenceFoundationBlock otherFoundation
                    && otherFoundation.getFenceType() == this.type))
            {
                continue;
            }

            if (!belowState.getCollisionShape(level, below).isEmpty())
            {
                return distance - 1;
            }
        }

        return 0;
    }

    /**
     * The section follows the slope stage: upper states map to UPPER and lower states to LOWER.
     * Everything else, including MIDDLE_DIAGONAL, maps to MIDDLE.
     */
    private ElectricFenceFoundationBlock.Section foundationSection(ElectricFenceSlope.RenderState slope)
    {
        if (ElectricFenceSlope.isUpper(slope) || slope == ElectricFenceSlope.RenderState.UPPER_DIAGONAL)
        {
            return ElectricFenceFoundationBlock.Section.UPPER;
        }
        if (ElectricFenceSlope.isLower(slope) || slope == ElectricFenceSlope.RenderState.LOWER_DIAGONAL)
        {
            return ElectricFenceFoundationBlock.Section.LOWER;
        }
        return ElectricFenceFoundationBlock.Section.MIDDLE;
    }

    /**
     * Diagonal slopes test the arms in the order north, west, south, east, and lower stages
     * reverse the descent. For example, MIDDLE_DIAGONAL with north set gives DESC_NORTH_EAST,
     * while LOWER_DIAGONAL with north gives DESC_SOUTH_WEST.
     */
    private ElectricFenceFoundationBlock.Orientation foundationOrientation(
            BlockState state,
            ElectricFenceSlope.RenderState slope)
    {
        boolean north = ElectricFenceVisual.connection(state, NORTH);
        boolean south = ElectricFenceVisual.connection(state, SOUTH);
        boolean west = ElectricFenceVisual.connection(state, WEST);
        boolean east = ElectricFenceVisual.connection(state, EAST);
        boolean lower = ElectricFenceSlope.isLower(slope) || slope == ElectricFenceSlope.RenderState.LOWER_DIAGONAL;

        if (slope == ElectricFenceSlope.RenderState.UPPER_DIAGONAL
                || slope == ElectricFenceSlope.RenderState.MIDDLE_DIAGONAL
                || slope == ElectricFenceSlope.RenderState.LOWER_DIAGONAL)
        {
            if (north)
            {
                return lower ? ElectricFenceFoundationBlock.Orientation.DESC_SOUTH_WEST
                        : ElectricFenceFoundationBlock.Orientation.DESC_NORTH_EAST;
            }
            if (west)
            {
                return lower ? ElectricFenceFoundationBlock.Orientation.DESC_SOUTH_EAST
                        : ElectricFenceFoundationBlock.Orientation.DESC_NORTH_WEST;
            }
            if (south)
            {
                return lower ? ElectricFenceFoundationBlock.Orientation.DESC_NORTH_WEST
                        : ElectricFenceFoundationBlock.Orientation.DESC_SOUTH_EAST;
            }
            if (east)
            {
                return lower ? ElectricFenceFoundationBlock.Orientation.DESC_NORTH_EAST
                        : ElectricFenceFoundationBlock.Orientation.DESC_SOUTH_WEST;
            }
        }
        else
        {
            // A straight slope uses its own direction when one is known, flipped for lower stages.
            // Otherwise the first arm in the order north, south, west, east decides.
            Direction slopeDirection = ElectricFenceSlope.straightDirection(slope);
            if (slopeDirection != null)
            {
                return switch (slopeDirection)
                {
                    case NORTH -> lower ? ElectricFenceFoundationBlock.Orientation.DESC_SOUTH
                            : ElectricFenceFoundationBlock.Orientation.DESC_NORTH;
                    case SOUTH -> lower ? ElectricFenceFoundationBlock.Orientation.DESC_NORTH
                            : ElectricFenceFoundationBlock.Orientation.DESC_SOUTH;
                    case EAST -> lower ? ElectricFenceFoundationBlock.Orientation.DESC_WEST
                            : ElectricFenceFoundationBlock.Orientation.DESC_EAST;
                    case WEST -> lower ? ElectricFenceFoundationBlock.Orientation.DESC_EAST
                            : ElectricFenceFoundationBlock.Orientation.DESC_WEST;
                    default -> ElectricFenceFoundationBlock.Orientation.DESC_EAST;
                };
            }

            if (north)
            {
                return lower ? ElectricFenceFoundationBlock.Orientation.DESC_SOUTH
                        : ElectricFenceFoundationBlock.Orientation.DESC_NORTH;
            }
            if (south)
            {
                return lower ? ElectricFenceFoundationBlock.Orientation.DESC_NORTH
                        : ElectricFenceFoundationBlock.Orientation.DESC_SOUTH;
            }
            if (west)
            {
                return lower ? ElectricFenceFoundationBlock.Orientation.DESC_EAST
                        : ElectricFenceFoundationBlock.Orientation.DESC_WEST;
            }
            if (east)
            {
                return lower ? ElectricFenceFoundationBlock.Orientation.DESC_WEST
                        : ElectricFenceFoundationBlock.Orientation.DESC_EAST;
            }
        }

        // When no arm and no slope direction decide, the stored facing is mapped with no lower
        // flip. This happens, for instance, when a diagonal state has no arms.
        return switch (ElectricFenceVisual.facing(state))
        {
            case NORTH -> ElectricFenceFoundationBlock.Orientation.DESC_NORTH;
            case SOUTH -> ElectricFenceFoundationBlock.Orientation.DESC_SOUTH;
            case EAST -> ElectricFenceFoundationBlock.Orientation.DESC_EAST;
            case WEST -> ElectricFenceFoundationBlock.Orientation.DESC_WEST;
            default -> ElectricFenceFoundationBlock.Orientation.DESC_EAST;
        };
    }

    @Nullable
    private ElectricFenceFoundationBlock foundationBlock()
    {
        // Only the three MK2 tiers have foundation blocks. Every other tier gets null, which makes
        // syncSlopeFoundation leave the column alone.
        return switch (this.type)
        {
            case LOW_MK2 -> (ElectricFenceFoundationBlock) ModBlocks.LOW_SECURITY_FENCE_MK2_FOUNDATION.get();
            case MED_MK2 -> (ElectricFenceFoundationBlock) ModBlocks.MED_SECURITY_FENCE_MK2_FOUNDATION.get();
            case HIGH_MK2 -> (ElectricFenceFoundationBlock) ModBlocks.HIGH_SECURITY_FENCE_MK2_FOUNDATION.get();
            default -> null;
        };
    }

    private void clearSlopeFoundation(Level level, BlockPos pos)
    {
        if (!ElectricFenceSlope.enabled(this.type))
        {
            return;
        }

        // Removes only this type's foundation within six blocks. Foreign blocks are skipped, not
        // treated as a stop, so deeper foundation is cleared too.
        for (int depth = 1; depth <= 6; depth++)
        {
            BlockPos foundationPos = pos.below(depth);
            BlockState existing = level.getBlockState(foundationPos);
            if (existing.getBlock() instanceof ElectricFenceFoundationBlock foundation
                    && foundation.getFenceType() == this.type)
            {
                level.removeBlock(foundationPos, false);
            }
        }
    }

    private Direction resolvePoleFacing(LevelAccessor world, BlockPos basePos, Direction current)
    {
        // LOW_MK2 and MED_MK2 keep the current facing. All other types derive it from the pole
        // column.
        if (this.type == FenceType.LOW_MK2 || this.type == FenceType.MED_MK2)
        {
            return current;
        }

        Direction structuralFacing = null;
        int manualQuarterTurns = 0;
        // Walks up to 32 blocks through same-type poles and wires and stops at the first other
        // block. Wires are passed over without changing anything. Each same-type pole may update
        // the facing: a straight slope direction wins, and otherwise connectedFacing keeps the
        // facing found so far if that pole still connects that way.
        for (int offset = 1; offset <= 32; offset++)
        {
            BlockPos columnPos = basePos.above(offset);
            BlockState columnState = world.getBlockState(columnPos);
            if (columnState.getBlock() instanceof ElectricFencePoleBlock columnPole
                    && columnPole.getType() == this.type)
            {
                boolean north = ElectricFenceVisual.connection(columnState, ElectricFencePoleBlock.NORTH);
                boolean south = ElectricFenceVisual.connection(columnState, ElectricFencePoleBlock.SOUTH);
                boolean west = ElectricFenceVisual.connection(columnState, ElectricFencePoleBlock.WEST);
                boolean east = ElectricFenceVisual.connection(columnState, ElectricFencePoleBlock.EAST);
                Direction slopeDirection = columnState.hasProperty(ElectricFenceVisual.VISUAL)
                        ? ElectricFenceSlope.straightDirection(ElectricFenceVisual.slope(columnState))
                        : null;
                if (slopeDirection != null)
                {
                    structuralFacing = slopeDirection;
                }
                else if (north || south || west || east)
                {
                    structuralFacing = connectedFacing(
                            structuralFacing == null ? Direction.NORTH : structuralFacing,
                            north,
                            south,
                            west,
                            east);
                }
                BlockEntity be = world.getBlockEntity(columnPos);
                if (be instanceof ElectricFencePoleBlockEntity poleEntity)
                {
                    // Taken from the highest pole with a block entity. floorMod keeps negative
                    // angles in range, so -90 gives 3 quarter turns and 45 gives 0.
                    manualQuarterTurns = Math.floorMod(poleEntity.getLightRotationDegrees() / 90, 4);
                }
            }
            else if (columnState.getBlock() instanceof ElectricFenceWireBlock columnWire
                    && columnWire.getType() == this.type)
            {
                continue;
            }
            else
            {
                break;
            }
        }
        // With no facing from the column and no rotation, the current facing stands. A rotation
        // with no facing starts from north.
        if (structuralFacing == null)
        {
            if (manualQuarterTurns == 0)
            {
                return current;
            }
            structuralFacing = Direction.NORTH;
        }

        Direction resolved = structuralFacing;
        // Applies the light rotation as clockwise quarter turns. For example, WEST with 180
        // degrees gives 2 turns: WEST to NORTH to EAST.
        for (int i = 0; i < manualQuarterTurns; i++)
        {
            resolved = resolved.getClockWise();
        }
        return resolved;
    }

    /**
     * Keeps current if that arm is connected. Otherwise it picks the first connected arm in the
     * order west, north, east, south. For example, NORTH with only south and east connected gives
     * EAST, and no arms at all returns current unchanged.
     */
    private static Direction connectedFacing(Direction current, boolean north, boolean south, boolean west, boolean east)
    {
        if ((current == Direction.NORTH && north)
                || (current == Direction.SOUTH && south)
                || (current == Direction.WEST && west)
                || (current == Direction.EAST && east))
        {
            return current;
        }
        if (west)
        {
            return Direction.WEST;
        }
        if (north)
        {
            return Direction.NORTH;
        }
        if (east)
        {
            return Direction.EAST;
        }
        if (south)
        {
            return Direction.SOUTH;
        }
        return current;
    }

    private static boolean usesPeriodicCenterSupport(FenceType fenceType)
    {
        return fenceType == FenceType.LOW_MK2
                || fenceType == FenceType.MED_MK2
                || fenceType == FenceType.HIGH_MK2;
    }

    /**
     * Supports fall on even hop counts of 2 or more from the nearest pole base, so distances 2, 4
     * and 6 get one while 1 and 3 do not. A -1 from a failed search is below 2, so it gives no
     * support.
     */
    private boolean shouldHaveCenterSupport(LevelAccessor world, BlockPos start)
    {
        int distance = distanceToNearestPoleBase(world, start);
        return distance >= 2 && (distance & 1) == 0;
    }

    /**
     * A breadth-first walk over linked bases, where each straight, sloped or diagonal link counts
     * as one hop. Because the start is excluded from the pole test, a base's own pole is never
     * counted, and the first same-type pole base dequeued gives the shortest hop count.
     */
    private int distanceToNearestPoleBase(LevelAccessor world, BlockPos start)
    {
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        HashMap<BlockPos, Integer> distance = new HashMap<>();
        BlockPos origin = start.immutable();
        queue.add(origin);
        distance.put(origin, 0);

        int visited = 0;
        while (!queue.isEmpty() && visited++ < CENTER_SUPPORT_SEARCH_LIMIT)
        {
            BlockPos current = queue.removeFirst();
            int currentDistance = distance.get(current);
            if (currentDistance > CENTER_SUPPORT_SEARCH_RADIUS)
            {
                continue;
            }

            if (!current.equals(origin) && hasSameTypePoleAbove(world, current))
            {
                return currentDistance;
            }

            for (int dx = -1; dx <= 1; dx++)
            {
                for (int dz = -1; dz <= 1; dz++)
                {
                    if (dx == 0 && dz == 0)
                    {
                        continue;
                    }
                    BlockPos next = connectedBasePosition(world, current, this.type, dx, dz);
                    if (next == null || distance.containsKey(next))
                    {
                        continue;
                    }
                    // Map keys and queue entries are immutable positions, so hash lookups stay
                    // stable.
                    distance.put(next.immutable(), currentDistance + 1);
                    queue.addLast(next.immutable());
                }
            }
        }

        return -1;
    }

    private boolean hasSameTypePoleAbove(LevelAccessor world, BlockPos basePos)
    {
        BlockState above = world.getBlockState(basePos.above());
        return above.getBlock() instanceof ElectricFencePoleBlock pole
                && pole.getType() == this.type;
    }

    /**
     * Walks breadth-first from startBase over every linked base of expectedType and rebuilds each
     * one. Each rebuild runs its own distance search. The walk does nothing on the client, for
     * tiers that are not MK2, or when the start is not a base of that type.
     */
    public static void refreshCenterSupports(Level level, BlockPos startBase, FenceType expectedType)
    {
        if (level.isClientSide || !usesPeriodicCenterSupport(expectedType))
        {
            return;
        }

        BlockState startState = level.getBlockState(startBase);
        if (!(startState.getBlock() instanceof ElectricFenceBaseBlock startBlock)
                || startBlock.getType() != expectedType)
        {
            return;
        }

        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        HashSet<BlockPos> seen = new HashSet<>();
        queue.add(startBase.immutable());
        seen.add(startBase.immutable());

        int visited = 0;
        while (!queue.isEmpty() && visited++ < CENTER_SUPPORT_SEARCH_LIMIT)
        {
            BlockPos current = queue.removeFirst();
            BlockState state = level.getBlockState(current);
            if (!(state.getBlock() instanceof ElectricFenceBaseBlock base)
                    || base.getType() != expectedType)
            {
                // A queued position that no longer holds a base of this type is neither rebuilt
                // nor expanded, so the walk ends at gaps.
                continue;
            }

            BlockState rebuilt = base.rebuildConnections(level, current, state);
            if (!rebuilt.equals(state))
            {
                // UPDATE_ALL notifies neighbours. Their updateShape calls then schedule their own
                // ticks.
                level.setBlock(current, rebuilt, Block.UPDATE_ALL);
            }

            for (int dx = -1; dx <= 1; dx++)
            {
                for (int dz = -1; dz <= 1; dz++)
                {
                    if (dx == 0 && dz == 0)
                    {
                        continue;
                    }
                    BlockPos next = connectedBasePosition(level, current, expectedType, dx, dz);
                    if (next == null || seen.contains(next))
                    {
                        continue;
                    }
                    seen.add(next.immutable());
                    queue.addLast(next.immutable());
                }
            }
        }
    }

    private static boolean isHorizontalBaseConnection(
            BlockGetter level,
            BlockPos pos,
            FenceType type,
            int dx,
            int dz)
    {
        // True when connectedBasePosition finds a linked same-type base in that direction.
        return connectedBasePosition(level, pos, type, dx, dz) != null;
    }

    @Nullable
    static BlockPos connectedBasePosition(
            BlockGetter level,
            BlockPos pos,
            FenceType type,
            int dx,
            int dz)
    {
        // Diagonal offsets defer to ElectricFenceDiagonal.connectsBase and link at the same height
        // only. Callers pass dx and dz in the range -1 to 1.
        if (dx != 0 && dz != 0)
        {
            return ElectricFenceDiagonal.connectsBase(level, pos, type, dx, dz) ? pos.offset(dx, 0, dz) : null;
        }

        Direction direction;
        // Only the signs pick the direction, and dx is tested before dz. The full values are still
        // used as the offset below.
        if (dx > 0)
        {
            direction = Direction.EAST;
        }
        else if (dx < 0)
        {
            direction = Direction.WEST;
        }
        else if (dz > 0)
        {
            direction = Direction.SOUTH;
        }
        else if (dz < 0)
        {
            direction = Direction.NORTH;
        }
        else
        {
            // Both deltas being zero means no direction, so there is no link.
            return null;
        }

        // The vertical step comes from the slope rules. For example, dx 1 with a delta of 1 checks
        // pos.offset(1, 1, 0), and it counts only if a base of the same type is there.
        int delta = ElectricFenceSlope.baseDelta(level, pos, type, direction);
        BlockPos next = pos.offset(dx, delta, dz);
        BlockState state = level.getBlockState(next);
        return state.getBlock() instanceof ElectricFenceBaseBlock base
                && base.getType() == type
                ? next : null;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx)
    {
        // The outline matches the collision box, including the extra tenth above.
        return EXTENDED_BOUNDS;
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx)
    {
        return EXTENDED_BOUNDS;
    }

    @Override
    public boolean isPathfindable(BlockState state, PathComputationType type)
    {
        // Returning false for every computation type means mobs never path through the block.
        return false;
    }

    @Override
    public PathType getBlockPathType(
            BlockState state,
            BlockGetter level,
            BlockPos pos,
            @Nullable Mob mob)
    {
        // Heavy barriers always report FENCE. Other tiers report BLOCKED only while the pole
        // position above has a powered base, and otherwise report FENCE. The LevelAccessor check
        // is needed because hasPoweredBase takes one.
        if (this.type.isHeavyBarrier())
        {
            return PathType.FENCE;
        }
        if (level instanceof LevelAccessor accessor
                && ElectricFencePoleBlock.hasPoweredBase(accessor, pos.above(), this.type))
        {
            return PathType.BLOCKED;
        }
        return PathType.FENCE;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
    {
        // The plain layout has a facing, a pole flag, four arm flags and waterlogging. Mk2
        // replaces it with the packed layout.
        builder.add(FACING, POLE, NORTH, SOUTH, EAST, WEST, WATERLOGGED);
    }

    @Override public FluidState getFluidState(BlockState state)
    {
        // A waterlogged block reports a still water source. Otherwise it reports whatever the
        // parent block reports.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    public RenderShape getRenderShape(BlockState state)
    {
        // Types with diagonals enabled always use the baked model. Other types use it only while
        // sloped. Anything else is left to the block entity renderer as ENTITYBLOCK_ANIMATED.
        if (ElectricFenceDiagonal.enabled(this.type))
        {
            return RenderShape.MODEL;
        }
        if (state.hasProperty(ElectricFenceVisual.VISUAL)
                && ElectricFenceVisual.slope(state) != ElectricFenceSlope.RenderState.NONE)
        {
            return RenderShape.MODEL;
        }
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public boolean propagatesSkylightDown(BlockState state, BlockGetter reader, BlockPos pos)
    {
        // Skylight passes straight down through every base state.
        return true;
    }

    @Override
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state,
                              @Nullable BlockEntity blockEntity, ItemStack stack)
    {
        if (level instanceof ServerLevel serverLevel)
        {
            // Eight sparks, each within half a block of the centre on every axis. Each uses count
            // 1 and zero spread, so it appears exactly at its point.
            RandomSource rand = level.random;
            for (int i = 0; i < 8; i++)
            {
                double dx = pos.getX() + 0.5 + (rand.nextDouble() - 0.5);
                double dy = pos.getY() + 0.5 + (rand.nextDouble() - 0.5);
                double dz = pos.getZ() + 0.5 + (rand.nextDouble() - 0.5);
                // Server-side particles must be sent to clients explicitly
                serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, dx, dy, dz, 1, 0.0, 0.0, 0.0, 0.0);
            }
        }
        // The parent call still runs afterwards, so stats and drops are handled as for any block.
        super.playerDestroy(level, player, pos, state, blockEntity, stack);
    }

    /**
     * Flat links need a same-type base directly beside this one at the same height, or a car gate
     * connector. Bases one step up or down are linked through the slope code instead.
     */
    private boolean canConnect(BlockGetter world, BlockPos current, BlockPos neighbor)
    {
        BlockState neighborState = world.getBlockState(neighbor);
        return (neighborState.getBlock() instanceof ElectricFenceBaseBlock base && base.getType() == this.type)
                || CarGateBlock.isFenceConnector(world, current, neighbor);
    }

    public FenceType getType()
    {
        return this.type;
    }

    /**
     * MK2 bases compute slopes, diagonals and centre supports, which only the packed VISUAL and
     * STRUCTURE layout holds. The layout is fixed before the type is known, hence a subclass.
     */
    public static class Mk2 extends ElectricFenceBaseBlock
    {
        public Mk2(FenceType type)
        {
            super(type);
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
        {
            // This layout has no FACING, POLE or arm properties. Every direct property access in
            // this class touches only WATERLOGGED or the guarded CENTER_SUPPORT, and
            // hasProperty(VISUAL) is how the code tells the two layouts apart.
            builder.add(ElectricFenceVisual.VISUAL, ElectricFenceVisual.STRUCTURE, WATERLOGGED);
        }
    }
}
