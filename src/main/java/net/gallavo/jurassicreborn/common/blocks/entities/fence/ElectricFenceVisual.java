/*
 * Packs a fence block's drawn shape and its post layout into two enum block-state properties, and
 * lets the rest of the fence code read and write them without checking which kind of state it
 * holds. Appearance pairs a slope kind with a four-bit side mask, and LOOKUP maps the pair back to
 * its constant. Every reader and writer first checks whether the state carries VISUAL or
 * STRUCTURE. If not, it falls back to the separate boolean and direction properties on
 * ElectricFenceBaseBlock, so both kinds of state go through the same calls. The only shared data
 * is LOOKUP, filled once during class initialization and only read after that.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.fence;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceSlope.Connections;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceSlope.RenderState;

/**
 * Static helpers only; the private constructor at the end blocks instances.
 */
public final class ElectricFenceVisual {

    /**
     * Each constant is one allowed pair of slope and side mask. The serialized name is the slope
     * name plus the mask as one lowercase hex digit, so diagonal_both_a is DIAGONAL_BOTH with mask
     * 0b1010.
     */
    public enum Appearance implements StringRepresentable {

        /**
         * Mask bits match connection and appearance below: north 0x1, south 0x2, west 0x4, east
         * 0x8. Flat and plain diagonal slopes list all sixteen masks.
         */
        NONE_0("none_0", RenderState.NONE, 0b0000),
        NONE_1("none_1", RenderState.NONE, 0b0001),
        NONE_2("none_2", RenderState.NONE, 0b0010),
        NONE_3("none_3", RenderState.NONE, 0b0011),
        NONE_4("none_4", RenderState.NONE, 0b0100),
        NONE_5("none_5", RenderState.NONE, 0b0101),
        NONE_6("none_6", RenderState.NONE, 0b0110),
        NONE_7("none_7", RenderState.NONE, 0b0111),
        NONE_8("none_8", RenderState.NONE, 0b1000),
        NONE_9("none_9", RenderState.NONE, 0b1001),
        NONE_A("none_a", RenderState.NONE, 0b1010),
        NONE_B("none_b", RenderState.NONE, 0b1011),
        NONE_C("none_c", RenderState.NONE, 0b1100),
        NONE_D("none_d", RenderState.NONE, 0b1101),
        NONE_E("none_e", RenderState.NONE, 0b1110),
        NONE_F("none_f", RenderState.NONE, 0b1111),
        DIAGONAL_0("diagonal_0", RenderState.DIAGONAL, 0b0000),
        DIAGONAL_1("diagonal_1", RenderState.DIAGONAL, 0b0001),
        DIAGONAL_2("diagonal_2", RenderState.DIAGONAL, 0b0010),
        DIAGONAL_3("diagonal_3", RenderState.DIAGONAL, 0b0011),
        DIAGONAL_4("diagonal_4", RenderState.DIAGONAL, 0b0100),
        DIAGONAL_5("diagonal_5", RenderState.DIAGONAL, 0b0101),
        DIAGONAL_6("diagonal_6", RenderState.DIAGONAL, 0b0110),
        DIAGONAL_7("diagonal_7", RenderState.DIAGONAL, 0b0111),
        DIAGONAL_8("diagonal_8", RenderState.DIAGONAL, 0b1000),
        DIAGONAL_9("diagonal_9", RenderState.DIAGONAL, 0b1001),
        DIAGONAL_A("diagonal_a", RenderState.DIAGONAL, 0b1010),
        DIAGONAL_B("diagonal_b", RenderState.DIAGONAL, 0b1011),
        DIAGONAL_C("diagonal_c", RenderState.DIAGONAL, 0b1100),
        DIAGONAL_D("diagonal_d", RenderState.DIAGONAL, 0b1101),
        DIAGONAL_E("diagonal_e", RenderState.DIAGONAL, 0b1110),
        DIAGONAL_F("diagonal_f", RenderState.DIAGONAL, 0b1111),
        DIAGONAL_SE_0("diagonal_se_0", RenderState.DIAGONAL_SE, 0b0000),
        DIAGONAL_SE_1("diagonal_se_1", RenderState.DIAGONAL_SE, 0b0001),
        DIAGONAL_SE_2("diagonal_se_2", RenderState.DIAGONAL_SE, 0b0010),
        DIAGONAL_SE_3("diagonal_se_3", RenderState.DIAGONAL_SE, 0b0011),
        DIAGONAL_SE_4("diagonal_se_4", RenderState.DIAGONAL_SE, 0b0100),
        DIAGONAL_SE_5("diagonal_se_5", RenderState.DIAGONAL_SE, 0b0101),
        DIAGONAL_SE_6("diagonal_se_6", RenderState.DIAGONAL_SE, 0b0110),
        DIAGONAL_SE_7("diagonal_se_7", RenderState.DIAGONAL_SE, 0b0111),
        DIAGONAL_SE_8("diagonal_se_8", RenderState.DIAGONAL_SE, 0b1000),
        DIAGONAL_SE_9("diagonal_se_9", RenderState.DIAGONAL_SE, 0b1001),
        DIAGONAL_SE_A("diagonal_se_a", RenderState.DIAGONAL_SE, 0b1010),
        DIAGONAL_SE_B("diagonal_se_b", RenderState.DIAGONAL_SE, 0b1011),
        DIAGONAL_SE_C("diagonal_se_c", RenderState.DIAGONAL_SE, 0b1100),
        DIAGONAL_SE_D("diagonal_se_d", RenderState.DIAGONAL_SE, 0b1101),
        DIAGONAL_SE_E("diagonal_se_e", RenderState.DIAGONAL_SE, 0b1110),
        DIAGONAL_SE_F("diagonal_se_f", RenderState.DIAGONAL_SE, 0b1111),
        DIAGONAL_BOTH_0("diagonal_both_0", RenderState.DIAGONAL_BOTH, 0b0000),
        DIAGONAL_BOTH_1("diagonal_both_1", RenderState.DIAGONAL_BOTH, 0b0001),
        DIAGONAL_BOTH_2("diagonal_both_2", RenderState.DIAGONAL_BOTH, 0b0010),
        DIAGONAL_BOTH_3("diagonal_both_3", RenderState.DIAGONAL_BOTH, 0b0011),
        DIAGONAL_BOTH_4("diagonal_both_4", RenderState.DIAGONAL_BOTH, 0b0100),
        DIAGONAL_BOTH_5("diagonal_both_5", RenderState.DIAGONAL_BOTH, 0b0101),
        DIAGONAL_BOTH_6("diagonal_both_6", RenderState.DIAGONAL_BOTH, 0b0110),
        DIAGONAL_BOTH_7("diagonal_both_7", RenderState.DIAGONAL_BOTH, 0b0111),
        DIAGONAL_BOTH_8("diagonal_both_8", RenderState.DIAGONAL_BOTH, 0b1000),
        DIAGONAL_BOTH_9("diagonal_both_9", RenderState.DIAGONAL_BOTH, 0b1001),
        DIAGONAL_BOTH_A("diagonal_both_a", RenderState.DIAGONAL_BOTH, 0b1010),
        DIAGONAL_BOTH_B("diagonal_both_b", RenderState.DIAGONAL_BOTH, 0b1011),
        DIAGONAL_BOTH_C("diagonal_both_c", RenderState.DIAGONAL_BOTH, 0b1100),
        DIAGONAL_BOTH_D("diagonal_both_d", RenderState.DIAGONAL_BOTH, 0b1101),
        DIAGONAL_BOTH_E("diagonal_both_e", RenderState.DIAGONAL_BOTH, 0b1110),
        DIAGONAL_BOTH_F("diagonal_both_f", RenderState.DIAGONAL_BOTH, 0b1111),
        /**
         * A straight upper or lower slope lists only masks with its own side bit clear.
         * UPPER_NORTH has only even masks, UPPER_SOUTH has none with 0x2, and so on, giving eight
         * entries per side.
         */
        UPPER_NORTH_0("upper_north_0", RenderState.UPPER_NORTH, 0b0000),
        UPPER_NORTH_2("upper_north_2", RenderState.UPPER_NORTH, 0b0010),
        UPPER_NORTH_4("upper_north_4", RenderState.UPPER_NORTH, 0b0100),
        UPPER_NORTH_6("upper_north_6", RenderState.UPPER_NORTH, 0b0110),
        UPPER_NORTH_8("upper_north_8", RenderState.UPPER_NORTH, 0b1000),
        UPPER_NORTH_A("upper_north_a", RenderState.UPPER_NORTH, 0b1010),
        UPPER_NORTH_C("upper_north_c", RenderState.UPPER_NORTH, 0b1100),
        UPPER_NORTH_E("upper_north_e", RenderState.UPPER_NORTH, 0b1110),
        UPPER_SOUTH_0("upper_south_0", RenderState.UPPER_SOUTH, 0b0000),
        UPPER_SOUTH_1("upper_south_1", RenderState.UPPER_SOUTH, 0b0001),
        UPPER_SOUTH_4("upper_south_4", RenderState.UPPER_SOUTH, 0b0100),
        UPPER_SOUTH_5("upper_south_5", RenderState.UPPER_SOUTH, 0b0101),
        UPPER_SOUTH_8("upper_south_8", RenderState.UPPER_SOUTH, 0b1000),
        UPPER_SOUTH_9("upper_south_9", RenderState.UPPER_SOUTH, 0b1001),
        UPPER_SOUTH_C("upper_south_c", RenderState.UPPER_SOUTH, 0b1100),
        UPPER_SOUTH_D("upper_south_d", RenderState.UPPER_SOUTH, 0b1101),
        UPPER_WEST_0("upper_west_0", RenderState.UPPER_WEST, 0b0000),
        UPPER_WEST_1("upper_west_1", RenderState.UPPER_WEST, 0b0001),
        UPPER_WEST_2("upper_west_2", RenderState.UPPER_WEST, 0b0010),
        UPPER_WEST_3("upper_west_3", RenderState.UPPER_WEST, 0b0011),
        UPPER_WEST_8("upper_west_8", RenderState.UPPER_WEST, 0b1000),
        UPPER_WEST_9("upper_west_9", RenderState.UPPER_WEST, 0b1001),
        UPPER_WEST_A("upper_west_a", RenderState.UPPER_WEST, 0b1010),
        UPPER_WEST_B("upper_west_b", RenderState.UPPER_WEST, 0b1011),
        UPPER_EAST_0("upper_east_0", RenderState.UPPER_EAST, 0b0000),
        UPPER_EAST_1("upper_east_1", RenderState.UPPER_EAST, 0b0001),
        UPPER_EAST_2("upper_east_2", RenderState.UPPER_EAST, 0b0010),
        UPPER_EAST_3("upper_east_3", RenderState.UPPER_EAST, 0b0011),
        UPPER_EAST_4("upper_east_4", RenderState.UPPER_EAST, 0b0100),
        UPPER_EAST_5("upper_east_5", RenderState.UPPER_EAST, 0b0101),
        UPPER_EAST_6("upper_east_6", RenderState.UPPER_EAST, 0b0110),
        UPPER_EAST_7("upper_east_7", RenderState.UPPER_EAST, 0b0111),
        /**
         * A middle straight slope lists only masks with both its own bit and the opposite bit
         * clear. MIDDLE_NORTH keeps just the west and east bits (0, 4, 8, C), so it has four
         * entries per side.
         */
        MIDDLE_NORTH_0("middle_north_0", RenderState.MIDDLE_NORTH, 0b0000),
        MIDDLE_NORTH_4("middle_north_4", RenderState.MIDDLE_NORTH, 0b0100),
        MIDDLE_NORTH_8("middle_north_8", RenderState.MIDDLE_NORTH, 0b1000),
        MIDDLE_NORTH_C("middle_north_c", RenderState.MIDDLE_NORTH, 0b1100),
        MIDDLE_SOUTH_0("middle_south_0", RenderState.MIDDLE_SOUTH, 0b0000),
        MIDDLE_SOUTH_4("middle_south_4", RenderState.MIDDLE_SOUTH, 0b0100),
        MIDDLE_SOUTH_8("middle_south_8", RenderState.MIDDLE_SOUTH, 0b1000),
        MIDDLE_SOUTH_C("middle_south_c", RenderState.MIDDLE_SOUTH, 0b1100),
        MIDDLE_WEST_0("middle_west_0", RenderState.MIDDLE_WEST, 0b0000),
        MIDDLE_WEST_1("middle_west_1", RenderState.MIDDLE_WEST, 0b0001),
        MIDDLE_WEST_2("middle_west_2", RenderState.MIDDLE_WEST, 0b0010),
        MIDDLE_WEST_3("middle_west_3", RenderState.MIDDLE_WEST, 0b0011),
        MIDDLE_EAST_0("middle_east_0", RenderState.MIDDLE_EAST, 0b0000),
        MIDDLE_EAST_1("middle_east_1", RenderState.MIDDLE_EAST, 0b0001),
        MIDDLE_EAST_2("middle_east_2", RenderState.MIDDLE_EAST, 0b0010),
        MIDDLE_EAST_3("middle_east_3", RenderState.MIDDLE_EAST, 0b0011),
        LOWER_NORTH_0("lower_north_0", RenderState.LOWER_NORTH, 0b0000),
        LOWER_NORTH_2("lower_north_2", RenderState.LOWER_NORTH, 0b0010),
        LOWER_NORTH_4("lower_north_4", RenderState.LOWER_NORTH, 0b0100),
        LOWER_NORTH_6("lower_north_6", RenderState.LOWER_NORTH, 0b0110),
        LOWER_NORTH_8("lower_north_8", RenderState.LOWER_NORTH, 0b1000),
        LOWER_NORTH_A("lower_north_a", RenderState.LOWER_NORTH, 0b1010),
        LOWER_NORTH_C("lower_north_c", RenderState.LOWER_NORTH, 0b1100),
        LOWER_NORTH_E("lower_north_e", RenderState.LOWER_NORTH, 0b1110),
        LOWER_SOUTH_0("lower_south_0", RenderState.LOWER_SOUTH, 0b0000),
        LOWER_SOUTH_1("lower_south_1", RenderState.LOWER_SOUTH, 0b0001),
        LOWER_SOUTH_4("lower_south_4", RenderState.LOWER_SOUTH, 0b0100),
        LOWER_SOUTH_5("lower_south_5", RenderState.LOWER_SOUTH, 0b0101),
        LOWER_SOUTH_8("lower_south_8", RenderState.LOWER_SOUTH, 0b1000),
        LOWER_SOUTH_9("lower_south_9", RenderState.LOWER_SOUTH, 0b1001),
        LOWER_SOUTH_C("lower_south_c", RenderState.LOWER_SOUTH, 0b1100),
        LOWER_SOUTH_D("lower_south_d", RenderState.LOWER_SOUTH, 0b1101),
        LOWER_WEST_0("lower_west_0", RenderState.LOWER_WEST, 0b0000),
        LOWER_WEST_1("lower_west_1", RenderState.LOWER_WEST, 0b0001),
        LOWER_WEST_2("lower_west_2", RenderState.LOWER_WEST, 0b0010),
        LOWER_WEST_3("lower_west_3", RenderState.LOWER_WEST, 0b0011),
        LOWER_WEST_8("lower_west_8", RenderState.LOWER_WEST, 0b1000),
        LOWER_WEST_9("lower_west_9", RenderState.LOWER_WEST, 0b1001),
        LOWER_WEST_A("lower_west_a", RenderState.LOWER_WEST, 0b1010),
        LOWER_WEST_B("lower_west_b", RenderState.LOWER_WEST, 0b1011),
        LOWER_EAST_0("lower_east_0", RenderState.LOWER_EAST, 0b0000),
        LOWER_EAST_1("lower_east_1", RenderState.LOWER_EAST, 0b0001),
        LOWER_EAST_2("lower_east_2", RenderState.LOWER_EAST, 0b0010),
        LOWER_EAST_3("lower_east_3", RenderState.LOWER_EAST, 0b0011),
        LOWER_EAST_4("lower_east_4", RenderState.LOWER_EAST, 0b0100),
        LOWER_EAST_5("lower_east_5", RenderState.LOWER_EAST, 0b0101),
        LOWER_EAST_6("lower_east_6", RenderState.LOWER_EAST, 0b0110),
        LOWER_EAST_7("lower_east_7", RenderState.LOWER_EAST, 0b0111),
        /**
         * Upper diagonals have no mask 0 entry, and the middle and lower diagonals list only the
         * four single-bit masks. Other pairs have no constant, so they stay null in LOOKUP.
         */
        UPPER_DIAGONAL_1("upper_diagonal_1", RenderState.UPPER_DIAGONAL, 0b0001),
        UPPER_DIAGONAL_2("upper_diagonal_2", RenderState.UPPER_DIAGONAL, 0b0010),
        UPPER_DIAGONAL_3("upper_diagonal_3", RenderState.UPPER_DIAGONAL, 0b0011),
        UPPER_DIAGONAL_4("upper_diagonal_4", RenderState.UPPER_DIAGONAL, 0b0100),
        UPPER_DIAGONAL_5("upper_diagonal_5", RenderState.UPPER_DIAGONAL, 0b0101),
        UPPER_DIAGONAL_6("upper_diagonal_6", RenderState.UPPER_DIAGONAL, 0b0110),
        UPPER_DIAGONAL_7("upper_diagonal_7", RenderState.UPPER_DIAGONAL, 0b0111),
        UPPER_DIAGONAL_8("upper_diagonal_8", RenderState.UPPER_DIAGONAL, 0b1000),
        UPPER_DIAGONAL_9("upper_diagonal_9", RenderState.UPPER_DIAGONAL, 0b1001),
        UPPER_DIAGONAL_A("upper_diagonal_a", RenderState.UPPER_DIAGONAL, 0b1010),
        UPPER_DIAGONAL_B("upper_diagonal_b", RenderState.UPPER_DIAGONAL, 0b1011),
        UPPER_DIAGONAL_C("upper_diagonal_c", RenderState.UPPER_DIAGONAL, 0b1100),
        UPPER_DIAGONAL_D("upper_diagonal_d", RenderState.UPPER_DIAGONAL, 0b1101),
        UPPER_DIAGONAL_E("upper_diagonal_e", RenderState.UPPER_DIAGONAL, 0b1110),
        UPPER_DIAGONAL_F("upper_diagonal_f", RenderState.UPPER_DIAGONAL, 0b1111),
        MIDDLE_DIAGONAL_1("middle_diagonal_1", RenderState.MIDDLE_DIAGONAL, 0b0001),
        MIDDLE_DIAGONAL_2("middle_diagonal_2", RenderState.MIDDLE_DIAGONAL, 0b0010),
        MIDDLE_DIAGONAL_4("middle_diagonal_4", RenderState.MIDDLE_DIAGONAL, 0b0100),
        MIDDLE_DIAGONAL_8("middle_diagonal_8", RenderState.MIDDLE_DIAGONAL, 0b1000),
        LOWER_DIAGONAL_1("lower_diagonal_1", RenderState.LOWER_DIAGONAL, 0b0001),
        LOWER_DIAGONAL_2("lower_diagonal_2", RenderState.LOWER_DIAGONAL, 0b0010),
        LOWER_DIAGONAL_4("lower_diagonal_4", RenderState.LOWER_DIAGONAL, 0b0100),
        LOWER_DIAGONAL_8("lower_diagonal_8", RenderState.LOWER_DIAGONAL, 0b1000);

