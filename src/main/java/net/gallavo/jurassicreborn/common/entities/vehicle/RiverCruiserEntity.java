/*
 * Models a floating six-seat boat on the shared vehicle base, replacing wheel ground-following
 * with buoyancy against the highest nearby water surface. findWaterSurface feeds both physics
 * steps: updateMotion damps drift and pulls the hull toward its waterline, and applyMovement turns
 * steering and throttle into yaw and a capped horizontal velocity. When no water is found, the
 * hull falls and input is ignored. On the client, tick adds bobbing pitch and roll, paddle sounds
 * and bow splashes, all scaled by speed.
 */
package net.gallavo.jurassicreborn.common.entities.vehicle;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.gallavo.jurassicreborn.common.items.ModItems;

public class RiverCruiserEntity extends VehicleEntity {
    public static final float MODEL_SCALE = 2.5F;
    public static final float MODEL_LIFT = 0.06F;
    /**
     * The hull settles this far below the detected water surface.
     */
    private static final double WATERLINE_OFFSET = 0.12D;
    /**
     * Caps horizontal blocks per tick in applyMovement and is also the divisor that normalises
     * speed to 0..1 for the visual effects in tick.
     */
    private static final double MAX_FORWARD_SPEED = 0.30D;

    public RiverCruiserEntity(EntityType<? extends VehicleEntity> entityType, Level level) {
        super(entityType, level);
        this.speedModifier = 0.0F;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void startSound() {
        // Stops any engine sound that is still playing and clears the reference, so the cruiser
        // has no engine loop.
        if (this.engineSound != null && !this.engineSound.isStopped()) {
            Minecraft.getInstance().getSoundManager().stop(this.engineSound);
        }

        this.engineSound = null;
    }

    @Override
    protected void dropFromLootTable(boolean wasRecentlyHit) {
        if (!this.level().isClientSide) {
            // Drops the cruiser's own item, only on the server.
            this.spawnAtLocation(ModItems.RIVER_CRUISER.get());
        }
    }

    @Override
    protected void doBlockCollisions() {
        // Block collisions are not applied to the cruiser.
    }

    @Override
    protected Seat[] createSeats() {
        float y = -0.365F;

        // Two rows of three seats share one height; x is ±0.9375 (1.875 × 0.5) or 0, and the third
        // argument is 0.75 for one row and -1.575 for the other.
        Seat frontLeft = new Seat(1.875F * 0.5F, y, 0.75F, 1.05F, 0.75F);
        Seat frontMiddle = new Seat(0.0F, y, 0.75F, 1.05F, 0.75F);
        Seat frontRight = new Seat(-1.875F * 0.5F, y, 0.75F, 1.05F, 0.75F);
        Seat rearLeft = new Seat(1.875F * 0.5F, y, -1.575F, 1.05F, 0.75F);
        Seat rearMiddle = new Seat(0.0F, y, -1.575F, 1.05F, 0.75F);
        Seat rearRight = new Seat(-1.875F * 0.5F, y, -1.575F, 1.05F, 0.75F);

        return new Seat[] {frontLeft, frontMiddle, frontRight, rearLeft, rearMiddle, rearRight};
    }

    @Override
    protected WheelData createWheels() {
        return new WheelData(2.875D, 3.375D, -2.875D, -3.375D);
    }

    @Override
    protected double calculateWheelHeight(double offsetX, boolean rightSide) {
        // Every wheel reports the entity's own Y, whatever the offset or side.
        return this.getY();
    }

    @Override
    protected void spawnWheelParticles() {
        // Splashes are spawned from the bow in tick().
    }

    @Override
    protected boolean shouldTyresRender() {
        return false;
    }

    @Override
    protected void updateMotion() {
        Vec3 motion = this.getDeltaMovement();
        double waterY = this.findWaterSurface();

        // NaN means none of the probes found water: the hull keeps 76% of its horizontal speed
        // each tick, falls by 0.08, and its spin decays.
        if (Double.isNaN(waterY)) {
            this.setDeltaMovement(motion.x * 0.76D, motion.y - 0.08D, motion.z * 0.76D);
            this.rotationDelta *= 0.7F;
            return;
        }

        double target = waterY - WATERLINE_OFFSET;
        // Damped spring toward the waterline, clamped to ±0.055 per tick. Example: surface 63.9
        // and Y 63.0 at rest give a target of 63.78, and 0.78 × 0.12 = 0.0936 clamps to 0.055.
        double springY = Mth.clamp((target - this.getY()) * 0.12D - motion.y * 0.34D, -0.055D, 0.055D);
        double verticalMotion = motion.y * 0.72D + springY;
        this.setDeltaMovement(motion.x * 0.91D, verticalMotion, motion.z * 0.91D);
    }

    @Override
    protected void applyMovement() {
        double waterY = this.findWaterSurface();
        if (Double.isNaN(waterY)) {
            // Out of water, steering and throttle are ignored and only the spin decays.
            this.rotationDelta *= 0.72F;
            return;
        }

        Vec3 motion = this.getDeltaMovement();
        double horizontalSpeed = motion.horizontalDistance();
        // Reverse thrust is half of forward thrust; holding neither key adds none.
        float acceleration = this.forward() ? 0.036F : (this.backward() ? -0.018F : 0.0F);

        if (this.left() && !this.right()) {
            // Turn rate grows with speed and is capped: at 0.30 speed the rate is 0.38 + 0.72 =
            // 1.1 degrees per tick. Holding both keys or neither lets the rate decay.
            this.rotationDelta -= 0.38F + (float) Math.min(0.75D, horizontalSpeed * 2.4D);
        } else if (this.right() && !this.left()) {
            this.rotationDelta += 0.38F + (float) Math.min(0.75D, horizontalSpeed * 2.4D);
        } else {
            this.rotationDelta *= 0.78F;
        }

        this.rotationDelta = Mth.clamp(this.rotationDelta, -1.85F, 1.85F);
        this.setYRot(this.getYRot() + this.rotationDelta);

        if (acceleration != 0.0F) {
            float yaw = this.getYRot() * Mth.DEG_TO_RAD;
            // Thrust points along the facing, using Minecraft's (-sin yaw, cos yaw) heading.
            motion = motion.add(Mth.sin(-yaw) * acceleration, 0.0D, Mth.cos(yaw) * acceleration);
        }

        double xz = Math.sqrt(motion.x * motion.x + motion.z * motion.z);
        // Scales x and z together so direction is kept. Example: (0.3, 0.4) has length 0.5, and a
        // scale of 0.6 gives (0.18, 0.24); y is untouched.
        if (xz > MAX_FORWARD_SPEED) {
            double scale = MAX_FORWARD_SPEED / xz;
            motion = new Vec3(motion.x * scale, motion.y, motion.z * scale);
        }

        this.setDeltaMovement(motion);
    }

    private double findWaterSurface() {
        int baseY = Mth.floor(this.getY());
        double found = Double.NaN;
        double side = 1.55D * MODEL_SCALE;
        double front = 1.65D * MODEL_SCALE;
        // Nine world-axis columns: the centre, four corners and four edge midpoints, 3.875 blocks
        // to the sides and 4.125 blocks fore and aft. They do not rotate with yaw.
        double[][] probes = {
                {0.0D, 0.0D},
                {side, front},
                {-side, front},
                {side, -front},
                {-side, -front},
                {side, 0.0D},
                {-side, 0.0D},
                {0.0D, front},
                {0.0D, -front}
        };

        for (double[] probe : probes) {
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                    Mth.floor(this.getX() + probe[0]),
                    baseY + 2,
                    Mth.floor(this.getZ() + probe[1]));

            // Scans six blocks from two above the entity's block to three below it, stopping at
            // the first water block from the top. The highest surface over all columns wins.
            for (int offsetY = 2; offsetY >= -3; offsetY--) {
                pos.setY(baseY + offsetY);
                FluidState state = this.level().getFluidState(pos);
                if (!state.is(FluidTags.WATER)) {
                    continue;
                }

                // The surface is the block's Y plus the fluid's own height within it.
                double surface = pos.getY() + state.getHeight(this.level(), pos);
                if (Double.isNaN(found) || surface > found) {
                    found = surface;
                }
                break;
            }
        }

        return found;
    }

