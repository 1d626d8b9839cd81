/*
 * Opens and closes a park gate on the server when a non-spectator player or a vehicle that is not
 * removed is inside a box around the gate's center, and animates it on the client. Each server
 * tick refreshes a hold-open countdown from that traffic, steps serverOpenTicks one tick toward 0
 * or OPEN_TICKS, and writes the OPEN state through ParkGateBlock when the wanted state differs.
 * Each client tick eases clientOpenProgress toward the OPEN state and spawns flame particles on
 * the towers. Vehicle code can call shouldStopTourVehicle, which scans blocks ahead of a vehicle
 * for aligned gates that are not yet nearly open. The server counters go into saved and synced
 * NBT, and loading also seeds the client progress from them.
 */
package net.gallavo.jurassicreborn.common.blocks.parkBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;
import net.gallavo.jurassicreborn.common.entities.vehicle.VehicleEntity;

import org.jetbrains.annotations.Nullable;

public class ParkGateBlockEntity extends BlockEntity {

    /**
     * Length of a full swing in ticks; both sides move by one step per tick, so a swing takes six
     * seconds at the standard 20 ticks per second.
     */
    public static final int OPEN_TICKS = 120;
    public static final float MODEL_SCALE = 2.5F;
    /**
     * Distance from the anchor block's center to the gate center, measured toward the facing's
     * clockwise side in gateCenter.
     */
    public static final double CENTER_OFFSET = 5.0;

    /**
     * How long the gate keeps wanting to be open after the last traffic leaves the detection box.
     */
    private static final int HOLD_OPEN_TICKS = 30;
    private static final double APPROACH_DISTANCE = 10.0;
    /**
     * GATE_HALF_WIDTH is the detection box's half extent across the facing axis and
     * APPROACH_DISTANCE its half extent along it, while the two VEHICLE_STOP values bound
     * shouldStopTourVehicle.
     */
    private static final double GATE_HALF_WIDTH = 7.5;
    private static final double DETECTION_HEIGHT = 7.0;
    private static final double VEHICLE_STOP_DISTANCE = 8.5;
    private static final double VEHICLE_STOP_LATERAL = 9.0;

    /**
     * Server open amount in ticks, kept within 0..OPEN_TICKS and saved as OpenTicks.
     */
    private int serverOpenTicks;
    private int holdOpenTicks;
    /**
     * Client progress in 0..1, with the previous tick's value kept beside it for frame
     * interpolation.
     */
    private float clientOpenProgress;
    private float clientPrevOpenProgress;
    /**
     * Not saved, so ensureStructure runs again on the first server tick after each load.
     */
    private boolean structureChecked;

