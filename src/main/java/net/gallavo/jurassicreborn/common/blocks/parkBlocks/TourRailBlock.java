/*
 * Shapes tour rails and supplies the path that vehicles follow. When a rail is placed, linkedShape
 * picks its shape from the neighbouring rails. Placing or removing a rail then reshapes the rails
 * around it through refreshAround. Static helpers read a rail's shape to find the rails it leads
 * into and the start, end and control points of its path, all computed once per shape in
 * EnumRailDirection. Two rails count as joined only when each leads into the other.
 */
package net.gallavo.jurassicreborn.common.blocks.parkBlocks;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.gallavo.jurassicreborn.common.entities.vehicle.VehicleEntity;

/**
 * Track for tour vehicles. Each rail joins two of its sides, straight, curved or rising one block,
 * and turns itself toward the rails placed beside it. Its speed type sets the vehicle's speed.
 */
public class TourRailBlock extends Block {
    /**
     * Each shape's serialized name is the lowercase string given in EnumRailDirection.
     */
    public static final EnumProperty<EnumRailDirection> SHAPE = EnumProperty.create("shape", EnumRailDirection.class);

    /**
     * The path runs this far above the rail block's floor; a raised end is one block higher.
     */
    private static final double PATH_HEIGHT = 0.0625D;
    /**
     * FLAT is 2/16 of a block tall and ASCENDING 8/16; getShape picks ASCENDING for any shape with
     * a raised side.
     */
    private static final VoxelShape FLAT = Block.box(0.0D, 0.0D, 0.0D, 16.0D, 2.0D, 16.0D);
    private static final VoxelShape ASCENDING = Block.box(0.0D, 0.0D, 0.0D, 16.0D, 8.0D, 16.0D);

    private final SpeedType speedType;

    public TourRailBlock(SpeedType speedType, BlockBehaviour.Properties properties) {
        super(properties);
        this.speedType = speedType;
        registerDefaultState(stateDefinition.any().setValue(SHAPE, EnumRailDirection.NORTH_SOUTH));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        // MapCodec.unit returns this very instance, so the speed type is never encoded separately.
        return MapCodec.unit(this);
    }

    public SpeedType getSpeedType() {
        return speedType;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SHAPE);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(SHAPE).raised != null ? ASCENDING : FLAT;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The player's view axis gives the fallback shape, for example EAST_WEST when looking east
        // or west. linkedShape keeps it only when no rail sits beside the spot.
        EnumRailDirection facing = context.getHorizontalDirection().getAxis() == Direction.Axis.X ? EnumRailDirection.EAST_WEST : EnumRailDirection.NORTH_SOUTH;
        return defaultBlockState().setValue(SHAPE, linkedShape(context.getLevel(), context.getClickedPos(), facing));
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // Only a rail that replaces another block reshapes its neighbours. A state change of the
        // same rail, such as refreshAround's own setBlock, does nothing here.
        if (!oldState.is(this)) {
            refreshAround(level, pos);
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        super.onRemove(state, level, pos, newState, isMoving);
        // If the rail is replaced by another rail block, the neighbours are left as they are.
        if (!newState.is(this)) {
            refreshAround(level, pos);
        }
    }

