/*
 * Render tests for vehicles, run in the shared level with a client connected as the viewer.
 * render() draws a vehicle once through the dispatcher and records the render types requested, in
 * order, while the buffers produce no output. bones() swaps the renderer's active model for a
 * small baked model of named bones, so each test can read the rotations and positions the renderer
 * and animator write. Tests move the viewer, seat riders, set driver inputs or write vehicle
 * fields, tick the server, and render again. They then check texture passes, crack stages, lamp
 * light, door swing, wheel roll, steering, ground tilt and helicopter parts. Each test builds in
 * its own x range so the vehicles do not meet.
 */
package net.gallavo.jurassicreborn.client.render.entity.vehicle;

import static net.gallavo.jurassicreborn.Helpers.fill;
import static net.gallavo.jurassicreborn.Helpers.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInLoader;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.entities.ModEntityTypes;
import net.gallavo.jurassicreborn.common.entities.vehicle.HelicopterEntity;
import net.gallavo.jurassicreborn.common.entities.vehicle.VehicleEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

class VehicleRenderTest {
    static final StandInLoader HOST = StandInLoader.get();
    static final ServerLevel LEVEL = HOST.level();
    static final Minecraft MC = Minecraft.getInstance();
    /**
     * Every render type gets an empty vertex consumer, so drawing emits nothing usable. The tests
     * look only at the types requested and at bone state.
     */
    static final MultiBufferSource NO_BUFFERS = type -> new VertexConsumer() {
    };

    /** Draws the vehicle once with its registered renderer and gives the render types it asked for. */
    static List<RenderType> render(VehicleEntity vehicle) {
        // Each requested type is added in order and duplicates are kept, so a two-pass vehicle
        // yields a two-element list.
        List<RenderType> types = new ArrayList<>();
        // The arguments are position 0, the vehicle's own yaw, partial tick 0 and packed light
        // 0xF0. Each request is recorded and then forwarded to NO_BUFFERS.
        MC.getEntityRenderDispatcher().render(vehicle, 0, 0, 0, vehicle.getYRot(), 0.0F, new PoseStack(), type -> {
            types.add(type);
            return NO_BUFFERS.getBuffer(type);
        }, 0xF0);
        return types;
    }

    /** Gives the vehicle's model these bones, the first the root of the rest. */
    static Map<String, GeoBone> bones(GeoVehicleRenderer<?> renderer, String... names) {
        Map<String, GeoBone> bones = new HashMap<>();
        // names[0] must be present and becomes the root. Every later name is a direct child of
        // that root, and a repeated name replaces the earlier map entry.
        GeoBone root = new GeoBone(null, names[0]);
        bones.put(names[0], root);
        for (int i = 1; i < names.length; i++)
            bones.put(names[i], new GeoBone(root, names[i]));
        // The baked model holds only the root, and the renderer's animation processor now works on
        // these bones. The returned map lets the test read what the renderer writes into them.
        renderer.getGeoModel().getAnimationProcessor().setActiveModel(new BakedGeoModel(List.of(root)));
        return bones;
    }

    static Map<String, GeoBone> bones(VehicleEntity vehicle, String... names) {
        // This throws a ClassCastException if the vehicle's registered renderer is not a
        // GeoVehicleRenderer.
        return bones((GeoVehicleRenderer<?>) MC.getEntityRenderDispatcher().getRenderer(vehicle), names);
    }

    static ResourceLocation texture(String folder, String file) {
        // For example, texture("river_cruiser", "river_cruiser") gives
        // jurassicreborn:textures/entities/river_cruiser/river_cruiser.png.
        return JurassicReborn.resource("textures/entities/" + folder + "/" + file + ".png");
    }

    static ServerPlayer driver(VehicleEntity vehicle, String name) {
        // The player is made at the vehicle's position so startRiding can seat it. The door test
        // treats this rider as the occupant of seat 0.
        ServerPlayer player = HOST.newPlayer(name, vehicle.getX(), vehicle.getY(), vehicle.getZ());
        player.startRiding(vehicle);
        return player;
    }