    public ParkGateBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PARK_GATE_BLOCK_ENTITY.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, ParkGateBlockEntity gate) {
        // Any other block would lack the OPEN and FACING properties that getValue reads below, and
        // getValue throws on a missing property.
        if (!(state.getBlock() instanceof ParkGateBlock)) return;

        if (level.isClientSide) {
            // The previous value must be stored before stepping, or getOpenProgress would
            // interpolate between two equal values.
            gate.clientPrevOpenProgress = gate.clientOpenProgress;
            float target = state.getValue(ParkGateBlock.OPEN) ? 1.0F : 0.0F;
            float step = 1.0F / OPEN_TICKS;
            // The inner clamp moves at most 1/120 toward the target, for example 0.5 to about
            // 0.5083, and lands exactly on the target once it is closer than one step.
            gate.clientOpenProgress = Mth.clamp(
                    gate.clientOpenProgress + Mth.clamp(target - gate.clientOpenProgress, -step, step),
                    0.0F,
                    1.0F);
            // Flames are spawned on every client tick, whether the gate is open or closed.
            gate.spawnFireParticles(level, state);
            return;
        }

        if (!gate.structureChecked) {
            ParkGateBlock.ensureStructure(level, pos, state);
            gate.structureChecked = true;
        }

        // Traffic resets the countdown to 30 each tick, and it only runs down once the box is
        // empty, so the gate wants to be open until 30 ticks after traffic leaves.
        if (gate.hasApproachingTraffic(level, state)) {
            gate.holdOpenTicks = HOLD_OPEN_TICKS;
        } else if (gate.holdOpenTicks > 0) {
            gate.holdOpenTicks--;
        }

        // The wanted state follows the countdown, not serverOpenTicks, so OPEN flips at once while
        // the counter moves one tick at a time.
        boolean shouldOpen = gate.holdOpenTicks > 0;
        if (shouldOpen) {
            gate.serverOpenTicks = Math.min(OPEN_TICKS, gate.serverOpenTicks + 1);
        } else {
            gate.serverOpenTicks = Math.max(0, gate.serverOpenTicks - 1);
        }

        // The block state is written only on a change, not on every tick; setChanged marks the
        // counters for saving.
        if (state.getValue(ParkGateBlock.OPEN) != shouldOpen) {
            ParkGateBlock.setOpenForStructure(level, pos, state, shouldOpen);
            gate.setChanged();
        }
    }

    /**
     * There are 14 flame spots: two towers 4.55 to either side of the center, each with a spot in
     * front of and behind the gate at three heights, plus one on top at 12.95.
     */
    private void spawnFireParticles(Level level, BlockState state) {
        Direction facing = state.getValue(ParkGateBlock.FACING);
        Direction right = facing.getClockWise();
        Vec3 center = gateCenter(worldPosition, facing);

        double[] towerOffsets = new double[] { -4.55, 4.55 };
        double[] heights = new double[] { 3.65, 6.25, 9.85 };

        for (double towerOffset : towerOffsets) {
            for (double height : heights) {
                spawnFlame(level, center, facing, right, towerOffset, height, -0.95);
                spawnFlame(level, center, facing, right, towerOffset, height, 0.95);
            }

            spawnFlame(level, center, facing, right, towerOffset, 12.95, 0.0);
        }
    }

    private static void spawnFlame(
            Level level,
            Vec3 center,
            Direction facing,
            Direction right,
            double lateral,
            double height,
            double depth) {
        // Each spot emits on about 22 percent of client ticks, and about 18 percent of those also
        // add smoke slightly higher.
        if (level.random.nextFloat() > 0.22F) return;

        // Lateral moves along the clockwise side and depth moves along the facing; only the
        // horizontal steps of the directions are used.
        double x = center.x + right.getStepX() * lateral + facing.getStepX() * depth;
        double y = worldY(center, height);
        double z = center.z + right.getStepZ() * lateral + facing.getStepZ() * depth;
        double jitterX = (level.random.nextDouble() - 0.5) * 0.18;
        double jitterZ = (level.random.nextDouble() - 0.5) * 0.18;

        level.addParticle(ParticleTypes.FLAME, x + jitterX, y, z + jitterZ, 0.0, 0.018, 0.0);
        if (level.random.nextFloat() < 0.18F) {
            level.addParticle(ParticleTypes.SMOKE, x + jitterX, y + 0.12, z + jitterZ, 0.0, 0.025, 0.0);
        }
    }

    private static double worldY(Vec3 center, double height) {
        return center.y + height;
    }

    /**
     * Players are checked first; vehicles are only queried when the box holds no player.
     */
    private boolean hasApproachingTraffic(Level level, BlockState state) {
        AABB box = detectionBox(state);

        if (!level.getEntitiesOfClass(Player.class, box, p -> !p.isSpectator()).isEmpty()) {
            return true;
        }

        return !level.getEntitiesOfClass(VehicleEntity.class, box, vehicle -> !vehicle.isRemoved()).isEmpty();
    }

    private AABB detectionBox(BlockState state) {
        Direction facing = state.getValue(ParkGateBlock.FACING);
        Vec3 center = gateCenter(worldPosition, facing);

        // For a north-facing gate (Z axis) the box reaches 7.5 to each side in x and 10 in z, so
        // it is 15 by 20 blocks and spans from one block below the anchor to 7 above.
        double xRadius = facing.getAxis() == Direction.Axis.Z ? GATE_HALF_WIDTH : APPROACH_DISTANCE;
        double zRadius = facing.getAxis() == Direction.Axis.X ? GATE_HALF_WIDTH : APPROACH_DISTANCE;

        return new AABB(
                center.x - xRadius,
                worldPosition.getY() - 1.0,
                center.z - zRadius,
                center.x + xRadius,
                worldPosition.getY() + DETECTION_HEIGHT,
                center.z + zRadius);
    }

    /**
     * The client interpolates between the last two ticks; the server returns the tick ratio, so 60
     * ticks gives 0.5.
     */
    public float getOpenProgress(float partialTick) {
        if (level != null && level.isClientSide) {
            return Mth.lerp(partialTick, clientPrevOpenProgress, clientOpenProgress);
        }

        return serverOpenTicks / (float) OPEN_TICKS;
    }

    /**
     * Passage counts as ready at 116 of 120 ticks on the server, or at progress of about 0.967 on
     * the client.
     */
    public boolean isPassageReady() {
        if (level != null && level.isClientSide) {
            return clientOpenProgress >= (float) (OPEN_TICKS - 4) / OPEN_TICKS;
        }

        return serverOpenTicks >= OPEN_TICKS - 4;
    }

    /**
     * For a north-facing anchor the clockwise side is east, so the center sits 5 blocks east of
     * the anchor block's center, at the anchor's y.
     */
    public static Vec3 gateCenter(BlockPos anchor, Direction facing) {
        Direction right = facing.getClockWise();
        return new Vec3(
                anchor.getX() + 0.5 + right.getStepX() * CENTER_OFFSET,
                anchor.getY(),
                anchor.getZ() + 0.5 + right.getStepZ() * CENTER_OFFSET);
    }

    /**
     * The scan covers 0..11 blocks forward, from ceil(8.5 + 2), and -15..15 blocks sideways, from
     * ceil(15), at four heights from one below the vehicle to two above. It returns true at the
     * first qualifying gate that is not ready.
     */
    public static boolean shouldStopTourVehicle(Level level, VehicleEntity vehicle) {
        Vec3 motion = vehicle.getDeltaMovement();
        double horizontalSpeed = Math.sqrt(motion.x * motion.x + motion.z * motion.z);

        double fx;
        double fz;
        if (horizontalSpeed > 0.0001) {
            fx = motion.x / horizontalSpeed;
            fz = motion.z / horizontalSpeed;
        } else {
            // A vehicle that is almost still uses its yaw instead, so yaw 0 gives the forward
            // vector (0, 1), which is +z.
            double yaw = Math.toRadians(vehicle.getYRot());
            fx = -Math.sin(yaw);
            fz = Math.cos(yaw);
        }

        // (fz, -fx) is perpendicular to forward; side takes its absolute value below, so which
        // side counts as right does not matter.
        double rx = fz;
        double rz = -fx;
        int scanForward = Mth.ceil(VEHICLE_STOP_DISTANCE + 2.0);
        int scanLateral = Mth.ceil(GATE_HALF_WIDTH * 2.0);

        for (int forward = 0; forward <= scanForward; forward++) {
            for (int lateral = -scanLateral; lateral <= scanLateral; lateral++) {
                int x = Mth.floor(vehicle.getX() + fx * forward + rx * lateral);
                int z = Mth.floor(vehicle.getZ() + fz * forward + rz * lateral);
                int baseY = Mth.floor(vehicle.getY());

                for (int dy = -1; dy <= 2; dy++) {
                    BlockPos pos = new BlockPos(x, baseY + dy, z);
                    BlockEntity be = level.getBlockEntity(pos);
                    if (!(be instanceof ParkGateBlockEntity gate)) continue;

                    BlockState state = level.getBlockState(pos);
                    if (!(state.getBlock() instanceof ParkGateBlock)) continue;

                    Direction gateFacing = state.getValue(ParkGateBlock.FACING);
                    // Only gates roughly aligned with the direction of travel can stop the vehicle.
                    double gateAlignment = Math.abs(fx * gateFacing.getStepX() + fz * gateFacing.getStepZ());
                    // The alignment is the absolute cosine between travel and facing, so 0.55
                    // accepts gates within about 56.6 degrees of head-on in either direction.
                    if (gateAlignment < 0.55) continue;

                    Vec3 center = gateCenter(pos, gateFacing);
                    Vec3 toGate = center.subtract(vehicle.position());
                    // A gate counts if its center lies from 0.5 behind to 8.5 ahead of the vehicle
                    // and within 9 to the side.
                    double ahead = toGate.x * fx + toGate.z * fz;
                    double side = Math.abs(toGate.x * rx + toGate.z * rz);
                    if (ahead < -0.5 || ahead > VEHICLE_STOP_DISTANCE || side > VEHICLE_STOP_LATERAL) continue;

                    if (!gate.isPassageReady()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        // Only the server counters are stored; client progress is rebuilt from OpenTicks when
        // loading.
        tag.putInt("OpenTicks", serverOpenTicks);
        tag.putInt("HoldOpenTicks", holdOpenTicks);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // Loaded values are forced into range, and a negative hold count becomes 0.
        serverOpenTicks = Mth.clamp(tag.getInt("OpenTicks"), 0, OPEN_TICKS);
        holdOpenTicks = Math.max(0, tag.getInt("HoldOpenTicks"));
        // Setting the previous value equal to the current one stops the next frame from
        // interpolating from a stale value.
        clientOpenProgress = serverOpenTicks / (float) OPEN_TICKS;
        clientPrevOpenProgress = clientOpenProgress;
    }

    @Nullable
    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        // Clients receive the same OpenTicks and HoldOpenTicks data that is saved to disk.
        return saveWithoutMetadata(getLevel().registryAccess());
    }

    /**
     * The render box reaches 11.5 blocks each way from the gate center and 18 above the anchor,
     * well beyond the single block. It falls back to SOUTH if the state has no FACING.
     */
    public AABB getRenderBoundingBox() {
        BlockState state = getBlockState();
        Direction facing = state.hasProperty(ParkGateBlock.FACING) ? state.getValue(ParkGateBlock.FACING) : Direction.SOUTH;
        Vec3 center = gateCenter(worldPosition, facing);
        return new AABB(
                center.x - 11.5,
                worldPosition.getY() - 1.0,
                center.z - 11.5,
                center.x + 11.5,
                worldPosition.getY() + 18.0,
                center.z + 11.5);
    }
}
