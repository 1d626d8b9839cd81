/*
 * Integration tests for the park blocks, run in one server level shared through the host: the JW
 * and JP car gates, park gate 1 and the tour rails. Each test makes a player, places items through
 * the local place helper, which ticks the host once after placing, and then reads block states,
 * collision shapes and entity lists from the level. The tests work at separate x ranges (near
 * 7100, 7120, 7200 and 7300) so their blocks do not meet in the shared level. Render and tint
 * checks read from the client's Minecraft instance in the same run.
 */
package net.gallavo.jurassicreborn.common.blocks.parkBlocks;

import static net.gallavo.jurassicreborn.Helpers.fill;
import static net.gallavo.jurassicreborn.Helpers.render;
import static net.gallavo.jurassicreborn.Helpers.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.gallavo.jurassicreborn.Helpers;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.blocks.parkBlocks.TourRailBlock.EnumRailDirection;
import net.gallavo.jurassicreborn.common.entities.ModEntityTypes;
import net.gallavo.jurassicreborn.common.items.ModItems;

class ParkBlocksTest {
    /**
     * The host and its level are static, so every test in the class shares them and whatever one
     * test builds stays in the level; only the distinct coordinates keep the tests apart.
     */
    private static final StandInLoader HOST = StandInLoader.get();
    private static final ServerLevel LEVEL = HOST.level();

    /**
     * Places the item at each position through the shared helper, then advances the host one tick
     * before the caller reads the level.
     */
    private static void place(ServerPlayer player, Item item, BlockPos... positions) {
        Helpers.place(player, item, positions);
        HOST.tick(1);
    }

    /**
     * True when the block at pos has a non-empty collision shape for this entity. The shape is
     * asked with the entity's own collision context, so one gate cell can be solid for a dinosaur
     * and passable for a jeep or player at the same moment.
     */
    private static boolean blocks(BlockPos pos, Entity entity) {
        return !LEVEL.getBlockState(pos).getCollisionShape(LEVEL, pos, CollisionContext.of(entity)).isEmpty();
    }