        /**
         * Serialized value written to the block state, kept separate from the Java constant name.
         */
        private final String name;
        /**
         * Slope kind, used as the row index into LOOKUP and returned by slope(state).
         */
        private final RenderState slope;
        /**
         * Four-bit side mask (0 to 15), used as the column index into LOOKUP and tested bit by bit
         * in connection.
         */
        private final int connections;

        Appearance(String name, RenderState slope, int connections) {
            this.name = name;
            this.slope = slope;
            this.connections = connections;
        }

        @Override
        public String getSerializedName() {
            return this.name;
        }
    }

    /**
     * Post layout of a fence block: no post, a centre support, or a pole facing one of the four
     * horizontal sides.
     */
    public enum Structure implements StringRepresentable {

        /**
         * Declaration order matters: pole() treats every constant at or after POLE_NORTH as a
         * pole, so new non-pole values must go before POLE_NORTH.
         */
        PLAIN,
        SUPPORT,
        POLE_NORTH,
        POLE_SOUTH,
        POLE_WEST,
        POLE_EAST;

        /**
         * Lowercases the constant name and strips the pole_ prefix, so POLE_WEST is stored as west
         * and SUPPORT as support.
         */
        @Override
        public String getSerializedName() {
            return this.name()
                    .toLowerCase(Locale.ROOT)
                    .replace("pole_", "");
        }
    }

