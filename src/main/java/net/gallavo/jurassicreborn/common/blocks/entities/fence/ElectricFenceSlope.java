/*
 * Works out how MK2 electric fence bases, wires and poles slope toward neighbouring bases one
 * block up or down, and turns that into a block-state value and extra collision arms. The
 * connection methods find the base at or below a position, measure a signed vertical step to a
 * base on each horizontal side, and pack the four results into Connections. visualState reduces
 * those to a VisualState, and encodedVisualState folds the undirected UPPER/MIDDLE/LOWER values
 * into directional RenderState values for the SLOPE property. Each query reads the world afresh
 * through BlockGetter and keeps no state between calls.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.fence;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ElectricFenceSlope {
    /**
     * Values of the SLOPE property; each serialized name is the string stored for that block state
     * value, so renaming one changes the value name that saved states carry.
     */
    public enum RenderState implements StringRepresentable {
        NONE("none"),
        DIAGONAL("diagonal"),
        DIAGONAL_SE("diagonal_se"),
        DIAGONAL_BOTH("diagonal_both"),
        UPPER("upper"),
        MIDDLE("middle"),
        LOWER("lower"),
        UPPER_NORTH("upper_north"),
        UPPER_SOUTH("upper_south"),
        UPPER_WEST("upper_west"),
        UPPER_EAST("upper_east"),
        MIDDLE_NORTH("middle_north"),
        MIDDLE_SOUTH("middle_south"),
        MIDDLE_WEST("middle_west"),
        MIDDLE_EAST("middle_east"),
        LOWER_NORTH("lower_north"),
        LOWER_SOUTH("lower_south"),
        LOWER_WEST("lower_west"),
        LOWER_EAST("lower_east"),
        UPPER_DIAGONAL("upper_diagonal"),
        MIDDLE_DIAGONAL("middle_diagonal"),
        LOWER_DIAGONAL("lower_diagonal");

        private final String serializedName;

        RenderState(String serializedName) {
            this.serializedName = serializedName;
        }

        @Override
        public String getSerializedName() {
            return this.serializedName;
        }
    }

    public static final EnumProperty<RenderState> SLOPE = EnumProperty.create("slope", RenderState.class);

    /**
     * findBase checks the start position plus this many blocks below it, so 33 positions at most.
     */
    private static final int BASE_SEARCH_DEPTH = 32;
    /**
     * Only neighbouring bases this many blocks above or below count as a slope; raising it widens
     * the vertical search in baseDeltaFrom.
     */
    private static final int MAX_SLOPE_DELTA = 1;

    /**
     * Collision arms used by addPartShapes: each is 4 pixels thick across the fence line and full
     * block height, and runs from the block centre to one edge, e.g. NORTH spans x 6 to 10 and z 0
     * to 8.
     */
    private static final VoxelShape NORTH_SHAPE = Block.box(6.0D, 0.0D, 0.0D, 10.0D, 16.0D, 8.0D);
    private static final VoxelShape SOUTH_SHAPE = Block.box(6.0D, 0.0D, 8.0D, 10.0D, 16.0D, 16.0D);
    private static final VoxelShape WEST_SHAPE = Block.box(0.0D, 0.0D, 6.0D, 8.0D, 16.0D, 10.0D);
    private static final VoxelShape EAST_SHAPE = Block.box(8.0D, 0.0D, 6.0D, 16.0D, 16.0D, 10.0D);

    /**
     * Signed vertical step to a neighbouring base for each horizontal side, as built from
     * baseDeltaFrom or partDeltaFrom; 0 means no slope on that side.
     */
    public record Connections(int north, int south, int west, int east) {
        private static final Connections NONE = new Connections(0, 0, 0, 0);

        /**
         * Up and down have no slot and read as 0.
         */
        public int get(Direction direction) {
            return switch (direction) {
                case NORTH -> this.north;
                case SOUTH -> this.south;
                case WEST -> this.west;
                case EAST -> this.east;
                default -> 0;
            };
        }

        public boolean hasAny() {
            return this.north != 0 || this.south != 0 || this.west != 0 || this.east != 0;
        }

        /**
         * True when the two sides step in opposite directions by the same amount, e.g. north 1 and
         * south -1; two zeros are never continuous because a must be non-zero.
         */
        public boolean isContinuous(Direction first, Direction second) {
            int a = this.get(first);
            int b = this.get(second);
            return a != 0 && b == -a;
        }
    }

    /**
     * Render category plus flags marking the sides whose deltas chose it.
     */
    public record VisualState(RenderState renderState, boolean north, boolean south, boolean west, boolean east) {
        public static final VisualState NONE = new VisualState(RenderState.NONE, false, false, false, false);

        public boolean active() {
            return this.renderState != RenderState.NONE;
        }
    }

    /**
     * Only the three MK2 fence types take part in sloping; for any other type the connection
     * methods return all zeros.
     */
    public static boolean enabled(FenceType type) {
        return type == FenceType.LOW_MK2 || type == FenceType.MED_MK2 || type == FenceType.HIGH_MK2;
    }

    /**
     * If pos is not itself a base, the nearest matching base below it within the search depth is
     * measured instead; no base found gives all zeros.
     */
    public static Connections baseConnections(BlockGetter level, BlockPos pos, FenceType type) {
        if (!enabled(type)) return Connections.NONE;
        BlockPos currentBase = isBase(level, pos, type) ? pos : findBase(level, pos, type);
        if (currentBase == null) return Connections.NONE;
        return new Connections(
                baseDeltaFrom(level, currentBase, type, Direction.NORTH),
                baseDeltaFrom(level, currentBase, type, Direction.SOUTH),
                baseDeltaFrom(level, currentBase, type, Direction.WEST),
                baseDeltaFrom(level, currentBase, type, Direction.EAST)
        );
    }

    /**
     * Unlike baseConnections, a side only counts if a wire or pole of the same type sits next to
     * pos on that side at the same vertical step, so a block higher in a fence column can report
     * fewer sloped sides than its base.
     */
    public static Connections partConnections(BlockGetter level, BlockPos pos, FenceType type) {
        if (!enabled(type)) return Connections.NONE;
        BlockPos currentBase = findBase(level, pos, type);
        if (currentBase == null) return Connections.NONE;
        return new Connections(
                partDeltaFrom(level, pos, currentBase, type, Direction.NORTH),
                partDeltaFrom(level, pos, currentBase, type, Direction.SOUTH),
                partDeltaFrom(level, pos, currentBase, type, Direction.WEST),
                partDeltaFrom(level, pos, currentBase, type, Direction.EAST)
        );
    }

    /**
     * Both single-side helpers rebuild all four sides and repeat the base search on every call, so
     * callers needing several sides should take one Connections instead.
     */
    public static int baseDelta(BlockGetter level, BlockPos pos, FenceType type, Direction direction) {
        return baseConnections(level, pos, type).get(direction);
    }

    public static int partDelta(BlockGetter level, BlockPos pos, FenceType type, Direction direction) {
        return partConnections(level, pos, type).get(direction);
    }

    /**
     * Rules in order: no positive delta gives UPPER with every negative side flagged; an opposite
     * pair on the north-south axis, then west-east, gives MIDDLE flagged on its negative side;
     * otherwise the first non-zero side in N, S, W, E order decides. Example: north -1 and west 1
     * form no opposite pair, so the loop returns UPPER flagged north only.
     */
    public static VisualState visualState(Connections connections) {
        if (!connections.hasAny()) return VisualState.NONE;

        boolean northUpper = connections.north() < 0;
        boolean southUpper = connections.south() < 0;
        boolean westUpper = connections.west() < 0;
        boolean eastUpper = connections.east() < 0;
        boolean hasLower = connections.north() > 0
                || connections.south() > 0
                || connections.west() > 0
                || connections.east() > 0;

        // Since hasAny passed, having no positive delta means at least one side is negative here.
        if (!hasLower && (northUpper || southUpper || westUpper || eastUpper)) {
            return new VisualState(RenderState.UPPER, northUpper, southUpper, westUpper, eastUpper);
        }

        // Example: north -1, south 1 sets the north flag; north 1, south -1 sets the south flag.
        if (connections.isContinuous(Direction.NORTH, Direction.SOUTH)) {
            boolean northHigh = connections.north() < 0;
            return new VisualState(RenderState.MIDDLE, northHigh, !northHigh, false, false);
        }
        if (connections.isContinuous(Direction.WEST, Direction.EAST)) {
            boolean westHigh = connections.west() < 0;
            return new VisualState(RenderState.MIDDLE, false, false, westHigh, !westHigh);
        }

        // Reached only with at least one positive delta, yet a negative side earlier in this order
        // still wins.
        for (Direction direction : new Direction[] { Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST }) {
            int delta = connections.get(direction);
            if (delta < 0) return single(RenderState.UPPER, direction);
            if (delta > 0) return single(RenderState.LOWER, direction);
        }
        return VisualState.NONE;
    }

    /**
     * Flags exactly one side; a vertical direction gives NONE.
     */
    private static VisualState single(RenderState renderState, Direction direction) {
        return switch (direction) {
            case NORTH -> new VisualState(renderState, true, false, false, false);
            case SOUTH -> new VisualState(renderState, false, true, false, false);
            case WEST -> new VisualState(renderState, false, false, true, false);
            case EAST -> new VisualState(renderState, false, false, false, true);
            default -> VisualState.NONE;
        };
    }

    public static boolean hasAnyBase(BlockGetter level, BlockPos pos, FenceType type) {
        return baseConnections(level, pos, type).hasAny();
    }

    public static boolean hasAnyPart(BlockGetter level, BlockPos pos, FenceType type) {
        return partConnections(level, pos, type).hasAny();
    }

    public static boolean isFlatDiagonal(RenderState state) {
        return state == RenderState.DIAGONAL
                || state == RenderState.DIAGONAL_SE
                || state == RenderState.DIAGONAL_BOTH;
    }

    /**
     * Matches only the three undirected values that encodedVisualState rewrites.
     */
    public static boolean isLegacyStraightSlope(RenderState state) {
        return state == RenderState.UPPER
                || state == RenderState.MIDDLE
                || state == RenderState.LOWER;
    }

    /**
     * isUpper, isMiddle and isLower each accept the undirected value and its four directional
     * variants.
     */
    public static boolean isUpper(RenderState state) {
        return state == RenderState.UPPER
                || state == RenderState.UPPER_NORTH
                || state == RenderState.UPPER_SOUTH
                || state == RenderState.UPPER_WEST
                || state == RenderState.UPPER_EAST;
    }

    public static boolean isMiddle(RenderState state) {
        return state == RenderState.MIDDLE
                || state == RenderState.MIDDLE_NORTH
                || state == RenderState.MIDDLE_SOUTH
                || state == RenderState.MIDDLE_WEST
                || state == RenderState.MIDDLE_EAST;
    }

    public static boolean isLower(RenderState state) {
        return state == RenderState.LOWER
                || state == RenderState.LOWER_NORTH
                || state == RenderState.LOWER_SOUTH
                || state == RenderState.LOWER_WEST
                || state == RenderState.LOWER_EAST;
    }

    public static boolean isStraightSlope(RenderState state) {
        return isUpper(state) || isMiddle(state) || isLower(state);
    }

    /**
     * Returns null for NONE, the diagonal values and the undirected UPPER, MIDDLE and LOWER, so
     * callers must check before use.
     */
    public static Direction straightDirection(RenderState state) {
        return switch (state) {
            case UPPER_NORTH, MIDDLE_NORTH, LOWER_NORTH -> Direction.NORTH;
            case UPPER_SOUTH, MIDDLE_SOUTH, LOWER_SOUTH -> Direction.SOUTH;
            case UPPER_WEST, MIDDLE_WEST, LOWER_WEST -> Direction.WEST;
            case UPPER_EAST, MIDDLE_EAST, LOWER_EAST -> Direction.EAST;
            default -> null;
        };
    }

    // Maps a legacy UPPER/MIDDLE/LOWER state to its directional variant using the first connected side.
    public static RenderState encodedVisualState(VisualState visual) {
        RenderState state = visual.renderState();
        if (!isLegacyStraightSlope(state)) return state;

        // Only the first flagged side in N, S, W, E order survives, so an UPPER flagged both north
        // and east becomes UPPER_NORTH; with no flag the undirected value is kept.
        Direction direction = visualDirection(visual);
        if (direction == null) return state;

        if (state == RenderState.UPPER) {
            return switch (direction) {
                case NORTH -> RenderState.UPPER_NORTH;
                case SOUTH -> RenderState.UPPER_SOUTH;
                case WEST -> RenderState.UPPER_WEST;
                case EAST -> RenderState.UPPER_EAST;
                default -> state;
            };
        }
        if (state == RenderState.MIDDLE) {
            return switch (direction) {
                case NORTH -> RenderState.MIDDLE_NORTH;
                case SOUTH -> RenderState.MIDDLE_SOUTH;
                case WEST -> RenderState.MIDDLE_WEST;
                case EAST -> RenderState.MIDDLE_EAST;
                default -> state;
            };
        }
        // Only LOWER reaches here, since the check above admits just the three undirected values.
        return switch (direction) {
            case NORTH -> RenderState.LOWER_NORTH;
            case SOUTH -> RenderState.LOWER_SOUTH;
            case WEST -> RenderState.LOWER_WEST;
            case EAST -> RenderState.LOWER_EAST;
            default -> state;
        };
    }

    private static Direction visualDirection(VisualState visual) {
        if (visual.north()) return Direction.NORTH;
        if (visual.south()) return Direction.SOUTH;
        if (visual.west()) return Direction.WEST;
        if (visual.east()) return Direction.EAST;
        return null;
    }

    /**
     * Unions one arm per non-zero part side onto the given shape; with all zeros, e.g. for a
     * non-MK2 type, the shape comes back unchanged.
     */
    public static VoxelShape addPartShapes(VoxelShape shape, BlockGetter level, BlockPos pos, FenceType type) {
        Connections connections = partConnections(level, pos, type);
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (connections.get(direction) == 0) continue;
            shape = Shapes.or(shape, switch (direction) {
                case NORTH -> NORTH_SHAPE;
                case SOUTH -> SOUTH_SHAPE;
                case WEST -> WEST_SHAPE;
                case EAST -> EAST_SHAPE;
                default -> Shapes.empty();
            });
        }
        return shape;
    }

    // Positive when the neighbouring base sits higher, negative when it sits lower, 0 when level or ambiguous.
    private static int baseDeltaFrom(BlockGetter level, BlockPos currentBase, FenceType type, Direction direction) {
        // Vertical directions never slope.
        if (!direction.getAxis().isHorizontal()) return 0;

        BlockPos horizontal = currentBase.relative(direction);
        // A matching base directly beside this one at the same height makes this side flat, so no
        // vertical search is done.
        if (isBase(level, horizontal, type)) return 0;

        // Nearer steps are tried first, so with a larger MAX_SLOPE_DELTA the closest base would
        // win; bases at equal distance above and below cancel out.
        for (int delta = 1; delta <= MAX_SLOPE_DELTA; delta++) {
            boolean above = isBase(level, horizontal.above(delta), type);
            boolean below = isBase(level, horizontal.below(delta), type);
            if (above && below) return 0;
            if (above) return delta;
            if (below) return -delta;
        }
        return 0;
    }

    private static int partDeltaFrom(BlockGetter level, BlockPos partPos, BlockPos currentBase, FenceType type, Direction direction) {
        int delta = baseDeltaFrom(level, currentBase, type, direction);
        if (delta == 0) return 0;

        // Example: a part at y 5 with base delta north 1 checks the block one step north at y 6;
        // no wire or pole of the same type there drops that side to 0.
        BlockPos counterpart = partPos.relative(direction).offset(0, delta, 0);
        return isPart(level, counterpart, type) ? delta : 0;
    }

    // Walks downward from pos looking for the fence base of the same type.
    private static BlockPos findBase(BlockGetter level, BlockPos pos, FenceType type) {
        BlockPos.MutableBlockPos cursor = pos.mutable();
        // Starts at pos itself and stops after BASE_SEARCH_DEPTH steps down or once the cursor
        // drops below y -64, returning null if no matching base is met.
        for (int i = 0; i <= BASE_SEARCH_DEPTH && cursor.getY() >= -64; i++) {
            // Returns a fixed copy because the cursor object is reused for every step.
            if (isBase(level, cursor, type)) return cursor.immutable();
            cursor.move(Direction.DOWN);
        }
        return null;
    }

    static boolean isBase(BlockGetter level, BlockPos pos, FenceType type) {
        BlockState state = level.getBlockState(pos);
        // A base of another fence type does not count, so different fence types never join slopes.
        return state.getBlock() instanceof ElectricFenceBaseBlock base && base.getType() == type;
    }

    static boolean isPart(BlockGetter level, BlockPos pos, FenceType type) {
        BlockState state = level.getBlockState(pos);
        // Wires and poles both count as parts when their type matches.
        return state.getBlock() instanceof ElectricFenceWireBlock wire && wire.getType() == type
                || state.getBlock() instanceof ElectricFencePoleBlock pole && pole.getType() == type;
    }

    /**
     * Static helpers only, so no instances are made.
     */
    private ElectricFenceSlope() {
    }
}
