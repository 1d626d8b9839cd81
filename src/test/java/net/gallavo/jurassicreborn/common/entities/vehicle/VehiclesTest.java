/*
 * Drives each vehicle kind through the shared test world of StandInLoader. The jeep is placed,
 * boarded, steered and destroyed, seats fill in a set order, the Ford follows tour rails and waits
 * at a park gate, the river cruiser floats, the helicopter flies, and client-side effects are
 * checked. Every test builds on the one ServerLevel LEVEL, which keeps its contents between tests.
 * So each test uses its own x range and player names, and the one-entity check in placed stays
 * true. Server behaviour advances through HOST.tick. Client-only entities are advanced by hand
 * through clientTicks.
 */
package net.gallavo.jurassicreborn.common.entities.vehicle;

import static net.gallavo.jurassicreborn.Helpers.fill;
import static net.gallavo.jurassicreborn.Helpers.place;
import static net.gallavo.jurassicreborn.Helpers.tickUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.gallavo.jurassicreborn.client.render.entity.vehicle.HelicopterEngineParticle;
import net.gallavo.jurassicreborn.client.render.entity.vehicle.HelicopterGroundParticle;
import net.gallavo.jurassicreborn.client.render.particle.DNAStorageGasParticle;
import net.gallavo.jurassicreborn.client.render.particle.FossilGrinderSmokeParticle;
import net.gallavo.jurassicreborn.client.render.particle.MachineBubbleParticle;
import net.gallavo.jurassicreborn.common.util.particles.ModParticles;
import net.gallavo.jurassicreborn.common.util.particles.VenomParticle;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInLoader;
import net.gallavo.jurassicreborn.common.entities.ModEntityTypes;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.network.FordExplorerSnowChangeStateMessage;
import net.gallavo.jurassicreborn.common.network.FordExplorerSnowUpdatePositionStateMessage;
import net.gallavo.jurassicreborn.common.network.Network;

class VehiclesTest {
    static final StandInLoader HOST = StandInLoader.get();
    static final ServerLevel LEVEL = HOST.level();

    /**
     * Uses the item from the player at pos, then looks for entities of the type in the block's box
     * widened by 2, so from 8008 to 8013 on x for pos x 8010. The assertion fails if none or
     * several are found, so two tests must never place vehicles near each other.
     */
    static <T extends Entity> T placed(ServerPlayer player, Item item, BlockPos pos, Class<T> type) {
        place(player, item, pos);
        List<T> found = LEVEL.getEntitiesOfClass(type, new AABB(pos).inflate(2));
        assertEquals(1, found.size());
        return found.get(0);
    }

    /**
     * Spawns the player at the given x and z, level with the vehicle, and asserts that the
     * interaction seated them. The seat they get depends on where they stand, as the seat test
     * shows.
     */
    static ServerPlayer boarded(VehicleEntity vehicle, String name, double x, double z) {
        ServerPlayer player = HOST.newPlayer(name, x, vehicle.getY(), z);
        assertEquals(InteractionResult.CONSUME, vehicle.interact(player, InteractionHand.MAIN_HAND));
        return player;
    }