    /**
     * The predicate filters the allowed values when the property is built during class
     * initialization. Unless sloped diagonals are enabled at that point, the UPPER, MIDDLE and
     * LOWER_DIAGONAL appearances are left out of the property.
     */
    public static final EnumProperty<Appearance> VISUAL = EnumProperty.create(
            "visual",
            Appearance.class,
            appearance -> ElectricFenceDiagonal.slopedDiagonalsEnabled() || !isSlopedDiagonal(appearance.slope)
    );

    /**
     * Stored under the key facing, so a STRUCTURE value of west reads like a facing direction in
     * the state.
     */
    public static final EnumProperty<Structure> STRUCTURE = EnumProperty.create("facing", Structure.class);

    /**
     * Rows are indexed by RenderState ordinal and columns by mask 0 to 15. Any pair without an
     * Appearance constant stays null, and appearance() turns a null into an exception.
     */
    private static final Appearance[][] LOOKUP = new Appearance[RenderState.values().length][16];

    static {
        // No two constants share a slope and mask, so each filled cell holds exactly one constant
        // and none is overwritten.
        for (Appearance appearance : Appearance.values()) {
            LOOKUP[appearance.slope.ordinal()][appearance.connections] = appearance;
        }
    }

    /**
     * True only for the three sloped diagonal kinds that the VISUAL predicate can leave out.
     */
    private static boolean isSlopedDiagonal(RenderState slope) {
        return slope == RenderState.UPPER_DIAGONAL
                || slope == RenderState.MIDDLE_DIAGONAL
                || slope == RenderState.LOWER_DIAGONAL;
    }