    /** The jeep's renderer, noting the light each bone is drawn with. */
    static class LightRecorder extends GeoVehicleRenderer<VehicleEntity> {
        /**
         * The map keeps the last packed light passed for each bone name, and each render
         * overwrites it.
         */
        final Map<String, Integer> light = new HashMap<>();

        LightRecorder() {
            // The renderer is built with the jeep's model and texture names and the jeepRemodel
            // animator, and no dispatcher is involved.
            super(new EntityRendererProvider.Context(), "jeep_wrangler", "jeep_wrangler", GeoVehicleAnimator.jeepRemodel());
        }

        @Override
        public void renderCubesOfBone(PoseStack poseStack, GeoBone bone, VertexConsumer buffer, int packedLight, int packedOverlay, int renderColor) {
            // This only records the light; no cubes are drawn.
            light.put(bone.getName(), packedLight);
        }
    }

    @Test
    void vehiclesAreDrawnWithTheirModelsAndGlassCrackWhenDamagedAndLightTheirLampsWhenDriven() {
        // The client connection sets MC.player, which the damage source below needs.
        HOST.connectClient(HOST.newPlayer("render_viewer", 8400.5, 65, 0.5));
        VehicleEntity pink = spawn(ModEntityTypes.PINK_JEEP_WRANGLER.get().create(LEVEL), 8400.5, 65, 5.5);
        GeoVehicleRenderer<?> renderer = (GeoVehicleRenderer<?>) MC.getEntityRenderDispatcher().getRenderer(pink);
        // Model paths are full paths, folder and extension included.
        assertEquals(JurassicReborn.resource("geo/jeep_wrangler.geo.json"), renderer.getGeoModel().getModelResource(null));
        // Split glass: the body cut out of the opaque texture, then the glass blended over it.
        assertEquals(List.of(RenderType.entityCutoutNoCull(texture("pink_jeep_wrangler", "pink_jeep_wrangler_opaque")),
                RenderType.entityTranslucent(texture("pink_jeep_wrangler", "pink_jeep_wrangler_glass"))), render(pink));
        VehicleEntity cruiser = spawn(ModEntityTypes.RIVER_CRUISER.get().create(LEVEL), 8410.5, 65, 5.5);
        // The cruiser draws in one translucent pass and has no separate glass pass.
        assertEquals(List.of(RenderType.entityTranslucent(texture("river_cruiser", "river_cruiser"))), render(cruiser));
        for (EntityType<?> type : List.of(ModEntityTypes.JEEP_WRANGLER.get(), ModEntityTypes.SORNA_JEEP_WRANGLER.get(), ModEntityTypes.FORD_EXPLORER_SNOW.get(),
                ModEntityTypes.HELICOPTER.get(), ModEntityTypes.ARRIVAL_HELICOPTER.get()))
            assertTrue(MC.getEntityRenderDispatcher().getRenderer(type.create(LEVEL)) instanceof GeoVehicleRenderer<?>);

        // Cracks show below 40 health: at 10 it is stage 6.
        pink.hurt(LEVEL.damageSources().playerAttack(MC.player.serverPlayer), 30.0F);
        assertTrue(render(pink).contains(RenderType.crumbling(ResourceLocation.fromNamespaceAndPath("minecraft", "textures/block/destroy_stage_6.png"))));

        LightRecorder lamps = new LightRecorder();
        // A lamp's part that is no lamp itself keeps the vehicle's light.
        new GeoBone(bones(lamps, "Jeep", "HeadLight", "seat").get("HeadLight"), "Bumper");
        // 0x100010 packs block light 1 (0x10 >> 4) and sky light 1 (0x100000 >> 20). It is a dim
        // value, so a lamp lit to full stands out.
        lamps.render(pink, 0.0F, 0.0F, new PoseStack(), NO_BUFFERS, 0x100010);
        // Without a driver, the headlight bone keeps the light the vehicle was given.
        assertEquals(0x100010, lamps.light.get("HeadLight"));
        driver(pink, "lamp_driver");
        lamps.render(pink, 0.0F, 0.0F, new PoseStack(), NO_BUFFERS, 0x100010);
        // With a driver, the lamp bone gets 0xF000F0, block and sky light 15. The seat and the
        // lamp's child Bumper stay at 0x100010.
        assertEquals(0xF000F0, lamps.light.get("HeadLight"));
        assertEquals(0x100010, lamps.light.get("seat"));
        assertEquals(0x100010, lamps.light.get("Bumper"));
    }