    /**
     * Stone at y 64 gives a floor whose top is y 65, which is the height the jeep is expected to
     * rest at. An item placed at block 8010 puts the jeep at the block centre 8010.5.
     */
    @Test
    void aPlacedJeepIsDrivenOverLandAndGivesItsItemBackWhenDestroyed() {
        fill(Blocks.STONE, 8000, 64, 0, 8040, 64, 60);
        ServerPlayer driver = HOST.newPlayer("jeep_driver", 8011.5, 65, 9.5);
        JeepWranglerEntity jeep = placed(driver, ModItems.JEEP_WRANGLER.get(), new BlockPos(8010, 64, 10), JeepWranglerEntity.class);
        // Placing uses up the only jeep item in the driver's hand.
        assertTrue(driver.getMainHandItem().isEmpty());
        HOST.tick(2);
        assertEquals(65.0, jeep.getY(), 1e-6);
        assertTrue(jeep.onGround());

        // The driver stands by the front-left door, so takes seat 0 and drives.
        assertEquals(InteractionResult.CONSUME, jeep.interact(driver, InteractionHand.MAIN_HAND));
        assertSame(driver, jeep.getEntityInSeat(0));
        assertSame(driver, jeep.getControllingPassenger());
        // Steering alone does not turn a car that stands still.
        driver.xxa = 1;
        HOST.tick(10);
        assertEquals(0.0F, jeep.getYRot(), 1e-4);
        driver.xxa = 0;
        driver.zza = 1;
        // Forty ticks of forward input from the start at z 10.5 must carry the jeep past z 20. X
        // must stay at 8010.5, because the yaw stayed 0 while it stood still.
        HOST.tick(40);
        assertTrue(jeep.getZ() > 20.0, "drove forward: " + jeep.position());
        assertEquals(8010.5, jeep.getX(), 1e-6);
        assertEquals(65.0, jeep.getY(), 1e-6);
        // The rider is kept exactly on the world position of seat 0.
        assertTrue(driver.position().distanceTo(jeep.getSeat(0).getPos(jeep)) < 1e-6);
        // Tyre marks are only for the client that draws them.
        assertTrue(jeep.wheelDataList[3].isEmpty());
        // Left turns the yaw down while rolling.
        driver.xxa = 1;
        HOST.tick(10);
        assertTrue(jeep.getYRot() < -10.0F, "turned left: " + jeep.getYRot());
        driver.xxa = 0;
        driver.zza = 0;
        // With all input released, 60 ticks of coasting bring the horizontal speed under 0.01.
        HOST.tick(60);
        assertTrue(jeep.getDeltaMovement().horizontalDistance() < 0.01);

        // A 25 hit leaving 15 means the jeep starts at 40 health. The next 20 is more than the 15
        // left, so it dies, drops its rider and leaves exactly one item of its own kind.
        assertTrue(jeep.hurt(driver.damageSources().playerAttack(driver), 25.0F));
        assertEquals(15.0F, jeep.getHealth());
        assertTrue(jeep.isAlive());
        jeep.hurt(driver.damageSources().playerAttack(driver), 20.0F);
        assertFalse(jeep.isAlive());
        assertFalse(driver.isPassenger());
        List<ItemEntity> drops = LEVEL.getEntitiesOfClass(ItemEntity.class, jeep.getBoundingBox().inflate(1));
        assertEquals(1, drops.size());
        assertSame(ModItems.JEEP_WRANGLER.get(), drops.get(0).getItem().getItem());
    }

    @Test
    void playersTakeTheNearestFreeSeatsAndOnlySeatZeroDrives() {
        fill(Blocks.STONE, 8050, 64, 0, 8070, 64, 20);
        // The jeep lands centred at 8060.5, 10.5. The boarding positions below are measured from
        // that centre.
        ServerPlayer placer = HOST.newPlayer("seat_placer", 8060.5, 65, 2.5);
        BlackJeepWranglerEntity jeep = placed(placer, ModItems.BLACK_JEEP_WRANGLER.get(), new BlockPos(8060, 64, 10), BlackJeepWranglerEntity.class);
        HOST.tick(1);
        // Seats at yaw 0: +x is left, +z forward. The back-right rider comes first.
        ServerPlayer backRight = boarded(jeep, "seat_back_right", 8059.0, 7.0);
        ServerPlayer frontRight = boarded(jeep, "seat_front_right", 8059.0, 9.0);
        ServerPlayer backLeft = boarded(jeep, "seat_back_left", 8062.0, 7.0);
        assertSame(backRight, jeep.getEntityInSeat(3));
        assertSame(frontRight, jeep.getEntityInSeat(1));
        assertSame(backLeft, jeep.getEntityInSeat(2));
        // Seat 0 is still empty, so nobody controls the jeep.
        assertNull(jeep.getControllingPassenger());
        // A passenger's keys do nothing.
        frontRight.zza = 1;
        HOST.tick(10);
        // Ten ticks of forward input from the front-right passenger leave z at the placement
        // centre of 10.5.
        assertEquals(10.5, jeep.getZ(), 1e-6);
        assertTrue(backRight.position().distanceTo(jeep.getSeat(3).getPos(jeep)) < 1e-6);

        // The last free seat is the driver's, wherever the player stands.
        ServerPlayer driver = boarded(jeep, "seat_driver", 8059.0, 6.0);
        assertSame(driver, jeep.getEntityInSeat(0));
        ServerPlayer fifth = HOST.newPlayer("seat_fifth", 8062.0, 65, 9.0);
        // With seats 0 to 3 taken, a further player is refused with PASS and is not mounted.
        assertEquals(InteractionResult.PASS, jeep.interact(fifth, InteractionHand.MAIN_HAND));
        assertFalse(fifth.isPassenger());

        // Getting off frees only seat 0. The other riders keep their seat numbers, and the jeep
        // has no controller again.
        driver.stopRiding();
        assertNull(jeep.getEntityInSeat(0));
        assertNull(jeep.getControllingPassenger());
        assertSame(frontRight, jeep.getEntityInSeat(1));
        // Clears the forward input this test set on the passenger.
        frontRight.zza = 0;
    }

