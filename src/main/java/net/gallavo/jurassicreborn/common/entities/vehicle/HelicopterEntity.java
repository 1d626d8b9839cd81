package net.gallavo.jurassicreborn.common.entities.vehicle;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import net.gallavo.jurassicreborn.common.util.particles.ModParticles;

/**
 * A helicopter: its rotor spools up while a pilot sits in seat 0, and past the lift-off speed it
 * flies. The pilot's keys fly it forward or back and turn it; looking up climbs, looking down
 * sinks, and looking level hovers.
 */
public abstract class HelicopterEntity extends VehicleEntity {
    private static final EntityDataAccessor<Integer> RPM = SynchedEntityData.defineId(HelicopterEntity.class, EntityDataSerializers.INT);
    /** Rotor turn per tick at full speed, in radians. */
    private static final float ROTOR_SPIN = 0.9F;
    private final float width;
    private final float height;
    private final float rotorRadius;
    private final int maxRpm;
    private final int rpmPerSecond;
    private final int liftOffRpm;
    private final int climbSpeed;
    /** Rotor angle in radians. */
    public double rotAmount;
    /** 0 with the weight on the gear, 1 once airborne; the gear hangs lower as it grows. */
    public float gearLift;

    /**
     * @param width        box width
     * @param height       box height
     * @param rotorRadius  how far the rotor's downwash reaches
     * @param maxRpm       full rotor speed
     * @param rpmPerSecond how fast the rotor spools up and down
     * @param liftOffRpm   rotor speed from which the helicopter flies
     * @param climbSpeed   blocks per second up or down
     */
    public HelicopterEntity(EntityType<? extends VehicleEntity> type, Level level, float width, float height, float rotorRadius, int maxRpm, int rpmPerSecond, int liftOffRpm, int climbSpeed) {
        super(type, level);
        this.width = width;
        this.height = height;
        this.rotorRadius = rotorRadius;
        this.maxRpm = maxRpm;
        this.rpmPerSecond = rpmPerSecond;
        this.liftOffRpm = liftOffRpm;
        this.climbSpeed = climbSpeed;
        refreshDimensions();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(RPM, 0);
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        // The constructor refreshes once the sizes are set; before that the type's size stands.
        return width > 0.0F ? EntityDimensions.fixed(width, height) : super.getDimensions(pose);
    }

    public int getRpm() {
        return entityData.get(RPM);
    }

    private boolean flying() {
        return getRpm() >= liftOffRpm;
    }

    @Override
    public void tick() {
        if (!level().isClientSide) {
            int step = rpmPerSecond / 20;
            int rpm = getControllingPassenger() != null ? Math.min(maxRpm, getRpm() + step) : Math.max(0, getRpm() - step);
            entityData.set(RPM, rpm);
        }
        super.tick();
        rotAmount = (rotAmount + ROTOR_SPIN * getRpm() / maxRpm) % (Math.PI * 2.0D);
        gearLift = Mth.clamp(gearLift + (onGround() ? -0.05F : 0.05F), 0.0F, 1.0F);
        // Nose down flying forward, up flying back; leaning into turns.
        float targetPitch = flying() && !onGround() ? (forward() ? 10.0F : backward() ? -10.0F : 0.0F) : 0.0F;
        pitch = Mth.lerp(0.1F, pitch, targetPitch);
        roll = Mth.lerp(0.1F, roll, rotationDelta * 4.0F);
        if (level().isClientSide && getRpm() > 0)
            spawnRotorParticles();
    }

    /** Exhaust from the engine, and dust blown up from the ground within the rotor's reach. */
    private void spawnRotorParticles() {
        level().addParticle(ModParticles.HELICOPTER_ENGINE.get(), getX(), getY() + height, getZ(), 0.0D, 0.05D, 0.0D);
        for (int dy = 0; dy <= rotorRadius; dy++) {
            if (!level().getBlockState(blockPosition().below(dy + 1)).isAir()) {
                double angle = random.nextDouble() * Math.PI * 2.0D;
                double x = getX() + Math.cos(angle) * rotorRadius;
                double z = getZ() + Math.sin(angle) * rotorRadius;
                level().addParticle(ModParticles.HELICOPTER_GROUND.get(), x, getY() - dy, z, Math.cos(angle) * 0.2D, 0.02D, Math.sin(angle) * 0.2D);
                break;
            }
        }
    }

    /** Without enough rotor speed it falls, slowed by what lift the rotor gives. */
    @Override
    protected void updateMotion() {
        Vec3 motion = getDeltaMovement();
        if (flying()) {
            setDeltaMovement(motion.x * 0.95D, motion.y * 0.8D, motion.z * 0.95D);
        } else {
            double lift = (double) getRpm() / liftOffRpm;
            setDeltaMovement(motion.x * 0.9D, motion.y * 0.98D - 0.08D * (1.0D - lift), motion.z * 0.9D);
        }
    }

    @Override
    protected void applyMovement() {
        LivingEntity pilot = getControllingPassenger();
        if (!flying() || pilot == null) {
            rotationDelta *= 0.8F;
            return;
        }
        rotationDelta = left() == right() ? rotationDelta * 0.8F : left() ? -3.0F : 3.0F;
        setYRot(getYRot() + rotationDelta);
        double push = forward() ? 0.05D : backward() ? -0.025D : 0.0D;
        Vec3 motion = getDeltaMovement().add(facing().scale(push));
        double top = topSpeed();
        double xz = motion.horizontalDistance();
        if (xz > top)
            motion = new Vec3(motion.x * top / xz, motion.y, motion.z * top / xz);
        // The pilot's pitch sets the climb: 30 degrees up or down is the full rate.
        double climb = Mth.clamp(-pilot.getXRot() / 30.0F, -1.0F, 1.0F) * climbSpeed / 20.0D;
        setDeltaMovement(motion.x, climb, motion.z);
    }
}
