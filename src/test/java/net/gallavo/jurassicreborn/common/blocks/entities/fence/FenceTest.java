/*
 * Builds electric fences in a live server level and checks them from several sides. It covers how
 * bases join in straight, diagonal and sloped lines and to a car gate, and how mk2 lines grow
 * centre supports and foundation pieces under slopes. It also checks how redstone on a base
 * reaches its poles and wires, how one click lays a whole wire run, and what the configuration
 * tool does. Each test builds at its own x range so the tests don't meet. The helpers share the
 * static HOST and LEVEL, and placing goes through place so that neighbour updates settle before
 * any state is read.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.fence;

import static net.gallavo.jurassicreborn.Helpers.fill;
import static net.gallavo.jurassicreborn.Helpers.lastMessage;
import static net.gallavo.jurassicreborn.Helpers.render;
import static net.gallavo.jurassicreborn.Helpers.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
import net.neoforged.fml.loading.StandInLoader;
import net.gallavo.jurassicreborn.Helpers;
import net.gallavo.jurassicreborn.client.render.block.ElectricFenceBaseRenderer;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceSlope.RenderState;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;
import net.gallavo.jurassicreborn.common.entities.ModEntityTypes;
import net.gallavo.jurassicreborn.common.entities.ai.EnclosureIntegrityScanner;
import net.gallavo.jurassicreborn.common.items.ModItems;

class FenceTest {
    /**
     * HOST creates the players and advances ticks for every test, and LEVEL is the one level all
     * reads and writes go to.
     */
    private static final StandInLoader HOST = StandInLoader.get();
    private static final ServerLevel LEVEL = HOST.level();

    /**
     * Delegates to Helpers.place and then ticks twice, so connection, slope and support states
     * worked out on neighbour updates are in place before a test asserts on them.
     */
    static void place(ServerPlayer player, Item item, BlockPos... positions) {
        Helpers.place(player, item, positions);
        HOST.tick(2);
    }

    private static BlockPos at(int x, int y, int z) {
        return new BlockPos(x, y, z);
    }

    /**
     * Reports whether the base at pos shows a connection toward side by mapping the direction to
     * the base block's property. Anything other than NORTH, SOUTH or WEST falls to EAST, so only
     * horizontal sides give a meaningful answer.
     */
    private static boolean arm(BlockPos pos, Direction side) {
        BlockState state = LEVEL.getBlockState(pos);
        return ElectricFenceVisual.connection(state, switch (side) {
            case NORTH -> ElectricFenceBaseBlock.NORTH;
            case SOUTH -> ElectricFenceBaseBlock.SOUTH;
            case WEST -> ElectricFenceBaseBlock.WEST;
            default -> ElectricFenceBaseBlock.EAST;
        });
    }

    /** Bases at x0..x1 on row z, poles of the given height at both ends, wired with one click. */
    private static void fence(ServerPlayer player, Item base, Item pole, Item wire, int x0, int x1, int z, int height) {
        for (int x = x0; x <= x1; x++) {
            place(player, base, at(x, 70, z));
        }
        // Poles stack from y 71 up to 70 + height at both ends, so height 2 puts poles at y 71 and
        // 72 on x0 and x1.
        for (int y = 71; y <= 70 + height; y++) {
            place(player, pole, at(x0, y, z), at(x1, y, z));
        }
        // A null wire leaves the span bare for tests that wire it themselves; otherwise one click
        // on the lower west pole, facing east, wires the span from a stack of 64.
        if (wire != null) {
            useOn(player, new ItemStack(wire, 64), at(x0, 71, z), Direction.EAST);
        }
    }

    /**
     * In a row of three, the middle base gets east and west arms only, and an end base gets only
     * its inward arm.
     */
    @Test
    void basesJoinInStraightDiagonalAndSlopedLinesAndToACarGate() {
        ServerPlayer player = HOST.newPlayer("fence_join", 7000.5, 70, 0.5);
        place(player, ModItems.LOW_SECURITY_FENCE_BASE.get(), at(7000, 70, 10), at(7001, 70, 10), at(7002, 70, 10));
        assertTrue(arm(at(7001, 70, 10), Direction.EAST) && arm(at(7001, 70, 10), Direction.WEST));
        assertFalse(arm(at(7001, 70, 10), Direction.NORTH) || arm(at(7001, 70, 10), Direction.SOUTH));
        assertTrue(arm(at(7000, 70, 10), Direction.EAST) && !arm(at(7000, 70, 10), Direction.WEST));
        // Plain bases are drawn by their block entity renderer.
        assertInstanceOf(ElectricFenceBaseRenderer.class, Minecraft.getInstance().getBlockEntityRenderDispatcher().getRenderer(LEVEL.getBlockEntity(at(7001, 70, 10))));
        // Renders the joined middle base so its renderer runs on a real connected state.
        render(at(7001, 70, 10));

        Item mk2 = ModItems.LOW_SECURITY_FENCE_MK2_BASE.get();
        // These two bases differ by one in both x and z, so they touch only corner to corner and
        // both take the south-east diagonal state.
        place(player, mk2, at(7010, 70, 10), at(7011, 70, 11));
        assertEquals(RenderState.DIAGONAL_SE, ElectricFenceVisual.slope(LEVEL.getBlockState(at(7010, 70, 10))));
        assertEquals(RenderState.DIAGONAL_SE, ElectricFenceVisual.slope(LEVEL.getBlockState(at(7011, 70, 11))));
        // A base filling the corner joins both orthogonally, so the diagonal goes.
        place(player, mk2, at(7011, 70, 10));
        HOST.tick(2);
        assertEquals(RenderState.NONE, ElectricFenceVisual.slope(LEVEL.getBlockState(at(7010, 70, 10))));
        assertTrue(arm(at(7010, 70, 10), Direction.EAST));

        // 7020,70 and 7021,71 are one apart in x and y and form a straight slope, while 7022,69,12
        // and 7023,70,13 are one apart in x, y and z and form a diagonal slope.
        place(player, mk2, at(7020, 70, 10), at(7021, 71, 10), at(7022, 69, 12), at(7023, 70, 13));
        assertEquals(RenderState.LOWER_EAST, ElectricFenceVisual.slope(LEVEL.getBlockState(at(7020, 70, 10))));
        assertEquals(RenderState.UPPER_WEST, ElectricFenceVisual.slope(LEVEL.getBlockState(at(7021, 71, 10))));
        // One step up toward the south-east: the lower base is flagged on its SE (south) side.
        BlockState lowerDiagonal = LEVEL.getBlockState(at(7022, 69, 12));
        assertEquals(RenderState.LOWER_DIAGONAL, ElectricFenceVisual.slope(lowerDiagonal));
        assertTrue(ElectricFenceVisual.connection(lowerDiagonal, ElectricFenceBaseBlock.SOUTH));

        // The gate runs west from its anchor; the base beyond the anchor, placed facing east, joins it.
        place(player, ModItems.CAR_GATE_JP.get(), at(7030, 70, 10));
        // Yaw 270 faces east, so the placer's right hand is south, which is the side the lone base
        // later reports.
        player.moveTo(7035.5, 70, 0.5, 270.0F, 0.0F);
        // 7031 sits beside the gate anchor at 7030, while 7035 has no placed neighbour, since 7032
        // to 7034 stay empty.
        place(player, ModItems.LOW_SECURITY_FENCE_BASE.get(), at(7031, 70, 10), at(7035, 70, 10));
        assertTrue(arm(at(7031, 70, 10), Direction.WEST));
        assertFalse(arm(at(7031, 70, 10), Direction.SOUTH));
        // A lone base still shows one arm, to the placer's right.
        assertTrue(arm(at(7035, 70, 10), Direction.SOUTH));
    }

    /**
     * In a seven-base mk2 line with poles at 7040 and 7046, the supports land on 7042 and 7044,
     * each two steps in from a pole.
     */
    @Test
    void mk2LinesGrowCentreSupportsAndFoundationsUnderSlopes() {
        ServerPlayer player = HOST.newPlayer("fence_mk2", 7040.5, 70, 0.5);
        fence(player, ModItems.LOW_SECURITY_FENCE_MK2_BASE.get(), ModItems.LOW_SECURITY_FENCE_MK2_POLE.get(), null, 7040, 7046, 20, 1);
        for (int x = 7041; x <= 7045; x++) {
            assertEquals(x == 7042 || x == 7044, ElectricFenceVisual.centerSupport(LEVEL.getBlockState(at(x, 70, 20))), "x " + x);
        }
        // Taking a pole away moves the supports: 7044 is now three steps from the remaining pole.
        player.gameMode.destroyBlock(at(7046, 71, 20));
        HOST.tick(2);
        assertFalse(ElectricFenceVisual.centerSupport(LEVEL.getBlockState(at(7045, 70, 20))));
        assertTrue(ElectricFenceVisual.centerSupport(LEVEL.getBlockState(at(7046, 70, 20))));

        // The stone row at y 69 gives ground under both bases. The bases at 7050,72 and 7051,73
        // are one step apart, so the slope fills foundation pieces from the ground up to under
        // each base.
        fill(Blocks.STONE, 7049, 69, 20, 7052, 69, 20);
        place(player, ModItems.MED_SECURITY_FENCE_MK2_BASE.get(), at(7050, 72, 20), at(7051, 73, 20));
        HOST.tick(2);
        for (int y = 70; y <= 72; y++) {
            BlockState piece = LEVEL.getBlockState(at(7051, y, 20));
            assertTrue(piece.getBlock() instanceof ElectricFenceFoundationBlock, "y " + y);
            assertEquals(ElectricFenceFoundationBlock.Orientation.DESC_WEST, piece.getValue(ElectricFenceFoundationBlock.ORIENTATION));
            assertEquals(y == 72, piece.getValue(ElectricFenceFoundationBlock.TOP));
        }
        assertEquals(ElectricFenceFoundationBlock.Section.LOWER, LEVEL.getBlockState(at(7050, 71, 20)).getValue(ElectricFenceFoundationBlock.SECTION));
        // The foundation starts above the stone and does not replace it.
        assertTrue(LEVEL.getBlockState(at(7050, 69, 20)).is(Blocks.STONE));

        // Breaking a foundation breaks its base, and the other base, no longer sloped, drops its own.
        player.gameMode.destroyBlock(at(7051, 70, 20));
        HOST.tick(3);
        for (int y = 70; y <= 73; y++) {
            assertTrue(LEVEL.getBlockState(at(7051, y, 20)).isAir(), "y " + y);
        }
        assertTrue(LEVEL.getBlockState(at(7050, 71, 20)).isAir());
        // The other base loses its foundation at y 71 but keeps its own place at y 72.
        assertTrue(LEVEL.getBlockState(at(7050, 72, 20)).getBlock() instanceof ElectricFenceBaseBlock);
    }

    @Test
    void poleAndWiresFollowTheBasesRedstonePower() {
        ServerPlayer player = HOST.newPlayer("fence_power", 7060.5, 70, 0.5);
        // A wired two-high span from 7060 to 7063 on row 30; the wire checked throughout sits in
        // the upper row at x 7061.
        fence(player, ModItems.LOW_SECURITY_FENCE_BASE.get(), ModItems.LOW_SECURITY_FENCE_POLE.get(), ModItems.LOW_SECURITY_FENCE_WIRE.get(), 7060, 7063, 30, 2);
        ElectricFenceWireBlockEntity wire = (ElectricFenceWireBlockEntity) LEVEL.getBlockEntity(at(7061, 72, 30));
        assertFalse(wire.isPowered());
        ElectricFenceBaseBlock base = (ElectricFenceBaseBlock) LEVEL.getBlockState(at(7060, 70, 30)).getBlock();

        // The redstone block sits directly north of the west base only, and UPDATE_ALL makes the
        // base see it as a neighbour change.
        LEVEL.setBlock(at(7060, 70, 29), Blocks.REDSTONE_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        HOST.tick(2);
        assertTrue(LEVEL.getBlockState(at(7060, 71, 30)).getValue(ElectricFencePoleBlock.ACTIVE));
        // The column's lit top follows the lowest pole.
        assertTrue(LEVEL.getBlockState(at(7060, 72, 30)).getValue(ElectricFencePoleBlock.ACTIVE));
        // The east pole stays dark because its own base has no power, yet both wire rows between
        // the poles are live.
        assertFalse(LEVEL.getBlockState(at(7063, 71, 30)).getValue(ElectricFencePoleBlock.ACTIVE));
        assertTrue(wire.isPowered());
        assertTrue(((ElectricFenceWireBlockEntity) LEVEL.getBlockEntity(at(7062, 71, 30))).isPowered());
        // A powered fence is a blocked path, and its live wire is nothing a dinosaur can work at.
        assertEquals(PathType.BLOCKED, base.getBlockPathType(LEVEL.getBlockState(at(7060, 70, 30)), LEVEL, at(7060, 70, 30), null));
        assertEquals(PathType.FENCE, base.getBlockPathType(LEVEL.getBlockState(at(7063, 70, 30)), LEVEL, at(7063, 70, 30), null));
        // The dinosaur is created but not added to the level; it serves only as the mob that
        // assessBarrier judges for.
        DinosaurEntity dinosaur = ModEntityTypes.HADROSAURUS.get().create(LEVEL);
        assertFalse(EnclosureIntegrityScanner.assessBarrier(dinosaur, at(7061, 72, 30), LEVEL.getBlockState(at(7061, 72, 30))).isActionable());

        // Removing the redstone turns off the poles and wires, and the same wire now counts as
        // actionable for the dinosaur.
        LEVEL.removeBlock(at(7060, 70, 29), false);
        HOST.tick(2);
        assertFalse(LEVEL.getBlockState(at(7060, 72, 30)).getValue(ElectricFencePoleBlock.ACTIVE));
        assertFalse(wire.isPowered());
        assertTrue(EnclosureIntegrityScanner.assessBarrier(dinosaur, at(7061, 72, 30), LEVEL.getBlockState(at(7061, 72, 30))).isActionable());
        // Power at the far pole alone keeps the span live.
        LEVEL.setBlock(at(7063, 70, 29), Blocks.REDSTONE_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        HOST.tick(2);
        assertTrue(wire.isPowered());
    }

    @Test
    void oneClickWiresTheSpanAndBreakingOneWireRemovesItsRun() {
        ServerPlayer player = HOST.newPlayer("fence_wire", 7070.5, 70, 0.5);
        // A medium-security span from 7070 to 7074, two poles high at each end, left unwired.
        fence(player, ModItems.MED_SECURITY_FENCE_BASE.get(), ModItems.MED_SECURITY_FENCE_POLE.get(), null, 7070, 7074, 40, 2);
        // Low-security wire on medium poles is refused, with the wrong_wire message.
        useOn(player, new ItemStack(ModItems.LOW_SECURITY_FENCE_WIRE.get(), 64), at(7070, 71, 40), Direction.EAST);
        assertEquals("message.jurassicreborn.fence.wrong_wire", lastMessage(player));

        // The span has three gaps (7071 to 7073) in two rows, so six wires are laid from the stack
        // of eight, leaving two in hand, and the message carries 6.
        useOn(player, new ItemStack(ModItems.MED_SECURITY_FENCE_WIRE.get(), 8), at(7070, 72, 40), Direction.EAST);
        assertEquals("message.jurassicreborn.fence.wiring_installed[6]", lastMessage(player));
        assertEquals(2, player.getMainHandItem().getCount());
        // All six wires must hold an equal wiring run, which is what lets one break find the rest.
        ElectricFenceWireBlockEntity first = (ElectricFenceWireBlockEntity) LEVEL.getBlockEntity(at(7071, 71, 40));
        assertNotNull(first.getWiringRun());
        for (int x = 7071; x <= 7073; x++) {
            for (int y = 71; y <= 72; y++) {
                assertEquals(first.getWiringRun(), ((ElectricFenceWireBlockEntity) LEVEL.getBlockEntity(at(x, y, 40))).getWiringRun());
            }
        }
        BlockState middle = LEVEL.getBlockState(at(7072, 71, 40));
        assertTrue(middle.getValue(ElectricFenceWireBlock.EAST) && middle.getValue(ElectricFenceWireBlock.WEST));
        // Clicking from the east pole onto a span that is already wired is refused with
        // already_wired.
        useOn(player, new ItemStack(ModItems.MED_SECURITY_FENCE_WIRE.get(), 8), at(7074, 71, 40), Direction.WEST);
        assertEquals("message.jurassicreborn.fence.already_wired", lastMessage(player));

        // Breaking one upper wire clears all six in its run, while the poles at the ends stay.
        player.gameMode.destroyBlock(at(7072, 72, 40));
        for (int x = 7071; x <= 7073; x++) {
            for (int y = 71; y <= 72; y++) {
                assertTrue(LEVEL.getBlockState(at(x, y, 40)).isAir(), x + " " + y);
            }
        }
        assertTrue(LEVEL.getBlockState(at(7070, 72, 40)).getBlock() instanceof ElectricFencePoleBlock);
    }

    @Test
    void configurationToolTurnsPoleLightsAndTogglesDangerSigns() {
        ServerPlayer player = HOST.newPlayer("fence_tool", 7080.5, 70, 0.5);
        // A wired mk2 medium span from 7080 to 7083, one pole high; the base facing is recorded
        // before the tool is used.
        fence(player, ModItems.MED_SECURITY_FENCE_MK2_BASE.get(), ModItems.MED_SECURITY_FENCE_MK2_POLE.get(), ModItems.MED_SECURITY_FENCE_MK2_WIRE.get(), 7080, 7083, 50, 1);
        Item tool = ModItems.CONFIGURATION_TOOL.get();
        Direction before = ElectricFenceVisual.facing(LEVEL.getBlockState(at(7080, 70, 50)));

        // The tool on the pole turns its lights by 90 degrees and turns the base's visual facing
        // one step clockwise.
        useOn(player, new ItemStack(tool), at(7080, 71, 50), Direction.NORTH);
        assertEquals("message.jurassicreborn.configuration.lights_rotated", lastMessage(player));
        assertEquals(90, ((ElectricFencePoleBlockEntity) LEVEL.getBlockEntity(at(7080, 71, 50))).getLightRotationDegrees());
        assertEquals(before.getClockWise(), ElectricFenceVisual.facing(LEVEL.getBlockState(at(7080, 70, 50))));

        // The sign faces the side clicked: the south face turns it half round.
        useOn(player, new ItemStack(tool), at(7081, 71, 50), Direction.SOUTH);
        // 7081,71 is the first wire east of the clicked pole, and it is the block that gets the
        // sign.
        ElectricFenceWireBlockEntity wire = (ElectricFenceWireBlockEntity) LEVEL.getBlockEntity(at(7081, 71, 50));
        assertEquals("message.jurassicreborn.configuration.sign_added", lastMessage(player));
        assertTrue(wire.hasDangerSign());
        assertEquals(180.0F, wire.getDangerSignRotationDegrees());
        // Both the signed wire and the rotated pole are rendered, so their renderers run on the
        // changed states.
        render(at(7081, 71, 50));
        render(at(7080, 71, 50));
        // A second click on the same wire removes the sign, whatever face is clicked.
        useOn(player, new ItemStack(tool), at(7081, 71, 50), Direction.NORTH);
        assertEquals("message.jurassicreborn.configuration.sign_removed", lastMessage(player));
        assertFalse(wire.hasDangerSign());

        // A lone high-security mk2 pole has no lights the tool can turn.
        place(player, ModItems.HIGH_SECURITY_FENCE_MK2_BASE.get(), at(7088, 70, 50));
        place(player, ModItems.HIGH_SECURITY_FENCE_MK2_POLE.get(), at(7088, 71, 50));
        useOn(player, new ItemStack(tool), at(7088, 71, 50), Direction.NORTH);
        assertEquals("message.jurassicreborn.configuration.no_rotatable_lights", lastMessage(player));
    }
}