    /** A straight north-south line of tour rails on a stone floor, placed by the player. */
    static void railLine(ServerPlayer player, int x, int z0, int z1) {
        fill(Blocks.STONE, x - 12, 64, z0, x + 12, 64, z1 + 10);
        for (int z = z0; z <= z1; z++)
            place(player, ModItems.TOUR_RAIL.get(), new BlockPos(x, 64, z));
    }

    @Test
    void aFordOnTourRailsRidesThemOnItsOwnTellsClientsAndKeepsItsRailStateThroughSaving() {
        ServerPlayer rider = HOST.newPlayer("ford_rider", 8101.5, 65, 2.5);
        railLine(rider, 8100, 0, 40);
        // The rider gets a client-side player, whose level is used below to build a client copy of
        // the Ford.
        LocalPlayer client = HOST.connectClient(rider);
        // Before it settles on the rail, the Ford has its normal 3-wide box.
        FordExplorerSnowEntity ford = placed(rider, ModItems.FORD_EXPLORER_SNOW.get(), new BlockPos(8100, 65, 3), FordExplorerSnowEntity.class);
        assertEquals(3.0F, ford.getBbWidth());
        // After three ticks it has landed on the rail block under it, its railTracks names that
        // block, and its box has shrunk to 0.75 wide.
        HOST.tick(3);
        assertTrue(ford.isOnRails());
        assertEquals(new BlockPos(8100, 65, 3), ford.railTracks);
        assertEquals(0.75F, ford.getBbWidth());
        // A client that starts tracking it now gets only the synched on-rails value, and the box with it.
        FordExplorerSnowEntity late = ModEntityTypes.FORD_EXPLORER_SNOW.get().create(client.level());
        late.setOnRails(ford.isOnRails());
        assertEquals(0.75F, late.getBbWidth());
        // Without a rider it waits.
        HOST.tick(10);
        // Without a rider it stays at z 3.5, the centre of rail block 3.
        assertEquals(3.5, ford.getZ(), 1e-6);

        ford.interact(rider, InteractionHand.MAIN_HAND);
        // Once ridden, it moves along +z at 0.25 a tick and stays centred on x 8100.5, sitting
        // 0.0625 above the rail block's top at y 65. Its railTracks keeps up with the block it
        // occupies.
        HOST.tick(40);
        assertTrue(ford.getZ() > 9.0, "rode on: " + ford.position());
        assertEquals(8100.5, ford.getX(), 1e-6);
        assertEquals(65.0625, ford.getY(), 1e-6);
        assertEquals(ford.blockPosition(), ford.railTracks);
        assertEquals(0.25, ford.getDeltaMovement().z, 1e-6);

        // Saving keeps the rail and the on-rails box.
        CompoundTag tag = new CompoundTag();
        // A fresh entity that loads the saved tag must come back on the rails, with the same rail
        // position and the 0.75 by 0.25 box.
        assertTrue(ford.save(tag));
        FordExplorerSnowEntity loaded = ModEntityTypes.FORD_EXPLORER_SNOW.get().create(LEVEL);
        loaded.load(tag);
        assertTrue(loaded.isOnRails());
        assertEquals(ford.railTracks, loaded.railTracks);
        assertEquals(0.75F, loaded.getBbWidth());
        assertEquals(0.25F, loaded.getBbHeight());

        // What the server tells a client about the Ford reaches it through the network.
        Network.sendTo(rider, new FordExplorerSnowUpdatePositionStateMessage(ford.getId(), FordExplorerSnowEntity.INACTIVE));
        assertEquals(FordExplorerSnowEntity.INACTIVE, ford.railTracks);
        Network.sendTo(rider, new FordExplorerSnowChangeStateMessage(ford.getId(), false));
        assertFalse(ford.isOnRails());
        // Clearing the on-rails state puts the box back to its full 3 width.
        assertEquals(3.0F, ford.getBbWidth());
    }

