/*
 * Implements a gate four cells wide and three high, built from twelve blocks of this type that
 * share FACING and OPEN and store their offset from the anchor cell in PART_X and PART_Y.
 * getStateForPlacement checks all twelve cells, then setPlacedBy fills the eleven beyond the
 * clicked one. Breaking any cell makes onRemove clear the rest. Only the anchor cell (0,0) gets a
 * block entity, a ticker and a visible model, and other cells reach it through anchorPos and
 * getController. That entity decides when the gate opens and calls setOpenForStructure to copy
 * OPEN to every cell, while getCollisionShape reads its progress to let players and vehicles
 * through and always blocks dinosaurs.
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
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;
import net.gallavo.jurassicreborn.common.entities.vehicle.VehicleEntity;

import org.jetbrains.annotations.Nullable;

public class CarGateBlock extends BaseEntityBlock {

    /**
     * The variant is stored as its enum constant name and read back with Variant.valueOf, so a
     * name that matches no constant fails to decode.
     */
    public static final MapCodec<CarGateBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.STRING.xmap(Variant::valueOf, Enum::name).fieldOf("variant").forGetter(CarGateBlock::getVariant),
            propertiesCodec()
    ).apply(instance, CarGateBlock::new));

    @Override
    protected MapCodec<? extends CarGateBlock> codec() {
        return CODEC;
    }

    public enum Variant {
        JP,
        JW,
        JW_RED
    }

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    public static final BooleanProperty OPEN = BooleanProperty.create("open");
    /**
     * The ranges 0..3 and 0..2 must stay in step with WIDTH and HEIGHT, because the placement and
     * removal loops call setValue with every local x and y, and setValue throws for a value
     * outside the property's range.
     */
    public static final IntegerProperty PART_X = IntegerProperty.create("part_x", 0, 3);
    public static final IntegerProperty PART_Y = IntegerProperty.create("part_y", 0, 2);

    public static final int WIDTH = 4;
    public static final int HEIGHT = 3;

    /**
     * Each shape is a slab three pixels thick, centred in the cell and spanning its full width and
     * height. This one lies across the Z axis and is used when the gate faces north or south.
     */
    private static final VoxelShape NORTH_SOUTH_PLANE = Block.box(0.0D, 0.0D, 6.5D, 16.0D, 16.0D, 9.5D);
    private static final VoxelShape EAST_WEST_PLANE = Block.box(6.5D, 0.0D, 0.0D, 9.5D, 16.0D, 16.0D);
    // Guards against recursive onRemove calls while the other parts are being removed
    private static final ThreadLocal<Boolean> REMOVING_STRUCTURE = ThreadLocal.withInitial(() -> false);

    private final Variant variant;

    public CarGateBlock(Variant variant, BlockBehaviour.Properties properties) {
        super(properties);
        this.variant = variant;
        registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.SOUTH)
                .setValue(OPEN, false)
                .setValue(PART_X, 0)
                .setValue(PART_Y, 0));
    }

    public Variant getVariant() {
        return variant;
    }

    /**
     * The anchor cell is the only one given a block entity, a ticker and a rendered model, and
     * setPlacedBy acts only when placing it.
     */
    public static boolean isController(BlockState state) {
        return state.getBlock() instanceof CarGateBlock
                && state.getValue(PART_X) == 0
                && state.getValue(PART_Y) == 0;
    }

    /**
     * Steps back PART_X cells against the gate's right-hand direction and PART_Y cells down,
     * reversing partPos. For example, facing SOUTH (right is WEST), a cell at (10,65,5) with
     * PART_X=2 and PART_Y=1 gives (12,64,5). partPos((12,64,5), SOUTH, 2, 1) returns (10,65,5)
     * again. A state that is not a gate returns the input position unchanged.
     */
    public static BlockPos anchorPos(BlockPos partPos, BlockState state) {
        if (!(state.getBlock() instanceof CarGateBlock)) {
            return partPos;
        }
        Direction right = state.getValue(FACING).getClockWise();
        return partPos.relative(right, -state.getValue(PART_X)).below(state.getValue(PART_Y));
    }

    public static BlockPos partPos(BlockPos anchor, Direction facing, int localX, int localY) {
        return anchor.relative(facing.getClockWise(), localX).above(localY);
    }

    /**
     * Returns true only for an end column (PART_X 0 or 3) when the fence lies on that end's outer
     * side along the gate's width. For column 0 the step from the fence to the gate must be
     * "right", and for column 3 it must be "left".
     */
    public static boolean isFenceConnector(BlockGetter level, BlockPos fencePos, BlockPos gatePos) {
        BlockState gateState = level.getBlockState(gatePos);
        if (!(gateState.getBlock() instanceof CarGateBlock)) {
            return false;
        }

        int localX = gateState.getValue(PART_X);
        if (localX != 0 && localX != 3) {
            return false;
        }

        Direction right = gateState.getValue(FACING).getClockWise();
        Direction towardGate = directionBetween(fencePos, gatePos);
        if (towardGate == null) {
            return false;
        }

        return localX == 0 ? towardGate == right : towardGate == right.getOpposite();
    }

    @Nullable
    private static Direction directionBetween(BlockPos from, BlockPos to) {
        // Only the signs of the X and Z differences count, so height and distance are ignored:
        // (0,64,0) to (3,70,0) yields EAST. Diagonal offsets and same-column positions give null.
        int dx = Integer.signum(to.getX() - from.getX());
        int dz = Integer.signum(to.getZ() - from.getZ());
        if (dx != 0 && dz == 0) {
            return dx > 0 ? Direction.EAST : Direction.WEST;
        }
        if (dz != 0 && dx == 0) {
            return dz > 0 ? Direction.SOUTH : Direction.NORTH;
        }
        return null;
    }

    /**
     * Returns null when the state is not a gate or when the computed anchor holds no
     * CarGateBlockEntity, so callers must handle a missing controller.
     */
    @Nullable
    public static CarGateBlockEntity getController(BlockGetter level, BlockPos pos, BlockState state) {
        if (!(state.getBlock() instanceof CarGateBlock)) {
            return null;
        }
        BlockPos anchor = anchorPos(pos, state);
        BlockEntity blockEntity = level.getBlockEntity(anchor);
        return blockEntity instanceof CarGateBlockEntity gate ? gate : null;
    }

    /**
     * The clicked cell becomes the anchor, and the gate extends to the player's right. Returning
     * null cancels placement if any of the other eleven cells is outside the world or occupied by
     * something that cannot be replaced.
     */
    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The gate's FACING is the player's horizontal look direction, so the clockwise "right"
        // side matches the player's right hand.
        Direction facing = context.getHorizontalDirection();
        BlockPos anchor = context.getClickedPos();
        Level level = context.getLevel();

        for (int x = 0; x < WIDTH; x++) {
            for (int y = 0; y < HEIGHT; y++) {
                BlockPos check = partPos(anchor, facing, x, y);
                // The anchor is the cell being placed into, so only the other eleven cells are
                // tested here.
                if (check.equals(anchor)) {
                    continue;
                }
                BlockState existing = level.getBlockState(check);
                // The explicit height test rejects cells above or below the world, where
                // getBlockState reports air and would otherwise pass.
                if (level.isOutsideBuildHeight(check) || !existing.isAir() && !existing.canBeReplaced()) {
                    return null;
                }
            }
        }

        return defaultBlockState()
                .setValue(FACING, facing)
                .setValue(OPEN, false)
                .setValue(PART_X, 0)
                .setValue(PART_Y, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Client-side calls and non-anchor states return early, so the structure is built once, on
        // the server, from the anchor.
        if (level.isClientSide || !isController(state)) {
            return;
        }

        Direction facing = state.getValue(FACING);
        for (int x = 0; x < WIDTH; x++) {
            for (int y = 0; y < HEIGHT; y++) {
                if (x == 0 && y == 0) {
                    continue;
                }
                BlockPos part = partPos(pos, facing, x, y);
                BlockState partState = defaultBlockState()
                        .setValue(FACING, facing)
                        .setValue(OPEN, false)
                        .setValue(PART_X, x)
                        .setValue(PART_Y, y);
                // The cells are not checked again here, and replaceable blocks such as plants
                // found during placement are overwritten.
                level.setBlock(part, partState, Block.UPDATE_ALL);
            }
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // The same-block test skips state-only changes such as the OPEN toggle from
        // setOpenForStructure, so opening never tears the gate down. The flag stops each removed
        // cell from starting its own sweep of the structure.
        if (!state.is(newState.getBlock()) && !REMOVING_STRUCTURE.get()) {
            BlockPos anchor = anchorPos(pos, state);
            Direction facing = state.getValue(FACING);
            REMOVING_STRUCTURE.set(true);
            try {
                for (int x = 0; x < WIDTH; x++) {
                    for (int y = 0; y < HEIGHT; y++) {
                        BlockPos part = partPos(anchor, facing, x, y);
                        if (part.equals(pos)) {
                            continue;
                        }
                        BlockState partState = level.getBlockState(part);
                        // Only cells that still resolve to this same anchor are removed, so an
                        // adjacent gate of the same block is left intact.
                        if (partState.getBlock() == this && anchorPos(part, partState).equals(anchor)) {
                            // Removed cells drop nothing, so the only item comes from
                            // playerWillDestroy on the cell that was actually broken.
                            level.removeBlock(part, false);
                        }
                    }
                }
            } finally {
                // Clearing the flag in finally keeps later removals on this thread working even if
                // a removal throws.
                REMOVING_STRUCTURE.set(false);
            }
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // One gate item drops at the broken cell, except in creative mode.
        if (!level.isClientSide && !player.isCreative()) {
            popResource(level, pos, new ItemStack(this));
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    /**
     * Left empty so the usual loot drop does not add a second item on top of the one from
     * playerWillDestroy.
     */
    @Override
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, ItemStack tool) {
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        return new ItemStack(this);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return isController(state) ? new CarGateBlockEntity(pos, state) : null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (!isController(state)) {
            return null;
        }
        // createTickerHelper yields null if the requested type is not the registered car gate
        // type, so no ticker is attached to a mismatched entity.
        return createTickerHelper(type, ModBlockEntities.CAR_GATE_BLOCK_ENTITY.get(),
                (tickLevel, tickPos, tickState, tickEntity) -> CarGateBlockEntity.tick(tickLevel, tickPos, tickState, tickEntity));
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Non-anchor cells are invisible, so the block entity renderer draws the whole gate once
        // from the anchor.
        return isController(state) ? RenderShape.ENTITYBLOCK_ANIMATED : RenderShape.INVISIBLE;
    }

    private static VoxelShape gatePlane(BlockState state) {
        return state.getValue(FACING).getAxis() == Direction.Axis.Z ? NORTH_SOUTH_PLANE : EAST_WEST_PLANE;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return gatePlane(state);
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        VoxelShape plane = gatePlane(state);
        Entity entity = context instanceof EntityCollisionContext entityContext ? entityContext.getEntity() : null;
        // Dinosaurs collide with the plane whether the gate is open or shut.
        if (entity instanceof DinosaurEntity) {
            return plane;
        }

        CarGateBlockEntity controller = getController(level, pos, state);
        // Without a controller entity, the cell's OPEN flag decides instead of the animation
        // progress.
        boolean passageReady = controller != null
                ? controller.isPassageReady()
                : state.getValue(OPEN);

        // A context with no entity, a player or a vehicle passes through an open gate, and every
        // other entity still hits the plane.
        if (passageReady && (entity == null || entity instanceof Player || entity instanceof VehicleEntity)) {
            return Shapes.empty();
        }
        return plane;
    }

    @Override
    public boolean isPathfindable(BlockState state, PathComputationType type) {
        return false;
    }

    @Override
    public PathType getBlockPathType(BlockState state, BlockGetter level, BlockPos pos, @Nullable Mob mob) {
        // Dinosaurs treat the gate as a fence when pathfinding, and all other mobs treat it as
        // blocked.
        return mob instanceof DinosaurEntity ? PathType.FENCE : PathType.BLOCKED;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, OPEN, PART_X, PART_Y);
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // A mirror is applied as the rotation it implies for the current facing, which only
        // changes FACING.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    /**
     * Writes the wanted OPEN value to each of the twelve cells whose value differs. UPDATE_CLIENTS
     * syncs clients without neighbour updates, and because the block stays the same, onRemove
     * leaves the structure alone.
     */
    public static void setOpenForStructure(Level level, BlockPos anchor, BlockState controllerState, boolean open) {
        if (!(controllerState.getBlock() instanceof CarGateBlock gateBlock)) {
            return;
        }

        Direction facing = controllerState.getValue(FACING);
        for (int x = 0; x < WIDTH; x++) {
            for (int y = 0; y < HEIGHT; y++) {
                BlockPos part = partPos(anchor, facing, x, y);
                BlockState state = level.getBlockState(part);
                if (state.getBlock() == gateBlock && state.hasProperty(OPEN) && state.getValue(OPEN) != open) {
                    level.setBlock(part, state.setValue(OPEN, open), Block.UPDATE_CLIENTS);
                }
            }
        }
    }
}
