/*
 * Holds lists of bone names that are filled through chained builder calls. On each animate call it
 * writes procedural rotations and offsets onto the matching bones of a GeckoLib model; the static
 * factories are preset layouts for four vehicles. animate poses the doors first, then the wheels
 * and steering, then the root body, and for a HelicopterEntity it ends with rotor spin and landing
 * gear height. Door angles and steering ease through InterpValue objects owned by the vehicle and
 * its seats, and their targets are set again on every frame. A name with no bone in the model is
 * skipped.
 */
package net.gallavo.jurassicreborn.client.render.entity.vehicle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.gallavo.jurassicreborn.common.entities.vehicle.HelicopterEntity;
import net.gallavo.jurassicreborn.common.entities.vehicle.InterpValue;
import net.gallavo.jurassicreborn.common.entities.vehicle.RiverCruiserEntity;
import net.gallavo.jurassicreborn.common.entities.vehicle.VehicleEntity;
import net.gallavo.jurassicreborn.common.util.MathUtils;

import org.joml.Vector4f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

/**
 * Small composable animation description used by Jurassic Reborn vehicle models.
 * <p>
 * Applies procedural poses (steering, pitch, wheel roll, doors, rotors, landing gear)
 * to named GeckoLib bones.
 */
public final class GeoVehicleAnimator {
    /**
     * Each list is read on every frame. Repeated builder calls append to it, so a name added twice
     * is posed twice with the same value.
     */
    private final List<String> frontWheels = new ArrayList<>();
    private final List<String> rearWheels = new ArrayList<>();
    private final List<String> frontSteering = new ArrayList<>();
    private final List<String> steering = new ArrayList<>();
    private final List<String> rotorsY = new ArrayList<>();
    private final List<String> landingGear = new ArrayList<>();
    private final List<Door> doors = new ArrayList<>();

    /**
     * The bone that receives the whole-body pitch and roll. While it is null, animateBody does
     * nothing.
     */
    private String rootBone;

    public static GeoVehicleAnimator jeepRemodel() {
        return new GeoVehicleAnimator()
                .root("Jeep")
                .frontWheels("right", "left")
                .rearWheels("right4", "left5")
                .frontSteering("jeep_front_right_steer", "jeep_front_left_steer")
                .steering("circ")
                .door(0, 60, "jeep_right_door_hinge")
                .door(1, -60, "jeep_left_door_hinge");
    }

    public static GeoVehicleAnimator explorerRemodel() {
        return new GeoVehicleAnimator()
                .root("Explorer")
                .frontWheels("wheel3", "wheel4")
                .rearWheels("wheel2", "wheel5")
                .frontSteering("explorer_front_right_steer", "explorer_front_left_steer")
                .steering("circ")
                .door(0, 60, "door")
                .door(1, -60, "door5")
                .door(2, 60, "door3")
                .door(3, -60, "door4");
    }

    /**
     * Names are passed to the bone lookup exactly as written, spaces included.
     */
    public static GeoVehicleAnimator arrivalHelicopter() {
        return new GeoVehicleAnimator()
                .root("Helicoptor")
                .rearWheels("arrival_front_wheel_spin",
                        "arrival_rear_wheel_right_spin",
                        "arrival_rear_wheel_left_spin")
                .steering("arrival_steering_spin")
                .rotorsY("arrival_main_rotor_spin")
                .landingGear("Wheel", "Wheel2")
                .door(0, 55, "frontdoor right")
                .door(1, -55, "frontdoor left")
                .door(2, 65, "sidedoor 1")
                .door(3, -65, "sidedoor 2");
    }

    /**
     * Only a root is set, so body pitch and roll are the only poses that reach a bone.
     */
    public static GeoVehicleAnimator riverCruiser() {
        return new GeoVehicleAnimator().root("Boat");
    }

    /**
     * Replaces any earlier root, unlike the list builders, which append.
     */
    public GeoVehicleAnimator root(String bone) {
        rootBone = bone;
        return this;
    }

    public GeoVehicleAnimator frontWheels(String... bones) {
        frontWheels.addAll(Arrays.asList(bones));
        return this;
    }

    public GeoVehicleAnimator rearWheels(String... bones) {
        rearWheels.addAll(Arrays.asList(bones));
        return this;
    }

    public GeoVehicleAnimator frontSteering(String... bones) {
        frontSteering.addAll(Arrays.asList(bones));
        return this;
    }

    public GeoVehicleAnimator steering(String... bones) {
        steering.addAll(Arrays.asList(bones));
        return this;
    }

    public GeoVehicleAnimator rotorsY(String... bones) {
        rotorsY.addAll(Arrays.asList(bones));
        return this;
    }

    public GeoVehicleAnimator landingGear(String... bones) {
        landingGear.addAll(Arrays.asList(bones));
        return this;
    }