    @Test
    void aTourFordStopsBeforeAClosedParkGateAndGoesOnOnceItIsOpen() {
        ServerPlayer rider = HOST.newPlayer("gate_rider", 8151.5, 65, 2.5);
        // Rails from z 0 to z 45 run through the gate at z 25 and on past it.
        railLine(rider, 8150, 0, 45);
        // Facing south, the gate's centre lies 5 west of its anchor, over the rail at z 25.
        place(rider, ModItems.PARK_GATE_1.get(), new BlockPos(8155, 64, 25));
        FordExplorerSnowEntity ford = placed(rider, ModItems.FORD_EXPLORER_SNOW.get(), new BlockPos(8150, 65, 3), FordExplorerSnowEntity.class);
        HOST.tick(2);
        ford.interact(rider, InteractionHand.MAIN_HAND);
        // The test waits up to 200 ticks for z 16, then 20 more. By then the Ford must have
        // stopped short of 19, before the gate.
        tickUntil(200, () -> ford.getZ() >= 16.0);
        HOST.tick(20);
        double waiting = ford.getZ();
        assertTrue(waiting < 19.0, "stopped short of the gate: " + waiting);
        // Twenty more ticks with no movement show the Ford is waiting, not just slowing down.
        HOST.tick(20);
        assertEquals(waiting, ford.getZ(), 1e-6);
        // Within 150 more ticks the Ford must be past z 27, beyond the gate at z 25.
        HOST.tick(150);
        assertTrue(ford.getZ() > 27.0, "went through: " + ford.position());
    }

    @Test
    void theRiverCruiserFloatsAndIsSteeredOnWaterButNotOnLand() {
        // The stone floor at y 61 runs from x 8190, but water covers only x 8200 onward, at y 62
        // to 64. That leaves a dry strip at x 8190 to 8199 for the beached cruiser.
        fill(Blocks.STONE, 8190, 61, 0, 8230, 61, 30);
        fill(Blocks.WATER, 8200, 62, 0, 8230, 64, 30);
        ServerPlayer pilot = HOST.newPlayer("cruiser_pilot", 8208.5, 65, 8.0);
        // The cruiser is placed on the floor under the water and gets 80 ticks to rise to its
        // float height.
        RiverCruiserEntity cruiser = placed(pilot, ModItems.RIVER_CRUISER.get(), new BlockPos(8207, 61, 7), RiverCruiserEntity.class);
        HOST.tick(80);
        // It rides 0.12 below the surface of the top water block (8/9 high).
        assertEquals(64.0 + 8.0 / 9.0 - 0.12, cruiser.getY(), 0.02);
        cruiser.interact(pilot, InteractionHand.MAIN_HAND);
        assertSame(pilot, cruiser.getControllingPassenger());
        pilot.zza = 1;
        // Forty ticks of forward input from z 7.5 must pass z 14. The speed must settle at 0.30 a
        // tick.
        HOST.tick(40);
        assertTrue(cruiser.getZ() > 14.0, "sailed: " + cruiser.position());
        assertEquals(0.30, cruiser.getDeltaMovement().horizontalDistance(), 0.01);
        pilot.xxa = 1;
        HOST.tick(10);
        assertTrue(cruiser.getYRot() < -10.0F, "turned left: " + cruiser.getYRot());
        pilot.zza = 0;
        pilot.xxa = 0;

        // On land it only drops to the ground.
        ServerPlayer walker = HOST.newPlayer("cruiser_walker", 8193.5, 62, 20.0);
        RiverCruiserEntity beached = placed(walker, ModItems.RIVER_CRUISER.get(), new BlockPos(8194, 61, 20), RiverCruiserEntity.class);
        beached.interact(walker, InteractionHand.MAIN_HAND);
        walker.zza = 1;
        // On land, forward input does nothing. After 20 ticks the cruiser still sits at y 62 and z
        // 20.5, where it was placed.
        HOST.tick(20);
        assertEquals(62.0, beached.getY(), 1e-6);
        assertEquals(20.5, beached.getZ(), 1e-6);
        walker.zza = 0;
    }