    /**
     * Reads one side's connection from either kind of state, so callers can pass
     * ElectricFenceBaseBlock.NORTH and friends in both cases.
     */
    public static boolean connection(BlockState state, BooleanProperty property) {
        // Without VISUAL, the side is a real boolean property on the state and is read directly.
        if (!state.hasProperty(VISUAL)) {
            return state.getValue(property);
        }
        // The property is matched by its name, not by identity. Any BooleanProperty called north,
        // south, west or east maps to the same mask bit.
        int bit = switch (property.getName()) {
            case "north" -> 0x1;
            case "south" -> 0x2;
            case "west" -> 0x4;
            case "east" -> 0x8;
            // Any other property name gives bit 0, so the AND below yields false rather than
            // throwing.
            default -> 0x0;
        };
        // Example: VISUAL none_9 has mask 0b1001, so north (0x1) and east (0x8) are true and south
        // and west are false.
        return (state.getValue(VISUAL).connections & bit) != 0;
    }

    /**
     * States without VISUAL have no packed slope and are reported as flat (NONE).
     */
    public static RenderState slope(BlockState state) {
        return state.hasProperty(VISUAL) ? state.getValue(VISUAL).slope : RenderState.NONE;
    }

    /**
     * Turns a slope and four side flags into the matching constant. It throws
     * IllegalArgumentException if no constant exists for the pair after the slope's own sides are
     * cleared.
     */
    public static Appearance appearance(RenderState slope, boolean north, boolean south, boolean west, boolean east) {
        // Same bit layout as connection: all four flags true gives 0xF, and north plus west gives
        // 0x5.
        int mask = (north ? 0x1 : 0) | (south ? 0x2 : 0) | (west ? 0x4 : 0) | (east ? 0x8 : 0);
        // A null direction means the slope has no single straight direction, and the mask is used
        // unchanged.
        Direction direction = ElectricFenceSlope.straightDirection(slope);

        // Sides taken up by the slope itself are dropped, because the enum has no constants with
        // those bits set.
        if (direction != null) {
            int occupied = switch (direction) {
                case NORTH -> 0x1;
                case SOUTH -> 0x2;
                case WEST -> 0x4;
                case EAST -> 0x8;
                default -> 0;
            };

            // A middle slope also takes the opposite side. For direction NORTH, 0x2 is added, so
            // occupied becomes 0x3.
            if (ElectricFenceSlope.isMiddle(slope)) {
                occupied |= switch (direction) {
                    case NORTH -> 0x2;
                    case SOUTH -> 0x1;
                    case WEST -> 0x8;
                    case EAST -> 0x4;
                    default -> 0;
                };
            }

            // Example: direction NORTH on a middle slope with north and east set gives mask 0x9 &
            // ~0x3 = 0x8, which selects that slope's _8 constant.
            mask &= ~occupied;
        }
        // slope.ordinal() is always in range because the table has one row per RenderState
        // constant, and mask is at most 0xF.
        Appearance result = LOOKUP[slope.ordinal()][mask];

        // Reached for a pair the enum does not list. For example, UPPER_DIAGONAL with all four
        // flags false gives mask 0, and that row has no entry for 0.
        if (result == null) {
            throw new IllegalArgumentException("Unsupported fence appearance: " + slope + "/" + mask);
        }
        return result;
    }