    @Test
    void carGateBuildsItsFourByThreeAndBreaksWhole() {
        // Facing south, the gate runs west (the player's right) and up from the clicked cell.
        ServerPlayer player = HOST.newPlayer("gate_build", 7100.5, 70, 0.5);
        place(player, ModItems.CAR_GATE_JW.get(), new BlockPos(7100, 70, 10));
        // Worked example: with the gate clicked at (7100,70,10), the cell with PART_X 2 and PART_Y
        // 1 is at (7098,71,10). The loop checks all twelve cells, x 7097..7100 by y 70..72.
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 3; y++) {
                var state = LEVEL.getBlockState(new BlockPos(7100 - x, 70 + y, 10));
                assertTrue(state.is(ModBlocks.CAR_GATE_JW.get()) && state.getValue(CarGateBlock.PART_X) == x && state.getValue(CarGateBlock.PART_Y) == y, x + " " + y);
            }
        }
        // A block in the footprint stops placement.
        LEVEL.setBlock(new BlockPos(7107, 72, 10), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // A gate anchored at x 7110 would take x 7107..7110 and y 70..72, so the stone at
        // (7107,72,10) falls in its top row and the clicked cell must stay air.
        place(player, ModItems.CAR_GATE_JW.get(), new BlockPos(7110, 70, 10));
        assertTrue(LEVEL.getBlockState(new BlockPos(7110, 70, 10)).isAir());

        // Breaking one middle part, (7098,71,10), must clear all twelve cells. The 20-block box
        // then holds exactly one dropped gate item, not one per part.
        player.gameMode.destroyBlock(new BlockPos(7098, 71, 10));
        for (int x = 7097; x <= 7100; x++) {
            for (int y = 70; y <= 72; y++) {
                assertTrue(LEVEL.getBlockState(new BlockPos(x, y, 10)).isAir());
            }
        }
        assertEquals(1, LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(7090, 60, 0, 7110, 80, 20), e -> e.getItem().is(ModItems.CAR_GATE_JW.get())).size());

        // Gate items are drawn by the gates' renderers.
        for (Item gate : List.of(ModItems.CAR_GATE_JW.get(), ModItems.PARK_GATE_1.get())) {
            List<RenderType> drawn = new ArrayList<>();
            // The buffer source records each render type the custom item renderer asks for and
            // returns a buffer from an immediate source. The check only shows that the renderer
            // requested some geometry, not what it drew.
            IClientItemExtensions.of(new ItemStack(gate)).getCustomRenderer().renderByItem(new ItemStack(gate), ItemDisplayContext.GUI, new PoseStack(),
                    type -> { drawn.add(type); return MultiBufferSource.immediate(null).getBuffer(type); }, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
            assertFalse(drawn.isEmpty(), gate.toString());
        }
    }

    @Test
    void carGateOpensForPlayersAndVehiclesOnly() {
        // The player starts here but is moved to z 80.5 before the gate's reaction is tested, so
        // only the dinosaur is near the gate for the first 20 ticks.
        ServerPlayer player = HOST.newPlayer("gate_open", 7120.5, 70, 0.5);
        BlockPos anchor = new BlockPos(7120, 70, 20);
        // A floor, so entities stand where they are put.
        fill(Blocks.STONE, 7110, 69, 10, 7125, 69, 30);
        place(player, ModItems.CAR_GATE_JP.get(), anchor);
        player.teleportTo(7120.5, 70, 80.5);
        Entity dinosaur = spawn(ModEntityTypes.HADROSAURUS.get().create(LEVEL), 7118.5, 70, 22.5);
        HOST.tick(20);
        // After 20 ticks the gate is still shut with a Hadrosaurus two cells from the anchor, so a
        // dinosaur alone does not open it.
        assertFalse(LEVEL.getBlockState(anchor).getValue(CarGateBlock.OPEN));

        // The jeep spawns six cells south of the gate and opens it within one tick. OPEN is then
        // read at (7117,72,20), a cell other than the anchor, so the flag is set beyond the
        // clicked part.
        Entity jeep = spawn(ModEntityTypes.JEEP_WRANGLER.get().create(LEVEL), 7118.5, 70, 26.5);
        HOST.tick(1);
        assertTrue(LEVEL.getBlockState(new BlockPos(7117, 72, 20)).getValue(CarGateBlock.OPEN));
        // Just after opening, the anchor cell still blocks the jeep. Only after 40 more ticks and
        // a render of the anchor does the collision go for the jeep and the player, while the
        // dinosaur stays blocked.
        assertTrue(blocks(anchor, jeep));
        HOST.tick(40);
        render(anchor);
        assertFalse(blocks(anchor, jeep));
        assertFalse(blocks(anchor, player));
        assertTrue(blocks(anchor, dinosaur));

        // With both entities gone the gate shuts within 13 ticks. A player standing at
        // (7118.5,70,23.5), 1.5 cells west and 3.5 cells south of the anchor, reopens it in a
        // single tick.
        jeep.discard();
        dinosaur.discard();
        HOST.tick(13);
        assertFalse(LEVEL.getBlockState(anchor).getValue(CarGateBlock.OPEN));
        player.teleportTo(7118.5, 70, 23.5);
        HOST.tick(1);
        assertTrue(LEVEL.getBlockState(anchor).getValue(CarGateBlock.OPEN));
    }

    @Test
    void parkGateBuildsOverTheRailOpensForTrafficAndHoldsTourVehiclesAndDinosaurs() {
        ServerPlayer player = HOST.newPlayer("park_gate", 7200.5, 70, 0.5);
        fill(Blocks.STONE, 7185, 69, 28, 7205, 69, 52);
        // A straight north-south rail line at x 7195 runs from z 30 to z 50, placed one cell per
        // tick, and passes through the middle of the gate's footprint at z 40.
        for (int z = 30; z <= 50; z++) {
            place(player, ModItems.TOUR_RAIL.get(), new BlockPos(7195, 70, z));
        }
        BlockPos anchor = new BlockPos(7200, 70, 40);
        place(player, ModItems.PARK_GATE_1.get(), anchor);
        // The scan covers x 7190..7200 (11 columns) by y 70..78 (9 rows), which is 99 cells. A
        // count of 90 gate parts means nine cells hold something else, among them the rail cell at
        // (7195,70,40) checked next.
        int parts = 0;
        for (int x = 7190; x <= 7200; x++) {
            for (int y = 70; y <= 78; y++) {
                parts += LEVEL.getBlockState(new BlockPos(x, y, 40)).is(ModBlocks.PARK_GATE_1.get()) ? 1 : 0;
            }
        }
        assertEquals(90, parts);
        assertTrue(LEVEL.getBlockState(new BlockPos(7195, 70, 40)).getBlock() instanceof TourRailBlock);
        // The part at (7190,74,40) gives off light level 12.
        assertEquals(12, LEVEL.getBlockState(new BlockPos(7190, 74, 40)).getLightEmission());

        // A tour car on the rail ahead of the closed gate must stop until it is open.
        var ford = spawn(ModEntityTypes.FORD_EXPLORER_SNOW.get().create(LEVEL), 7195.5, 70.0625, 33.5);
        Entity dinosaur = spawn(ModEntityTypes.HADROSAURUS.get().create(LEVEL), 7193.5, 70, 36.5);
        BlockPos leaf = new BlockPos(7194, 71, 40);
        // At spawn the gate is closed, so the car must stop. After 60 ticks the leaf is flagged
        // open, but the car still has to stop and the leaf still blocks the player. Only after
        // another 60 ticks and a render does the car get the go-ahead and the leaf become
        // passable, while it still blocks the dinosaur.
        assertTrue(ParkGateBlockEntity.shouldStopTourVehicle(LEVEL, ford));
        HOST.tick(60);
        assertTrue(LEVEL.getBlockState(leaf).getValue(ParkGateBlock.OPEN));
        assertTrue(ParkGateBlockEntity.shouldStopTourVehicle(LEVEL, ford));
        assertTrue(blocks(leaf, player));
        HOST.tick(60);
        render(anchor);
        assertFalse(ParkGateBlockEntity.shouldStopTourVehicle(LEVEL, ford));
        assertFalse(blocks(leaf, player));
        assertTrue(blocks(leaf, dinosaur));
        // The towers stay solid for everyone.
        assertTrue(blocks(new BlockPos(7200, 71, 40), player));

        ford.discard();
        dinosaur.discard();
        // Breaking the top corner at (7190,78,40) must clear every cell from y 71 to y 78 across
        // the gate, and the rail at (7195,70,40) must still be in place afterwards.
        player.gameMode.destroyBlock(new BlockPos(7190, 78, 40));
        for (int x = 7190; x <= 7200; x++) {
            for (int y = 71; y <= 78; y++) {
                assertTrue(LEVEL.getBlockState(new BlockPos(x, y, 40)).isAir());
            }
        }
        assertTrue(LEVEL.getBlockState(new BlockPos(7195, 70, 40)).getBlock() instanceof TourRailBlock);
    }

    @Test
    void tourRailsTurnAndRiseTowardTheirNeighboursAndAreTintedBySpeed() {
        ServerPlayer player = HOST.newPlayer("rails", 7300.5, 70, 0.5);
        BlockPos corner = new BlockPos(7300, 70, 51);
        // Three fast rails at (7300,70,50), the corner (7300,70,51) and (7301,70,51). The corner
        // links north to z 50 and east to x 7301, so it reads NORTH_EAST and its path geometry is
        // curved. The first rail has its only neighbour to the south, so it reads NORTH_SOUTH.
        place(player, ModItems.TOUR_RAIL_FAST.get(), new BlockPos(7300, 70, 50), corner, new BlockPos(7301, 70, 51));
        assertEquals(EnumRailDirection.NORTH_EAST, TourRailBlock.getPathRailDirection(LEVEL, corner));
        assertEquals(EnumRailDirection.NORTH_SOUTH, TourRailBlock.getPathRailDirection(LEVEL, new BlockPos(7300, 70, 50)));
        assertTrue(TourRailBlock.getPathGeometry(EnumRailDirection.NORTH_EAST).curved());

        // The high rail is one block up and one block north of the low one. That makes the low
        // rail ASCENDING_NORTH, and each rail counts the other as connected.
        BlockPos low = new BlockPos(7310, 70, 50);
        BlockPos high = new BlockPos(7310, 71, 49);
        place(player, ModItems.TOUR_RAIL.get(), low, high);
        assertEquals(EnumRailDirection.ASCENDING_NORTH, TourRailBlock.getPathRailDirection(LEVEL, low));
        assertTrue(TourRailBlock.areRailsMutuallyConnected(LEVEL, low, high));
        // The rising end meets the next rail's end, so a car carries on without a gap.
        assertEquals(TourRailBlock.getWorldPathEndpoint(low, EnumRailDirection.ASCENDING_NORTH, false),
                TourRailBlock.getWorldPathEndpoint(high, TourRailBlock.getPathRailDirection(LEVEL, high), false));

        var state = LEVEL.getBlockState(corner);
        // Block tint index 1 gives the FAST speed colour as it is stored. The item tint adds full
        // alpha, 0xFF000000, to the same colour, and item tint index 0 is opaque white, which
        // leaves that layer's texture colours unchanged.
        assertEquals(TourRailBlock.SpeedType.FAST.getColor(), Minecraft.getInstance().getBlockColors().getColor(state, LEVEL, corner, 1));
        ItemStack stack = new ItemStack(ModItems.TOUR_RAIL_FAST.get());
        assertEquals(0xFF000000 | TourRailBlock.SpeedType.FAST.getColor(), Minecraft.getInstance().getItemColors().getColor(stack, 1));
        assertEquals(0xFFFFFFFF, Minecraft.getInstance().getItemColors().getColor(stack, 0));
    }
}