    /**
     * openDegrees is the Y rotation of the open door, and its sign picks the swing direction.
     * seatIndex ties the door to the seat whose InterpValue stores its angle.
     */
    public GeoVehicleAnimator door(int seatIndex, float openDegrees, String... bones) {
        doors.add(new Door(seatIndex, openDegrees, bones));
        return this;
    }

    public void animate(GeoModel<?> model, VehicleEntity vehicle, float partialTicks) {
        animateDoors(model, vehicle, partialTicks);
        animateWheelsAndSteering(model, vehicle, partialTicks);
        animateBody(model, vehicle, partialTicks);
        if (vehicle instanceof HelicopterEntity helicopter) {
            for (String rotor : rotorsY) {
                GeoBone bone = bone(model, rotor);
                // rotAmount is applied as it stands, with no partial-tick blending.
                if (bone != null) bone.setRotY((float) helicopter.rotAmount);
            }
            // gearLift is scaled by 12 and negated, so gearLift 0.5 gives a Y offset of -6 on each
            // gear bone.
            float gearRaise = -helicopter.gearLift * 12.0F;
            for (String gear : landingGear) {
                GeoBone bone = bone(model, gear);
                if (bone != null) bone.setPosY(gearRaise);
            }
        }
    }

    /**
     * The first pass finds the single door nearest the local player, using its drawn hinge
     * position. The second pass sets each door's target from that result.
     */
    private void animateDoors(GeoModel<?> model, VehicleEntity vehicle, float partialTicks) {
        LocalPlayer player = Minecraft.getInstance().player;
        // With no local player or no doors, the targets are left as they were.
        if (player == null || doors.isEmpty()) return;
        Vec3 playerPos = player.position();
        Door closestDoor = null;
        double closestDistance = Double.MAX_VALUE;
        for (Door door : doors) {
            VehicleEntity.Seat seat = door.getSeat(vehicle);
            // A door whose seat index is out of range is skipped in both passes.
            if (seat == null) continue;
            Vec3 doorPos = renderedDoorPosition(model, vehicle, door, partialTicks);
            double distance = doorPos.distanceTo(playerPos);
            if (distance < closestDistance) {
                closestDistance = distance;
                closestDoor = door;
            }
        }
        for (Door door : doors) {
            VehicleEntity.Seat seat = door.getSeat(vehicle);
            if (seat == null) continue;
            // Example: a player on foot is 3 blocks from door 0 and 3.5 blocks from door 1, and
            // both seats are empty. Only door 0 opens. At 4.5 blocks, neither door opens.
            boolean open = !player.isSpectator()
                    && !vehicle.getPassengers().contains(player)
                    && vehicle.getEntityInSeat(door.seatIndex) == null
                    && door == closestDoor
                    && closestDistance <= 4.0;
            InterpValue value = seat.getInterpValue();
            // The target is in radians, so 60 degrees becomes about 1.047.
            value.setTarget(Math.toRadians(open ? door.openDegrees : 0.0));
            // The value eases toward the target and is blended by partialTicks, which is why the
            // door swings instead of snapping.
            float rotation = (float) value.getValueForRendering(partialTicks);
            for (String name : door.bones) {
                GeoBone bone = bone(model, name);
                if (bone != null) bone.setRotY(rotation);
            }
        }
    }

    /**
     * Uses the first door bone found as the hinge, converts its pivot from model units to blocks
     * by dividing by 16, and turns it by the same yaw as the renderer. Example: yaw 90 gives cos 0
     * and sin 1, so the world position is (x + localZ, z - localX).
     */
    private Vec3 renderedDoorPosition(GeoModel<?> model, VehicleEntity vehicle, Door door, float partialTicks) {
        GeoBone hinge = null;
        for (String name : door.bones) {
            hinge = bone(model, name);
            if (hinge != null) break;
        }
        // With no bone in the model, it falls back to the seat position, or to the vehicle
        // position if there is no seat.
        if (hinge == null) {
            VehicleEntity.Seat seat = door.getSeat(vehicle);
            return seat != null ? seat.getPos(vehicle) : vehicle.position();
        }
        float vehicleYaw = Mth.rotLerp(partialTicks, vehicle.yRotO, vehicle.getYRot());
        double angle = Math.toRadians(180.0F - vehicleYaw);
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double localX = hinge.getPivotX() / 16.0;
        double localY = hinge.getPivotY() / 16.0;
        double localZ = hinge.getPivotZ() / 16.0;
        double worldX = vehicle.getX() + localX * cos + localZ * sin;
        double worldZ = vehicle.getZ() - localX * sin + localZ * cos;
        return new Vec3(worldX, vehicle.getY() + localY, worldZ);
    }