    @Test
    void aHelicopterSpoolsUpTakesOffFliesAndLands() {
        fill(Blocks.STONE, 8250, 64, 0, 8290, 64, 60);
        ServerPlayer pilot = HOST.newPlayer("heli_pilot", 8260.5, 65, 11.5);
        HelicopterBaseEntity heli = placed(pilot, ModItems.HELICOPTER.get(), new BlockPos(8260, 64, 10), HelicopterBaseEntity.class);
        assertEquals(4.0F, heli.getBbWidth());
        heli.interact(pilot, InteractionHand.MAIN_HAND);
        assertSame(pilot, heli.getEntityInSeat(0));
        // Looking up climbs, but only once the rotor passes lift-off speed (10 rpm a tick up to 1000).
        pilot.setXRot(-30.0F);
        // After 60 ticks at 10 rpm a tick the rotor is at most at 600. The helicopter is still on
        // the floor at y 65 with its gear fully down.
        HOST.tick(60);
        assertEquals(65.0, heli.getY(), 1e-6);
        assertEquals(0.0F, heli.gearLift);
        double rotor = heli.rotAmount;
        // By tick 140 it has climbed past y 70, the gear is almost fully lifted and the rotor
        // angle has moved.
        HOST.tick(80);
        assertTrue(heli.getY() > 70.0, "climbed: " + heli.getY());
        assertTrue(heli.gearLift > 0.9F);
        assertTrue(heli.rotAmount != rotor);
        // Level flight holds the height; forward flies along the facing.
        pilot.setXRot(0.0F);
        pilot.zza = 1;
        double height = heli.getY();
        HOST.tick(40);
        // With the pitch at 0 and forward input on, the height holds to 1e-6 over 40 ticks. The
        // body tilts nose-down by more than 5 degrees while it flies past z 20.
        assertEquals(height, heli.getY(), 1e-6);
        assertTrue(heli.getZ() > 20.0, "flew: " + heli.position());
        assertTrue(heli.pitch(1.0F) > 5.0F);
        pilot.zza = 0;
        // Looking down at 30 degrees with no forward input brings it back onto the floor at y 65
        // within 120 ticks.
        pilot.setXRot(30.0F);
        HOST.tick(120);
        assertTrue(heli.onGround());
        assertEquals(65.0, heli.getY(), 1e-6);
        // Without a pilot the rotor winds down.
        pilot.stopRiding();
        // After 150 ticks without a pilot, the rpm must have fallen to zero.
        HOST.tick(150);
        assertEquals(0, heli.getRpm());
    }

    /**
     * The client entities here are built with create and never added to a level, so nothing else
     * ticks them. tickCount goes up before each tick, as a level would do, so code keyed on
     * tickCount sees a new value every time.
     */
    static void clientTicks(Entity entity, int ticks) {
        for (int i = 0; i < ticks; i++) {
            entity.tickCount++;
            entity.tick();
        }
    }