    @Override
    public void tick() {
        // Effects below are client-only; the server runs only the superclass tick.
        super.tick();

        if (this.level().isClientSide) {
            boolean afloat = !Double.isNaN(this.findWaterSurface());
            if (afloat) {
                float speed = (float) Math.min(1.0D, this.getDeltaMovement().horizontalDistance() / MAX_FORWARD_SPEED);
                // The entity id shifts the phase, so different cruisers bob out of step.
                float swell = (float) Math.sin((this.tickCount + this.getId() * 0.37D) * 0.11D);
                float roll = (float) Math.sin((this.tickCount + this.getId() * 0.19D) * 0.075D);
                // Pitch and roll ease 8% per tick toward the swell, with amplitude growing with
                // speed.
                this.pitch = Mth.lerp(0.08F, this.pitch, swell * (0.45F + speed * 0.75F));
                this.roll = Mth.lerp(0.08F, this.roll, roll * (0.65F + speed * 0.9F));

                if (speed > 0.08F) {
                    // The paddle-sound interval shortens with speed: full speed gives 13 − 7 = 6
                    // ticks, and half speed gives 10.
                    if (this.tickCount % Math.max(5, 13 - Mth.floor(speed * 7.0F)) == 0) {
                        this.level().playLocalSound(this.getX(), this.getY() + 0.15D, this.getZ(), SoundEvents.BOAT_PADDLE_WATER,
                                SoundSource.NEUTRAL, 0.28F + speed * 0.42F, 0.82F + this.random.nextFloat() * 0.14F, false);
                    }

                    double yaw = Math.toRadians(this.getYRot());
                    // The bow point is 3.875 blocks ahead along the facing.
                    double bowX = this.getX() - Math.sin(yaw) * 1.55D * MODEL_SCALE;
                    double bowZ = this.getZ() + Math.cos(yaw) * 1.55D * MODEL_SCALE;
                    // One to four splashes per tick; full speed gives 1 + 3.
                    int particles = 1 + Mth.floor(speed * 3.0F);
                    for (int i = 0; i < particles; i++) {
                        // Spreads splashes up to ±1.25 blocks across the beam, perpendicular to
                        // the heading.
                        double side = (this.random.nextDouble() - 0.5D) * 1.0D * MODEL_SCALE;
                        double x = bowX + Math.cos(yaw) * side;
                        double z = bowZ + Math.sin(yaw) * side;
                        this.level().addParticle(ParticleTypes.SPLASH, x, this.getY() + 0.08D, z,
                                -Math.sin(yaw) * (0.03D + speed * 0.08D), 0.04D + this.random.nextDouble() * 0.06D,
                                Math.cos(yaw) * (0.03D + speed * 0.08D));
                    }
                }
            } else {
                // Off the water, pitch and roll fade by 10% per tick.
                this.pitch *= 0.9F;
                this.roll *= 0.9F;
            }
        }
    }

    @Override
    public void dropItems() {
        // The cruiser item is dropped in dropFromLootTable.
    }

    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity entity) {
        // Builds the standard add-entity spawn packet from this entity and its server tracker.
        return new ClientboundAddEntityPacket(this, entity);
    }
}