    private void animateWheelsAndSteering(GeoModel<?> model, VehicleEntity vehicle, float partialTicks) {
        // Subtracting the unfinished part of this tick's step interpolates the wheel angle. At
        // partialTicks 1 the full wheelRotation is used. It already runs back while the vehicle
        // rolls back, and the angle is halved before it is applied.
        float wheelRotation = vehicle.wheelRotation - vehicle.wheelRotateAmount * (1.0F - partialTicks);
        float wheelAngle = wheelRotation * 0.5F;
        for (String name : frontWheels) {
            GeoBone bone = bone(model, name);
            if (bone != null) bone.setRotX(wheelAngle);
        }
        for (String name : rearWheels) {
            GeoBone bone = bone(model, name);
            if (bone != null) bone.setRotX(wheelAngle);
        }
        // A vehicle without steerAmount gets wheel spin but no steering.
        if (vehicle.steerAmount == null) return;
        // Left gives 40 degrees and right gives -40. If both are held, left wins.
        vehicle.steerAmount.setTarget(Math.toRadians(vehicle.left() ? 40 : vehicle.right() ? -40 : 0));
        float steer = (float) vehicle.steerAmount.getValueForRendering(partialTicks);
        for (String name : steering) {
            GeoBone bone = bone(model, name);
            if (bone != null) bone.setRotZ(steer);
        }
        for (String name : frontSteering) {
            GeoBone bone = bone(model, name);
            // The front wheels turn by 15% of the steering-wheel angle, negated. For example, 40
            // degrees of steer becomes -6.
            if (bone != null) bone.setRotY(-steer * 0.15F);
        }
    }

    /**
     * Helicopter and river cruiser take their pitch and roll from the vehicle and apply them with
     * opposite signs to each other. Other vehicles compute them from terrain samples.
     */
    private void animateBody(GeoModel<?> model, VehicleEntity vehicle, float partialTicks) {
        if (rootBone == null) return;
        GeoBone root = bone(model, rootBone);
        if (root == null) return;
        if (vehicle instanceof HelicopterEntity) {
            root.setRotX((float) Math.toRadians(vehicle.pitch(partialTicks)));
            root.setRotZ((float) Math.toRadians(-vehicle.roll(partialTicks)));
            return;
        }
        if (vehicle instanceof RiverCruiserEntity) {
            root.setRotX((float) Math.toRadians(-vehicle.pitch(partialTicks)));
            root.setRotZ((float) Math.toRadians(vehicle.roll(partialTicks)));
            return;
        }

        // Pitch and roll follow from the terrain heights sampled at the front, back, left and right of the car.
        double backValue = vehicle.backValue.getRenderValue(partialTicks);
        double frontValue = vehicle.frontValue.getRenderValue(partialTicks);
        double leftValue = vehicle.leftValue.getRenderValue(partialTicks);
        double rightValue = vehicle.rightValue.getRenderValue(partialTicks);
        Vector4f dimensions = vehicle.getCarDimensions();
        // Heights go in as x and the car's dimension components go in as z, so the front and back
        // pair sets pitch and the left and right pair sets roll.
        float pitch = (float) MathUtils.cosineFromPoints(new Vec3(frontValue, 0, dimensions.w()),
                new Vec3(backValue, 0, dimensions.w()), new Vec3(backValue, 0, dimensions.y()));
        float roll = (float) MathUtils.cosineFromPoints(new Vec3(rightValue, 0, dimensions.z()),
                new Vec3(leftValue, 0, dimensions.z()), new Vec3(leftValue, 0, dimensions.x()));
        // The sign comes from which end is higher. A front lower than the back keeps pitch
        // positive. The results are written back onto the entity, so rendering updates
        // vehicle.pitch and vehicle.roll.
        vehicle.pitch = frontValue < backValue ? pitch : -pitch;
        vehicle.roll = leftValue < rightValue ? roll : -roll;
        root.setRotX((float) Math.toRadians(-vehicle.pitch));
        root.setRotZ((float) Math.toRadians(vehicle.roll));
    }

    /**
     * Returns null when the model has no bone of that name. Every caller checks for this.
     */
    private static GeoBone bone(GeoModel<?> model, String name) {
        return model.getAnimationProcessor().getBone(name);
    }

    private static final class Door {
        private final int seatIndex;
        private final float openDegrees;
        private final String[] bones;

        private Door(int seatIndex, float openDegrees, String[] bones) {
            this.seatIndex = seatIndex;
            this.openDegrees = openDegrees;
            this.bones = bones;
        }

        /**
         * Gives null for an index outside the vehicle's seats, for example index 3 on a two-seat
         * vehicle.
         */
        private VehicleEntity.Seat getSeat(VehicleEntity vehicle) {
            return seatIndex >= 0 && seatIndex < vehicle.getSeatCount() ? vehicle.getSeat(seatIndex) : null;
        }
    }
}