    @Test
    void onClientsParticlesHaveProvidersJeepsHumAndSprayThroughWaterAndTheCruiserBobsWithoutAnEngine() {
        LocalPlayer client = HOST.connectClient(HOST.newPlayer("client_effects", 8300.5, 65, 0.5));
        ClientLevel level = (ClientLevel) client.level();
        ParticleEngine particles = Minecraft.getInstance().particleEngine;
        // Each mod particle type is paired with the class its provider must build. The assertion
        // fails if the engine makes no particle or one of another class.
        Map<SimpleParticleType, Class<?>> kinds = Map.of(ModParticles.VENOM.get(), VenomParticle.class,
                ModParticles.HELICOPTER_ENGINE.get(), HelicopterEngineParticle.class, ModParticles.HELICOPTER_GROUND.get(), HelicopterGroundParticle.class,
                ModParticles.WASHING_DROPLET.get(), WashingParticle.class, ModParticles.MACHINE_BUBBLE.get(), MachineBubbleParticle.class,
                ModParticles.FOSSIL_GRINDER_SMOKE.get(), FossilGrinderSmokeParticle.class, ModParticles.DNA_STORAGE_GAS.get(), DNAStorageGasParticle.class);
        kinds.forEach((type, kind) -> assertInstanceOf(kind, particles.createParticle(type, level, 8300, 70, 0, 0, 0, 0)));

        // A jeep driven from this client hums, leaves tyre marks on land and throws spray through shallow water.
        fill(Blocks.STONE, 8300, 64, 0, 8320, 64, 40);
        fill(Blocks.WATER, 8300, 65, 12, 8320, 65, 40);
        List<ParticleOptions> spawned = new ArrayList<>();
        // This level records every particle added to it instead of spawning it, so the test can
        // see exactly what the jeep emits.
        ClientLevel watched = new ClientLevel(LEVEL) {
            @Override
            public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
                spawned.add(particle);
            }
        };
        // The jeep lives in the recording level and is ridden by the client player, so it is
        // driven by the local input set below.
        JeepWranglerEntity jeep = ModEntityTypes.JEEP_WRANGLER.get().create(watched);
        jeep.moveTo(8310.5, 65, 7.5, 0.0F, 0.0F);
        client.startRiding(jeep);
        client.zza = 1;
        // One tick lets forward() pick up the input. Nine more start the engine loop and lay marks
        // for wheel 3, with no particles on dry ground.
        clientTicks(jeep, 1);
        assertTrue(jeep.forward());
        clientTicks(jeep, 9);
        assertTrue(jeep.engineSound != null && !jeep.engineSound.isStopped());
        assertFalse(jeep.wheelDataList[3].isEmpty());
        assertTrue(spawned.isEmpty());
        // Each mark is drawn as a square on the ground.
        int[] corners = {0};
        // Rendering goes to a consumer that counts vertices and checks that each one is at y 0.01.
        // Four corners for every stored mark, across all four wheel lists, must add up to the
        // count.
        Minecraft.getInstance().getEntityRenderDispatcher().render(jeep, 0, 0, 0, 0.0F, 1.0F, new PoseStack(), type -> new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                assertEquals(0.01F, y, 1e-4);
                corners[0]++;
                return this;
            }
        }, 0xF0);
        assertEquals(4 * Arrays.stream(jeep.wheelDataList).mapToInt(List::size).sum(), corners[0]);
        // Twenty more ticks carry it past z 14, into the water that starts at z 12, where it must
        // throw washing droplets.
        clientTicks(jeep, 20);
        assertTrue(jeep.getZ() > 14.0, "in the water: " + jeep.position());
        assertTrue(spawned.contains(ModParticles.WASHING_DROPLET.get()));
        // Tyre marks fade once the jeep stands still.
        client.zza = 0;
        // After 150 still ticks, the marks of wheel 0 are gone.
        clientTicks(jeep, 150);
        assertTrue(jeep.wheelDataList[0].isEmpty());
        client.stopRiding();

        // The cruiser bobs afloat and settles on land; it never keeps an engine loop or tyre marks.
        fill(Blocks.STONE, 8330, 61, 0, 8350, 61, 20);
        fill(Blocks.WATER, 8331, 62, 0, 8350, 64, 20);
        RiverCruiserEntity cruiser = ModEntityTypes.RIVER_CRUISER.get().create(level);
        cruiser.moveTo(8340.5, 64.77, 10.5, 0.0F, 0.0F);
        client.startRiding(cruiser);
        client.zza = 1;
        clientTicks(cruiser, 30);
        // After 30 afloat ticks it must be pitched and rolled. As in the server jeep test, it must
        // have no engine loop and no tyre marks.
        assertTrue(Math.abs(cruiser.pitch) > 0.01F && Math.abs(cruiser.roll) > 0.01F);
        assertNull(cruiser.engineSound);
        assertTrue(cruiser.wheelDataList[0].isEmpty());
        float pitch = cruiser.pitch;
        // Moves it onto the jeep's floor at z 2.5, which is dry because the water there starts at
        // z 12.
        cruiser.moveTo(8305.5, 65, 2.5, 0.0F, 0.0F);
        clientTicks(cruiser, 1);
        // On land the pitch decays by a factor of 0.9 each tick, so 2.0 would become 1.8 after one
        // tick.
        assertEquals(pitch * 0.9F, cruiser.pitch, 1e-6);
        client.zza = 0;
        client.stopRiding();
    }

    @Test
    void aFordAClientSeesLandOnRailsEmptyKeepsItsHeadingOnceDriven() {
        ServerPlayer player = HOST.newPlayer("ford_client", 8701.5, 65, 2.5);
        railLine(player, 8700, 0, 20);
        LocalPlayer client = HOST.connectClient(player);
        // A client-side Ford is built by hand at the ridden rail height, 65.0625, over the centre
        // of rail block 3.
        FordExplorerSnowEntity ford = ModEntityTypes.FORD_EXPLORER_SNOW.get().create(client.level());
        ford.moveTo(8700.5, 65.0625, 3.5, 0.0F, 0.0F);
        clientTicks(ford, 1);
        // What the server's messages do when the empty Ford lands on the rail.
        ford.setOnRails(true);
        ford.applyServerRailSync(new BlockPos(8700, 65, 3));
        clientTicks(ford, 2);
        // Once mounted, five ticks must move it past z 3.6 while its yaw stays at 0, along the
        // rails.
        client.startRiding(ford);
        clientTicks(ford, 5);
        assertTrue(ford.getZ() > 3.6);
        assertEquals(0.0F, ford.getYRot(), 1e-3);
        client.stopRiding();
    }
}