    /**
     * Rails beside and one block above or below turn toward the change.
     */
    private static void refreshAround(Level level, BlockPos pos) {
        // Checks 12 cells: four sides at three heights each. Each neighbour's new shape comes from
        // that neighbour's own surroundings, not from this rail.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            for (int dy = -1; dy <= 1; dy++) {
                BlockPos near = pos.relative(direction).above(dy);
                BlockState state = level.getBlockState(near);
                if (state.getBlock() instanceof TourRailBlock) {
                    BlockState shaped = state.setValue(SHAPE, linkedShape(level, near, state.getValue(SHAPE)));
                    // setValue with an unchanged value returns the same state instance, so rails
                    // already in the right shape send no update.
                    if (shaped != state) {
                        // UPDATE_CLIENTS alone sends the change to clients without neighbour
                        // updates. The neighbour's onPlace then sees the same block and stops, so
                        // reshaping spreads only one rail out.
                        level.setBlock(near, shaped, Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }

    /**
     * Both sides of an axis with rails win, then a lone side's axis, then a corner (south before
     * north, east before west). A rail one block up on a side raises that end. With no rail
     * beside it the current shape stays.
     */
    private static EnumRailDirection linkedShape(Level level, BlockPos pos, EnumRailDirection current) {
        boolean north = railBeside(level, pos, Direction.NORTH);
        boolean south = railBeside(level, pos, Direction.SOUTH);
        boolean west = railBeside(level, pos, Direction.WEST);
        boolean east = railBeside(level, pos, Direction.EAST);
        // Example: rails to the north and south, or only to the north with nothing east or west,
        // give a north-south line. A north rail plus an east rail falls through to the corner case
        // and gives NORTH_EAST.
        if (north && south || (north || south) && !west && !east) {
            // North is tested before south, so a rail raised on both ends ascends north.
            return raised(level, pos, Direction.NORTH) ? EnumRailDirection.ASCENDING_NORTH
                    : raised(level, pos, Direction.SOUTH) ? EnumRailDirection.ASCENDING_SOUTH : EnumRailDirection.NORTH_SOUTH;
        }
        if (west && east || (west || east) && !north && !south) {
            // East is tested before west, so a rail raised on both sides ascends east.
            return raised(level, pos, Direction.EAST) ? EnumRailDirection.ASCENDING_EAST
                    : raised(level, pos, Direction.WEST) ? EnumRailDirection.ASCENDING_WEST : EnumRailDirection.EAST_WEST;
        }
        if (north || south) {
            return south ? (east ? EnumRailDirection.SOUTH_EAST : EnumRailDirection.SOUTH_WEST)
                    : (east ? EnumRailDirection.NORTH_EAST : EnumRailDirection.NORTH_WEST);
        }
        return current;
    }

    private static boolean railBeside(Level level, BlockPos pos, Direction side) {
        // A rail counts as beside when it sits in the side cell at the same height or one block
        // above or below.
        for (int dy = -1; dy <= 1; dy++) {
            if (level.getBlockState(pos.relative(side).above(dy)).getBlock() instanceof TourRailBlock) {
                return true;
            }
        }
        return false;
    }

    private static boolean raised(Level level, BlockPos pos, Direction side) {
        // An end is raised only when the cell above the side cell holds a rail and the side cell
        // itself does not. A rail at the same level keeps that end flat.
        return level.getBlockState(pos.relative(side).above()).getBlock() instanceof TourRailBlock
                && !(level.getBlockState(pos.relative(side)).getBlock() instanceof TourRailBlock);
    }

    public static EnumRailDirection getPathRailDirection(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // A position without a rail reads as NORTH_SOUTH, so callers always get a shape.
        return state.getBlock() instanceof TourRailBlock ? state.getValue(SHAPE) : EnumRailDirection.NORTH_SOUTH;
    }

    /**
     * Rails in the cells the two ends of this rail lead into, at the heights that can meet them,
     * whichever way those rails point.
     */
    public static List<BlockPos> getConnectedRailBlocks(Level level, BlockPos pos) {
        List<BlockPos> connected = new ArrayList<>();
        EnumRailDirection direction = getPathRailDirection(level, pos);
        for (Direction side : new Direction[] {direction.first, direction.second}) {
            // A raised end looks at its own level and one above, and a flat end at its own level
            // and one below. For ASCENDING_EAST the east side checks dy 0 and 1, and the west side
            // checks dy -1 and 0.
            int end = side == direction.raised ? 1 : 0;
            for (int dy = end - 1; dy <= end; dy++) {
                BlockPos next = pos.relative(side).above(dy);
                if (level.getBlockState(next).getBlock() instanceof TourRailBlock) {
                    connected.add(next);
                }
            }
        }
        return connected;
    }

    public static boolean areRailsMutuallyConnected(Level level, BlockPos first, BlockPos second) {
        // Requiring both directions stops a rail that only points at another from joining it. An
        // example is a corner whose end faces the side of a straight rail.
        return getConnectedRailBlocks(level, first).contains(second) && getConnectedRailBlocks(level, second).contains(first);
    }

    public static RailPathGeometry getPathGeometry(EnumRailDirection direction) {
        return direction.geometry;
    }

    public static Vec3 getWorldPathEndpoint(BlockPos pos, EnumRailDirection direction, boolean start) {
        // The geometry is block-local, so adding the block's corner gives world coordinates. A
        // NORTH_SOUTH rail at (10, 64, 20) starts at (10.5, 64.0625, 20).
        return (start ? direction.geometry.start() : direction.geometry.end()).add(pos.getX(), pos.getY(), pos.getZ());
    }

    public static Vec3 getWorldPathControl(BlockPos pos, EnumRailDirection direction) {
        return direction.geometry.control().add(pos.getX(), pos.getY(), pos.getZ());
    }

    /**
     * A rail's path in block-local coordinates: a straight line, or a quadratic curve through the
     * block centre.
     */
    public record RailPathGeometry(Vec3 start, Vec3 end, Vec3 control, boolean curved) {
    }

    /**
     * The two sides a rail joins, from the path's start to its end, and the side raised one
     * block, if any.
     */
    public enum EnumRailDirection implements StringRepresentable {
        NORTH_SOUTH("north_south", Direction.NORTH, Direction.SOUTH, null),
        EAST_WEST("east_west", Direction.WEST, Direction.EAST, null),
        ASCENDING_EAST("ascending_east", Direction.WEST, Direction.EAST, Direction.EAST),
        ASCENDING_WEST("ascending_west", Direction.EAST, Direction.WEST, Direction.WEST),
        ASCENDING_NORTH("ascending_north", Direction.SOUTH, Direction.NORTH, Direction.NORTH),
        ASCENDING_SOUTH("ascending_south", Direction.NORTH, Direction.SOUTH, Direction.SOUTH),
        SOUTH_EAST("south_east", Direction.SOUTH, Direction.EAST, null),
        SOUTH_WEST("south_west", Direction.SOUTH, Direction.WEST, null),
        NORTH_WEST("north_west", Direction.NORTH, Direction.WEST, null),
        NORTH_EAST("north_east", Direction.NORTH, Direction.EAST, null);

        private final String name;
        private final Direction first;
        private final Direction second;
        private final Direction raised;
        private final RailPathGeometry geometry;

        EnumRailDirection(String name, Direction first, Direction second, Direction raised) {
            this.name = name;
            this.first = first;
            this.second = second;
            this.raised = raised;
            // A raised end is lifted one block, so ASCENDING_EAST runs from (0, 0.0625, 0.5) to
            // (1, 1.0625, 0.5).
            Vec3 start = edge(first, first == raised);
            Vec3 end = edge(second, second == raised);
            // Sides on different axes make a corner whose control point is the block centre.
            // SOUTH_EAST goes from (0.5, 0.0625, 1) to (1, 0.0625, 0.5) around (0.5, 0.0625, 0.5).
            // A straight path puts its control at its own midpoint, which keeps it a straight
            // line.
            boolean curved = first.getAxis() != second.getAxis();
            this.geometry = new RailPathGeometry(start, end, curved ? new Vec3(0.5D, PATH_HEIGHT, 0.5D) : start.lerp(end, 0.5D), curved);
        }

        private static Vec3 edge(Direction side, boolean raised) {
            // getStepX and getStepZ are -1, 0 or 1, so each end sits at the middle of a block
            // edge. For example, EAST gives x 1 and z 0.5.
            return new Vec3(0.5D + side.getStepX() * 0.5D, PATH_HEIGHT + (raised ? 1.0D : 0.0D), 0.5D + side.getStepZ() * 0.5D);
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    /**
     * NORMAL keeps the vehicle's own speed; the others set theirs. The colour tints the rail's
     * marked layer.
     */
    public enum SpeedType {
        NORMAL(0xFFFFFF, null),
        SLOW(0x3FA34D, VehicleEntity.Speed.SLOW),
        MEDIUM(0xE0B33A, VehicleEntity.Speed.MEDIUM),
        FAST(0xD03A2F, VehicleEntity.Speed.FAST);

        private final int color;
        private final VehicleEntity.Speed speed;

        SpeedType(int color, VehicleEntity.Speed speed) {
            this.color = color;
            this.speed = speed;
        }

        public int getColor() {
            return color;
        }

        public VehicleEntity.Speed getSpeed(VehicleEntity.Speed vehicleSpeed) {
            // Only NORMAL has no speed of its own and returns the vehicle's speed unchanged. SLOW
            // returns SLOW whatever speed the vehicle passed in.
            return speed == null ? vehicleSpeed : speed;
        }
    }
}