    /**
     * Writes the four side flags into either kind of state. The slope is only used when the state
     * has VISUAL; otherwise only the booleans are set.
     */
    public static BlockState withConnections(BlockState state, RenderState slope, boolean north, boolean south, boolean west, boolean east) {
        // The whole shape goes into one VISUAL value, so any exception from appearance() passes up
        // to the caller.
        if (state.hasProperty(VISUAL)) {
            return state.setValue(VISUAL, appearance(slope, north, south, west, east));
        }
        // Each call returns a new state, so the result of every step must be passed into the next.
        state = setBooleanProperty(state, "north", north);
        state = setBooleanProperty(state, "south", south);
        state = setBooleanProperty(state, "west", west);
        return setBooleanProperty(state, "east", east);
    }

    /**
     * Finds the boolean property by name among the state's own properties, so it works for any
     * block that names its sides this way.
     */
    private static BlockState setBooleanProperty(BlockState state, String name, boolean value) {
        // Linear scan. The first BooleanProperty with a matching name wins, and properties of
        // other types with that name are skipped.
        for (Property<?> property : state.getProperties()) {
            if (property instanceof BooleanProperty booleanProperty && booleanProperty.getName().equals(name)) {
                return state.setValue(booleanProperty, value);
            }
        }
        // Fails loudly rather than silently dropping a side when the block lacks the expected
        // property.
        throw new IllegalArgumentException("Fence state is missing boolean property '" + name + "': " + state);
    }