    @Test
    void theDoorNearTheLocalPlayerSwingsOpenWhileItsSeatIsEmpty() {
        // A stone floor lets the Ford rest at y 65 while the ticks run.
        fill(Blocks.STONE, 8415, 64, 0, 8425, 64, 10);
        // The viewer stands 5 blocks from the Ford, beyond the 4-block range where doors open.
        LocalPlayer viewer = HOST.connectClient(HOST.newPlayer("door_viewer", 8420.5, 65, 0.5));
        VehicleEntity ford = spawn(ModEntityTypes.FORD_EXPLORER_SNOW.get().create(LEVEL), 8420.5, 65, 5.5);
        // The four door bones are children of the root, so their hinges all sit at the origin.
        Map<String, GeoBone> bones = bones(ford, "Explorer", "door", "door5", "door3", "door4");
        // Far away: all shut.
        render(ford);
        // Rendering, ticking 10 times and rendering again gives the door animation time to settle
        // before its angle is read.
        HOST.tick(10);
        render(ford);
        assertEquals(0.0F, bones.get("door").getRotY());
        // Within 4 blocks the nearest door (all hinges sit at the origin here, so seat 0's) opens to 60 degrees.
        viewer.moveTo(8421.5, 65, 5.5);
        render(ford);
        HOST.tick(10);
        render(ford);
        // Math.toRadians(60) is about 1.0472. Only the nearest door opens; door5 stays at 0.
        assertEquals(Math.toRadians(60), bones.get("door").getRotY(), 1e-5);
        assertEquals(0.0F, bones.get("door5").getRotY());
        // Someone in seat 0: its door closes again.
        driver(ford, "door_driver");
        render(ford);
        HOST.tick(10);
        render(ford);
        // After the rider sits in seat 0, the same render, tick and render sequence brings that
        // door back to 0.
        assertEquals(0.0F, bones.get("door").getRotY());
    }

    @Test
    void wheelsRollWithTheDistanceAndTheSteeringFollowsTheDriversKeys() {
        fill(Blocks.STONE, 8440, 64, 0, 8460, 64, 40);
        HOST.connectClient(HOST.newPlayer("wheel_viewer", 8450.5, 65, 0.5));
        VehicleEntity jeep = spawn(ModEntityTypes.JEEP_WRANGLER.get().create(LEVEL), 8450.5, 65, 5.5);
        // "right" and "left5" are wheel bones, "circ" is the steering wheel, and
        // jeep_front_left_steer turns a front wheel.
        Map<String, GeoBone> bones = bones(jeep, "Jeep", "right", "left5", "circ", "jeep_front_left_steer");
        ServerPlayer driver = driver(jeep, "wheel_driver");
        // zza = 1 holds forward for 10 ticks. xxa = 1 is then added for 10 more ticks to steer.
        driver.zza = 1;
        HOST.tick(10);
        driver.xxa = 1;
        HOST.tick(10);
        render(jeep);
        assertTrue(jeep.wheelRotation != 0.0F);
        // The wheel's rotX is (wheelRotation - wheelRotateAmount) * 0.5. For example, 3.0 and 0.4
        // give 1.3 radians.
        assertEquals((jeep.wheelRotation - jeep.wheelRotateAmount) * 0.5F, bones.get("right").getRotX(), 1e-6);
        // Both wheel bones receive the same roll.
        assertEquals(bones.get("right").getRotX(), bones.get("left5").getRotX());
        HOST.tick(10);
        render(jeep);
        // The steering wheel turns to 40 degrees; the front wheels get 15 % of it, the other way.
        assertEquals(Math.toRadians(40), bones.get("circ").getRotZ(), 1e-5);
        assertEquals(-0.15F * bones.get("circ").getRotZ(), bones.get("jeep_front_left_steer").getRotY(), 1e-6);
        // Braking while still rolling forward keeps the wheels turning forward.
        driver.zza = -1;
        HOST.tick(1);
        render(jeep);
        // After one tick of reverse input the jeep reports backward(), while wheelRotateAmount is
        // still positive from its forward speed.
        assertTrue(jeep.backward() && jeep.wheelRotateAmount > 0.0F);
        assertEquals((jeep.wheelRotation - jeep.wheelRotateAmount) * 0.5F, bones.get("right").getRotX(), 1e-6);
        driver.zza = 0;
        driver.xxa = 0;
    }

