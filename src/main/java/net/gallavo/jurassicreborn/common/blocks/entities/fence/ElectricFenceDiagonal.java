package net.gallavo.jurassicreborn.common.blocks.entities.fence;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceSlope.RenderState;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceSlope.VisualState;

/**
 * Diagonal fence links, flat and one block up or down. Visual flags use north = NE, south = SE,
 * west = NW and east = SW, the order ElectricFenceBaseBlock.foundationOrientation reads.
 */
public final class ElectricFenceDiagonal {

    /**
     * Deltas are +1 when the diagonal neighbour base sits one higher, -1 when one lower, else 0.
     */
    public record SlopeConnections(int northEast, int northWest, int southEast, int southWest) {
        private static final SlopeConnections NONE = new SlopeConnections(0, 0, 0, 0);

        public boolean hasAny() {
            return northEast != 0 || northWest != 0 || southEast != 0 || southWest != 0;
        }
    }

    /**
     * Diagonals are an MK2 feature, like slopes.
     */
    public static boolean enabled(FenceType type) {
        return ElectricFenceSlope.enabled(type);
    }

    /**
     * Read once while ElectricFenceVisual initialises, so it is a constant.
     */
    public static boolean slopedDiagonalsEnabled() {
        return true;
    }

    /**
     * Diagonal and stepped neighbours get no vanilla shape update, so every same-type base in the
     * 3×3×3 around pos re-checks itself on its next tick.
     */
    public static void refreshNeighbors(Level level, BlockPos pos, FenceType type) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos nearby = pos.offset(dx, dy, dz);
                    BlockState state = level.getBlockState(nearby);
                    if ((dx != 0 || dy != 0 || dz != 0) && state.getBlock() instanceof ElectricFenceBaseBlock base && base.getType() == type) {
                        level.scheduleTick(nearby, base, 1);
                    }
                }
            }
        }
    }

    /**
     * A flat diagonal link to the base at exactly pos + (dx, 0, dz). A base in either orthogonal
     * cell between them (at any of the three heights) already joins the two, so no diagonal is
     * drawn across a corner.
     */
    public static boolean connectsBase(BlockGetter level, BlockPos pos, FenceType type, int dx, int dz) {
        return enabled(type) && dx != 0 && dz != 0
                && ElectricFenceSlope.isBase(level, pos.offset(dx, 0, dz), type)
                && !cornerBetween(level, pos, type, dx, dz);
    }

    /**
     * A pole or wire joined diagonally to a same-type part on the same layer of a linked base.
     */
    public static boolean connectsPart(BlockGetter level, BlockPos pos, FenceType type, int dx, int dz) {
        BlockPos base = findBase(level, pos, type);
        return base != null && connectsBase(level, base, type, dx, dz) && ElectricFenceSlope.isPart(level, pos.offset(dx, 0, dz), type);
    }

    public static boolean hasAnyBase(BlockGetter level, BlockPos pos, FenceType type) {
        return connectsBase(level, pos, type, 1, -1) || connectsBase(level, pos, type, -1, -1)
                || connectsBase(level, pos, type, 1, 1) || connectsBase(level, pos, type, -1, 1);
    }

    /**
     * DIAGONAL is the NE–SW line, DIAGONAL_SE the NW–SE line, DIAGONAL_BOTH their cross.
     */
    public static VisualState flatVisualStateBase(BlockGetter level, BlockPos pos, FenceType type) {
        boolean northEast = connectsBase(level, pos, type, 1, -1);
        boolean northWest = connectsBase(level, pos, type, -1, -1);
        boolean southEast = connectsBase(level, pos, type, 1, 1);
        boolean southWest = connectsBase(level, pos, type, -1, 1);
        boolean rising = northEast || southWest;
        boolean falling = northWest || southEast;
        if (!rising && !falling) {
            return VisualState.NONE;
        }
        RenderState state = rising && falling ? RenderState.DIAGONAL_BOTH : rising ? RenderState.DIAGONAL : RenderState.DIAGONAL_SE;
        return new VisualState(state, northEast, southEast, northWest, southWest);
    }

    public static SlopeConnections slopedBaseConnections(BlockGetter level, BlockPos pos, FenceType type) {
        if (!enabled(type)) {
            return SlopeConnections.NONE;
        }
        return new SlopeConnections(
                baseDelta(level, pos, type, 1, -1),
                baseDelta(level, pos, type, -1, -1),
                baseDelta(level, pos, type, 1, 1),
                baseDelta(level, pos, type, -1, 1));
    }

    /**
     * A diagonal neighbour part counts only where its base steps the same way.
     */
    public static SlopeConnections slopedPartConnections(BlockGetter level, BlockPos pos, FenceType type) {
        BlockPos base = findBase(level, pos, type);
        if (base == null) {
            return SlopeConnections.NONE;
        }
        SlopeConnections bases = slopedBaseConnections(level, base, type);
        return new SlopeConnections(
                partDelta(level, pos, type, bases.northEast(), 1, -1),
                partDelta(level, pos, type, bases.northWest(), -1, -1),
                partDelta(level, pos, type, bases.southEast(), 1, 1),
                partDelta(level, pos, type, bases.southWest(), -1, 1));
    }

    /**
     * Mirrors ElectricFenceSlope.visualState on the diagonals: all neighbours lower gives UPPER,
     * a continuous diagonal gives MIDDLE flagged on its lower side, otherwise the first stepped
     * diagonal gives UPPER (it is lower) or LOWER (it is higher).
     */
    public static VisualState slopedVisualState(SlopeConnections connections) {
        if (!slopedDiagonalsEnabled() || !connections.hasAny()) {
            return VisualState.NONE;
        }
        int ne = connections.northEast();
        int se = connections.southEast();
        int nw = connections.northWest();
        int sw = connections.southWest();
        if (ne <= 0 && se <= 0 && nw <= 0 && sw <= 0) {
            return new VisualState(RenderState.UPPER_DIAGONAL, ne < 0, se < 0, nw < 0, sw < 0);
        }
        if (ne != 0 && sw == -ne) {
            return new VisualState(RenderState.MIDDLE_DIAGONAL, ne < 0, false, false, sw < 0);
        }
        if (nw != 0 && se == -nw) {
            return new VisualState(RenderState.MIDDLE_DIAGONAL, false, se < 0, nw < 0, false);
        }
        // Same order as the flag bits: north (NE), south (SE), west (NW), east (SW).
        int[] deltas = {ne, se, nw, sw};
        for (int i = 0; i < deltas.length; i++) {
            if (deltas[i] != 0) {
                return new VisualState(deltas[i] < 0 ? RenderState.UPPER_DIAGONAL : RenderState.LOWER_DIAGONAL, i == 0, i == 1, i == 2, i == 3);
            }
        }
        return VisualState.NONE;
    }

    private static int baseDelta(BlockGetter level, BlockPos pos, FenceType type, int dx, int dz) {
        if (ElectricFenceSlope.isBase(level, pos.offset(dx, 0, dz), type) || cornerBetween(level, pos, type, dx, dz)) {
            return 0;
        }
        boolean above = ElectricFenceSlope.isBase(level, pos.offset(dx, 1, dz), type);
        boolean below = ElectricFenceSlope.isBase(level, pos.offset(dx, -1, dz), type);
        // Bases both above and below are ambiguous and count as no link.
        return above == below ? 0 : above ? 1 : -1;
    }

    private static int partDelta(BlockGetter level, BlockPos pos, FenceType type, int delta, int dx, int dz) {
        return delta != 0 && ElectricFenceSlope.isPart(level, pos.offset(dx, delta, dz), type) ? delta : 0;
    }

    private static boolean cornerBetween(BlockGetter level, BlockPos pos, FenceType type, int dx, int dz) {
        for (int dy = -1; dy <= 1; dy++) {
            if (ElectricFenceSlope.isBase(level, pos.offset(dx, dy, 0), type)
                    || ElectricFenceSlope.isBase(level, pos.offset(0, dy, dz), type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks down through same-type poles and wires, at most 32 blocks, to their base.
     */
    private static BlockPos findBase(BlockGetter level, BlockPos pos, FenceType type) {
        BlockPos cursor = pos;
        for (int i = 0; i <= 32; i++) {
            if (ElectricFenceSlope.isBase(level, cursor, type)) {
                return cursor;
            }
            if (!ElectricFenceSlope.isPart(level, cursor, type)) {
                return null;
            }
            cursor = cursor.below();
        }
        return null;
    }

    private ElectricFenceDiagonal() {
    }
}