    /**
     * With STRUCTURE, a pole is any value declared at or after POLE_NORTH; otherwise the separate
     * POLE property is read.
     */
    public static boolean pole(BlockState state) {
        return state.hasProperty(STRUCTURE)
                ? state.getValue(STRUCTURE).ordinal() >= Structure.POLE_NORTH.ordinal()
                : state.getValue(ElectricFenceBaseBlock.POLE);
    }

    /**
     * With STRUCTURE, only SUPPORT counts. Without it, the CENTER_SUPPORT property is optional and
     * its absence means false.
     */
    public static boolean centerSupport(BlockState state) {
        return state.hasProperty(STRUCTURE)
                ? state.getValue(STRUCTURE) == Structure.SUPPORT
                : state.hasProperty(ElectricFenceBaseBlock.CENTER_SUPPORT)
                && state.getValue(ElectricFenceBaseBlock.CENTER_SUPPORT);
    }

    /**
     * Pole values name their side directly. Without STRUCTURE, the FACING property is read.
     */
    public static Direction facing(BlockState state) {
        if (!state.hasProperty(STRUCTURE)) {
            return state.getValue(ElectricFenceBaseBlock.FACING);
        }
        return switch (state.getValue(STRUCTURE)) {
            case POLE_NORTH -> Direction.NORTH;
            case POLE_SOUTH -> Direction.SOUTH;
            case POLE_WEST -> Direction.WEST;
            case POLE_EAST -> Direction.EAST;
            // PLAIN and SUPPORT store no direction, so one is derived from the connections in the
            // order west, east, south, then north. A block joined to both north and west reports
            // WEST.
            default -> connection(state, ElectricFenceBaseBlock.WEST) ? Direction.WEST
                    : connection(state, ElectricFenceBaseBlock.EAST) ? Direction.EAST
                    : connection(state, ElectricFenceBaseBlock.SOUTH) ? Direction.SOUTH : Direction.NORTH;
        };
    }