    @Test
    void carsTiltWithTheGroundUnderTheirWheelsAndHelicoptersShowRotorGearAndAngles() {
        fill(Blocks.STONE, 8470, 64, 0, 8490, 64, 20);
        // A step under the front axle (1.5 ahead); the back axle is 2.65 behind.
        fill(Blocks.STONE, 8470, 65, 12, 8480, 65, 14);
        HOST.connectClient(HOST.newPlayer("tilt_viewer", 8475.5, 65, 0.5));
        VehicleEntity jeep = spawn(ModEntityTypes.LIME_JEEP_WRANGLER.get().create(LEVEL), 8475.5, 65, 10.5);
        Map<String, GeoBone> bones = bones(jeep, "Jeep");
        HOST.tick(10);
        render(jeep);
        // A 1-block rise over an axle spacing of 1.5 + 2.65 = 4.15 gives atan2(1, 4.15), about
        // 13.55 degrees.
        double pitch = Math.toDegrees(Math.atan2(1.0, 1.5 + 2.65));
        // The entity stores the nose-up tilt as a negative pitch, about -13.55. The root bone gets
        // the positive value in radians, about 0.2365.
        assertEquals(-pitch, jeep.pitch, 1e-3);
        assertEquals(Math.toRadians(pitch), bones.get("Jeep").getRotX(), 1e-4);
        // The step spans x 8470 to 8480, so both sides of the jeep stand on it and there is no
        // roll.
        assertEquals(0.0F, bones.get("Jeep").getRotZ(), 1e-6);

        HelicopterEntity heli = spawn(ModEntityTypes.ARRIVAL_HELICOPTER.get().create(LEVEL), 8485.5, 65, 5.5);
        // The root bone name is used exactly as written, spelling included; the other bones are
        // the rotor and two gear wheels.
        Map<String, GeoBone> parts = bones(heli, "Helicoptor", "arrival_main_rotor_spin", "Wheel", "Wheel2");
        heli.pitch = 8.0F;
        heli.roll = 4.0F;
        // After a tick these are the previous angles, which partial tick 0 shows.
        HOST.tick(1);
        // These are set after the tick, so the render reads them directly.
        heli.rotAmount = 1.25;
        heli.gearLift = 0.5F;
        render(heli);
        // The rotor's Y rotation equals rotAmount, 1.25.
        assertEquals(1.25F, parts.get("arrival_main_rotor_spin").getRotY());
        // With gearLift 0.5, Wheel2 sits at posY -6.
        assertEquals(-6.0F, parts.get("Wheel2").getPosY());
        assertEquals((float) Math.toRadians(8.0), parts.get("Helicoptor").getRotX(), 1e-6);
        // A roll of 4 degrees becomes rotZ of -4 degrees in radians, about -0.0698, while the
        // pitch of 8 becomes rotX of about 0.1396.
        assertEquals((float) Math.toRadians(-4.0), parts.get("Helicoptor").getRotZ(), 1e-6);
    }
}
