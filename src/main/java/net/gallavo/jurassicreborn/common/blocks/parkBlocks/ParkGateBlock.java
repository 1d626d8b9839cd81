/*
 * Builds an 11-wide, 9-tall gate from one block type, where each position stores its own column
 * and row in PART_X and PART_Y relative to the anchor at part (0,0). getStateForPlacement checks
 * the whole footprint, setPlacedBy then writes every other part, and onRemove clears all parts
 * sharing an anchor, using a thread-local flag so those removals do not start further sweeps. Only
 * the anchor gets a block entity, ticker and visible render; other parts are invisible and get
 * collision from OPEN and the controller's passage-ready flag. The bottom row between the two
 * towers is left empty as a doorway floor. ensureStructure and setOpenForStructure are static
 * helpers that rebuild missing parts and push one OPEN value to every part.
 */
package net.gallavo.jurassicreborn.common.blocks.parkBlocks;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;

import org.jetbrains.annotations.Nullable;

// Multiblock park gate; when open, other entities can pass while dinosaurs are always blocked
public class ParkGateBlock extends BaseEntityBlock {
    /**
     * Decodes a variant limited to 1 or 2 together with the block properties and rebuilds the
     * block through the constructor; getVariant supplies the value when encoding.
     */
    public static final MapCodec<ParkGateBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
        Codec.intRange(1, 2).fieldOf("variant").forGetter(ParkGateBlock::getVariant),
        propertiesCodec()
    ).apply(instance, ParkGateBlock::new));

    @Override
    protected MapCodec<? extends ParkGateBlock> codec() {
        return CODEC;
    }

    /**
     * The horizontal direction the placer faced; the columns of the gate run toward its clockwise
     * side, and rows run upward.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    public static final BooleanProperty OPEN = BooleanProperty.create("open");

    /**
     * The ranges 0..10 and 0..8 match WIDTH 11 and HEIGHT 9, and the placement loops write every
     * index up to WIDTH-1 and HEIGHT-1. If WIDTH or HEIGHT grew without these ranges growing too,
     * setValue would reject the new part indices.
     */
    public static final IntegerProperty PART_X = IntegerProperty.create("part_x", 0, 10);
    public static final IntegerProperty PART_Y = IntegerProperty.create("part_y", 0, 8);

    public static final int WIDTH = 11;
    public static final int HEIGHT = 9;

    /**
     * A slab 4 pixels thick through the middle of the block (6 to 10 of 16), spanning X, used when
     * FACING lies on the Z axis.
     */
    private static final VoxelShape NORTH_SOUTH_PLANE = Block.box(0.0D, 0.0D, 6.0D, 16.0D, 16.0D, 10.0D);
    private static final VoxelShape EAST_WEST_PLANE = Block.box(6.0D, 0.0D, 0.0D, 10.0D, 16.0D, 16.0D);

    // Extended one block down, used for row 1 of the gate section above the empty doorway floor.
    private static final VoxelShape NORTH_SOUTH_LOWER_PLANE = Block.box(0.0D, -16.0D, 6.0D, 16.0D, 16.0D, 10.0D);
    private static final VoxelShape EAST_WEST_LOWER_PLANE = Block.box(6.0D, -16.0D, 0.0D, 10.0D, 16.0D, 16.0D);

    /**
     * True while this class is removing parts itself, so each removed part's onRemove skips its
     * own sweep instead of recursing through the whole grid again. It is held per thread.
     */
    private static final ThreadLocal<Boolean> REMOVING_STRUCTURE = ThreadLocal.withInitial(() -> false);

    private final int variant;

    /**
     * Every state starts as a closed south-facing anchor; placement and setPlacedBy overwrite
     * FACING and the part indices.
     */
    public ParkGateBlock(int variant, BlockBehaviour.Properties properties) {
        super(properties);
        this.variant = variant;
        registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.SOUTH)
                .setValue(OPEN, false)
                .setValue(PART_X, 0)
                .setValue(PART_Y, 0));
    }

    public int getVariant() {
        return variant;
    }

    // Tower parts at rows 4, 6 and the top row emit light; all other parts do not
    public static int lightEmission(BlockState state) {
        if (!(state.getBlock() instanceof ParkGateBlock)) {
            return 0;
        }
        int x = state.getValue(PART_X);
        int y = state.getValue(PART_Y);
        boolean tower = x == 0 || x == WIDTH - 1;
        return tower && (y == 4 || y == 6 || y == HEIGHT - 1) ? 12 : 0;
    }


    /**
     * The controller is the anchor part (0,0), placed at the clicked position.
     */
    public static boolean isController(BlockState state) {
        return state.getBlock() instanceof ParkGateBlock
                && state.getValue(PART_X) == 0
                && state.getValue(PART_Y) == 0;
    }

    /**
     * Inverse of partPos. With FACING south the clockwise side is west, so a part at (10,64+2,5)
     * with PART_X 3 and PART_Y 2 steps 3 east and 2 down to the anchor (13,64,5). A non-gate state
     * returns the position unchanged.
     */
    public static BlockPos anchorPos(BlockPos partPos, BlockState state) {
        if (!(state.getBlock() instanceof ParkGateBlock)) {
            return partPos;
        }
        Direction right = state.getValue(FACING).getClockWise();
        return partPos.relative(right, -state.getValue(PART_X)).below(state.getValue(PART_Y));
    }

    /**
     * localX counts steps toward the clockwise side of facing, and localY counts steps upward from
     * the anchor.
     */
    public static BlockPos partPos(BlockPos anchor, Direction facing, int localX, int localY) {
        return anchor.relative(facing.getClockWise(), localX).above(localY);
    }

    /**
     * Returns null when the state is not a gate, or when the block at the computed anchor holds no
     * ParkGateBlockEntity.
     */
    @Nullable
    public static ParkGateBlockEntity getController(BlockGetter level, BlockPos pos, BlockState state) {
        if (!(state.getBlock() instanceof ParkGateBlock)) {
            return null;
        }
        BlockEntity blockEntity = level.getBlockEntity(anchorPos(pos, state));
        return blockEntity instanceof ParkGateBlockEntity gate ? gate : null;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels placement. That happens if any slot is above or below the build
        // height, or if a slot holds a block that is neither air nor replaceable.
        Direction facing = context.getHorizontalDirection();
        BlockPos anchor = context.getClickedPos();
        Level level = context.getLevel();

        // Check the full 11x9 structure can fit in-world before placing anything.
        for (int x = 0; x < WIDTH; x++) {
            for (int y = 0; y < HEIGHT; y++) {
                BlockPos check = partPos(anchor, facing, x, y);
                // The anchor slot is skipped because it is the position this state is being placed
                // into.
                if (check.equals(anchor))
                    continue;
                if (level.isOutsideBuildHeight(check))
                    return null;
                BlockState existing = level.getBlockState(check);
                // Doorway floor slots also accept an existing TourRailBlock. setPlacedBy never
                // writes these slots, so a rail there stays in place under the gate.
                if (isDoorwayFloor(x, y)) {
                    if (!(existing.getBlock() instanceof TourRailBlock) && !existing.isAir() && !existing.canBeReplaced())
                        return null;
                } else if (!existing.isAir() && !existing.canBeReplaced()) {
                    return null;
                }
            }
        }

        return defaultBlockState().setValue(FACING, facing).setValue(OPEN, false).setValue(PART_X, 0).setValue(PART_Y, 0);
    }

    /**
     * Runs only on the server and only for the anchor state. It writes 89 parts: 99 cells, minus
     * the anchor, minus the 9 doorway floor cells. Each slot is overwritten without a further
     * check, because getStateForPlacement has already tested it.
     */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (level.isClientSide || !isController(state))
            return;
        Direction facing = state.getValue(FACING);
        // Place all other parts now that the controller exists, leaving the doorway floor empty.
        for (int x = 0; x < WIDTH; x++) {
            for (int y = 0; y < HEIGHT; y++) {
                if (x == 0 && y == 0)
                    continue;
                if (isDoorwayFloor(x, y))
                    continue;
                BlockPos part = partPos(pos, facing, x, y);
                BlockState partState = defaultBlockState()
                        .setValue(FACING, facing)
                        .setValue(OPEN, false)
                        .setValue(PART_X, x)
                        .setValue(PART_Y, y);
                // UPDATE_ALL sends the change to clients and also notifies neighbours.
                level.setBlock(part, partState, Block.UPDATE_ALL);
            }
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState,
                         boolean isMoving) {
        // The sweep runs only when the block becomes a different block, not when the state merely
        // changes, such as an OPEN toggle. It also skips when a sweep is already in progress.
        if (!state.is(newState.getBlock()) && !REMOVING_STRUCTURE.get()) {
            BlockPos anchor = anchorPos(pos, state);
            Direction facing = state.getValue(FACING);
            REMOVING_STRUCTURE.set(true);
            try {
                // Remove every other part of this structure, whichever part was broken.
                for (int x = 0; x < WIDTH; x++) {
                    for (int y = 0; y < HEIGHT; y++) {
                        BlockPos part = partPos(anchor, facing, x, y);
                        if (part.equals(pos))
                            continue;
                        BlockState partState = level.getBlockState(part);
                        // Only gate parts that resolve to this same anchor are removed, so a
                        // neighbouring gate whose grid overlaps this one is left intact.
                        if (partState.getBlock() == this
                                && anchorPos(part, partState).equals(anchor)) {
                            level.removeBlock(part, false);
                        }
                    }
                }
            } finally {
                // Resetting the flag in finally keeps it from staying true if a removal throws,
                // which would otherwise stop every later break from clearing its structure.
                REMOVING_STRUCTURE.set(false);
            }
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }

    // Drops the gate item once in survival; creative breaks drop nothing.
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.isClientSide && !player.isCreative()) {
            popResource(level, pos, new ItemStack(this));
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    // Drops are handled in playerWillDestroy
    @Override
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state,
                              @Nullable BlockEntity blockEntity, ItemStack tool) {
    }

    /**
     * Pick-block on any part, visible or not, gives the gate item.
     */
    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        return new ItemStack(this);
    }

    /**
     * Only the anchor owns a block entity; every other part reaches it through getController.
     */
    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return isController(state) ? new ParkGateBlockEntity(pos, state) : null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Non-anchor parts never tick. createTickerHelper returns a ticker only when the requested
        // type is the park gate block entity type.
        if (!isController(state))
            return null;
        return createTickerHelper(type, ModBlockEntities.PARK_GATE_BLOCK_ENTITY.get(),
                (tickLevel, tickPos, tickState, tickEntity) -> ParkGateBlockEntity.tick(tickLevel, tickPos,
                        tickState, tickEntity));
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Controller: the only rendered part and the BER hook. All other parts are
        // invisible; collision is carried by shapes + gate state.
        return isController(state) ? RenderShape.ENTITYBLOCK_ANIMATED : RenderShape.INVISIBLE;
    }

    /**
     * North/south facing puts FACING on the Z axis, so the gate spans X; east/west facing gets the
     * plane spanning Z.
     */
    private static VoxelShape gatePlane(BlockState state) {
        return state.getValue(FACING).getAxis() == Direction.Axis.Z
                ? NORTH_SOUTH_PLANE
                : EAST_WEST_PLANE;
    }

    private static VoxelShape gateCollisionPlane(BlockState state) {
        // Row 1 of the gate section extends one block down to cover the empty doorway
        // floor below it. Frame parts keep their normal plane.
        if (state.getValue(PART_Y) == 1 && !permanentFrame(state)) {
            return state.getValue(FACING).getAxis() == Direction.Axis.Z
                    ? NORTH_SOUTH_LOWER_PLANE
                    : EAST_WEST_LOWER_PLANE;
        }
        return gatePlane(state);
    }

    /**
     * True for x 1 through 9 on row 0, which is 9 cells. x=0 and x=10 on row 0 are the tower bases
     * and are real parts.
     */
    private static boolean isDoorwayFloor(int x, int y) {
        return y == 0 && x > 0 && x < WIDTH - 1;
    }

    /**
     * Columns 0 and 10 and the top row 8 never open. This leaves the openable gate section as x
     * 1..9, y 1..7.
     */
    private static boolean permanentFrame(BlockState state) {
        int x = state.getValue(PART_X);
        int y = state.getValue(PART_Y);
        return x == 0 || x == WIDTH - 1 || y == HEIGHT - 1;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos,
                               CollisionContext context) {
        // The outline follows only the OPEN property, whereas collision below also asks the
        // controller. The two can therefore disagree while OPEN and the passage-ready flag differ.
        if (state.getValue(OPEN) && !permanentFrame(state)) {
            return Shapes.empty();
        }
        return gatePlane(state);
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos,
                                        CollisionContext context) {
        // Dinosaurs always collide with the gate; other entities pass through the gate
        // section once the controller reports the passage ready.
        VoxelShape plane = gateCollisionPlane(state);
        // Contexts without an entity give null. Such contexts skip the dinosaur check and fall
        // through to the gate-section rules.
        Entity entity = context instanceof EntityCollisionContext entityContext
                ? entityContext.getEntity()
                : null;
        // This check comes first so an open gate still blocks dinosaurs. Moving it after the
        // passage test would let them walk through.
        if (entity instanceof DinosaurEntity) {
            return plane;
        }
        if (permanentFrame(state)) {
            return plane;
        }

        ParkGateBlockEntity controller = getController(level, pos, state);
        // With no controller reachable at the anchor, the part's own OPEN property decides
        // instead.
        boolean passageReady = controller != null
                ? controller.isPassageReady()
                : state.getValue(OPEN);
        if (passageReady) {
            return Shapes.empty();
        }
        return plane;
    }

    @Override
    public boolean isPathfindable(BlockState state, PathComputationType type) {
        // The computation type is ignored. Only open gate-section parts count as pathfindable, and
        // frame parts never do.
        return state.getValue(OPEN) && !permanentFrame(state);
    }

    @Override
    public PathType getBlockPathType(BlockState state, BlockGetter level, BlockPos pos,
                                     @Nullable Mob mob) {
        // Dinosaurs see every part as a fence whatever OPEN is, which matches the collision rule
        // that always blocks them.
        if (mob instanceof DinosaurEntity) {
            return PathType.FENCE;
        }
        return state.getValue(OPEN) && !permanentFrame(state) ? PathType.OPEN : PathType.BLOCKED;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, OPEN, PART_X, PART_Y);
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Only FACING turns. PART_X and PART_Y are local to the gate, so they keep their meaning
        // after rotation.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is turned into the rotation that the mirror applies to the current facing.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    /**
     * Runs only for an anchor state. It fills missing parts with the anchor's facing and OPEN
     * value, and clears doorway floor cells that hold a part of this anchor. A slot already
     * holding any gate block is skipped, even one from another anchor, and a non-replaceable block
     * is left where it is.
     */
    public static void ensureStructure(Level level, BlockPos anchor, BlockState controllerState) {
        if (!(controllerState.getBlock() instanceof ParkGateBlock gateBlock)
                || !isController(controllerState)) {
            return;
        }
        Direction facing = controllerState.getValue(FACING);
        boolean open = controllerState.getValue(OPEN);
        for (int x = 0; x < WIDTH; x++) {
            for (int y = 0; y < HEIGHT; y++) {
                if (x == 0 && y == 0)
                    continue;
                BlockPos part = partPos(anchor, facing, x, y);
                BlockState existing = level.getBlockState(part);
                if (isDoorwayFloor(x, y)) {
                    if (existing.getBlock() == gateBlock
                            && anchorPos(part, existing).equals(anchor)) {
                        // The flag is set so this single doorway removal does not trigger
                        // onRemove's sweep, which would tear down the whole structure.
                        REMOVING_STRUCTURE.set(true);
                        try {
                            level.removeBlock(part, false);
                        } finally {
                            REMOVING_STRUCTURE.set(false);
                        }
                    }
                    continue;
                }
                // Only fill empty or replaceable slots; any other block already there is left in place.
                if (existing.getBlock() == gateBlock) {
                    continue;
                }
                if (!existing.isAir() && !existing.canBeReplaced()) {
                    continue;
                }
                BlockState partState = gateBlock.defaultBlockState()
                        .setValue(FACING, facing)
                        .setValue(OPEN, open)
                        .setValue(PART_X, x)
                        .setValue(PART_Y, y);
                level.setBlock(part, partState, Block.UPDATE_ALL);
            }
        }
    }

    /** Sync every part's OPEN state with the controller. */
    public static void setOpenForStructure(Level level, BlockPos anchor,
                                             BlockState controllerState, boolean open) {
        if (!(controllerState.getBlock() instanceof ParkGateBlock gateBlock)) {
            return;
        }
        Direction facing = controllerState.getValue(FACING);
        for (int x = 0; x < WIDTH; x++) {
            for (int y = 0; y < HEIGHT; y++) {
                if (isDoorwayFloor(x, y))
                    continue;
                BlockPos part = partPos(anchor, facing, x, y);
                BlockState state = level.getBlockState(part);
                // Writing a new state of the same block does not start onRemove's sweep, because
                // that sweep requires a different block. Toggling OPEN this way therefore leaves
                // the structure standing.
                if (state.getBlock() == gateBlock && state.hasProperty(OPEN)
                        && state.getValue(OPEN) != open) {
                    // UPDATE_CLIENTS sends the change to clients without neighbour updates. Only
                    // parts whose OPEN differs are written.
                    level.setBlock(part, state.setValue(OPEN, open), Block.UPDATE_CLIENTS);
                }
            }
        }
    }
}