    /**
     * Writes direction, pole and support together. Without STRUCTURE, FACING and POLE are set and
     * the support flag is not written.
     */
    public static BlockState withBaseStructure(BlockState state, Direction facing, boolean pole, boolean support) {
        if (!state.hasProperty(STRUCTURE)) {
            return state.setValue(ElectricFenceBaseBlock.FACING, facing).setValue(ElectricFenceBaseBlock.POLE, pole);
        }
        // Without a pole, facing is dropped and the result is SUPPORT or PLAIN. With a pole,
        // facing picks the pole constant, and pole wins over support if both are true.
        Structure baseStructure = !pole ? support ? Structure.SUPPORT : Structure.PLAIN : switch (facing) {
            case NORTH -> Structure.POLE_NORTH;
            case SOUTH -> Structure.POLE_SOUTH;
            case WEST -> Structure.POLE_WEST;
            case EAST -> Structure.POLE_EAST;
            // Vertical directions have no pole value and fall back to POLE_NORTH.
            default -> Structure.POLE_NORTH;
        };
        return state.setValue(STRUCTURE, baseStructure);
    }

    /**
     * Keeps the current pole and support flags and changes only the direction. On STRUCTURE states
     * with no pole the direction is not stored, so facing() still derives it from the connections.
     */
    public static BlockState withFacing(BlockState state, Direction facing) {
        return withBaseStructure(state, facing, pole(state), centerSupport(state));
    }

    /**
     * Wire states that store UP_DIRECTION return it as-is. Otherwise the answer is rebuilt from
     * the neighbouring fence parts of the given type.
     */
    public static Direction upDirection(BlockState state, BlockGetter level, BlockPos pos, FenceType type) {
        if (state.hasProperty(ElectricFenceWireBlock.UP_DIRECTION)) {
            return state.getValue(ElectricFenceWireBlock.UP_DIRECTION);
        }
        // Each horizontal side gets a count of linked parts. Only whether a count is above zero
        // matters here.
        Connections connections = ElectricFenceSlope.partConnections(level, pos, type);

        // The first horizontal side, in the plane's iteration order, with a positive count is
        // returned, even when other sides also have positive counts.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (connections.get(direction) > 0) {
                return direction;
            }
        }
        // DOWN means no horizontal side has any linked part.
        return Direction.DOWN;
    }

    /**
     * Blocks instances; every member is static.
     */
    private ElectricFenceVisual() {
    }
}
