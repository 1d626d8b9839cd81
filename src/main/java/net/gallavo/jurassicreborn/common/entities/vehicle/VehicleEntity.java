package net.gallavo.jurassicreborn.common.entities.vehicle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.gallavo.jurassicreborn.client.render.entity.vehicle.VehicleEngineSound;
import net.gallavo.jurassicreborn.common.util.particles.ModParticles;

import org.joml.Vector4f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A rideable vehicle with numbered seats (seat 0 drives), four wheels, health and land driving.
 * Subclasses give the seat layout and wheel geometry, and may replace the motion hooks.
 */
public abstract class VehicleEntity extends Entity implements GeoEntity {
    private static final EntityDataAccessor<Byte> CONTROL_STATE = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Float> HEALTH = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.FLOAT);
    /** The renderer's crack stages assume this maximum. */
    public static final float MAX_HEALTH = 40.0F;
    private static final byte FORWARD = 1;
    private static final byte BACKWARD = 2;
    private static final byte LEFT = 4;
    private static final byte RIGHT = 8;
    private static final int TRACK_LIFETIME = 100;
    private static final float WHEEL_RADIUS = 0.4F;

    /** Extra top speed as a share of the base; subclasses overwrite it after this constructor. */
    protected float speedModifier = 0.5F;
    /** Yaw change of the last tick, in degrees. */
    protected float rotationDelta;
    public InterpValue backValue = new InterpValue(this, 0.25D);
    public InterpValue frontValue = new InterpValue(this, 0.25D);
    public InterpValue leftValue = new InterpValue(this, 0.25D);
    public InterpValue rightValue = new InterpValue(this, 0.25D);
    public InterpValue steerAmount = new InterpValue(this, 0.25D);
    public float wheelRotation;
    public float wheelRotateAmount;
    public float pitch;
    public float roll;
    private float prevPitch;
    private float prevRoll;
    private final Seat[] seats;
    private final Entity[] occupants;
    private final WheelData wheels;
    protected final List<Wheel> allWheels = new ArrayList<>();
    /** Tyre marks per wheel, which the renderer draws; kept on the client only. */
    @SuppressWarnings("unchecked")
    public final List<WheelParticleData>[] wheelDataList = new List[4];
    private int boardingSeat = -1;
    /** The engine loop while someone drives; client only. */
    @OnlyIn(Dist.CLIENT)
    protected VehicleEngineSound engineSound;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public VehicleEntity(EntityType<? extends VehicleEntity> type, Level level) {
        super(type, level);
        seats = createSeats();
        occupants = new Entity[seats.length];
        for (Seat seat : seats)
            seat.interpValue = new InterpValue(this, 0.2D);
        wheels = createWheels();
        allWheels.add(new Wheel(0, wheels.leftX, wheels.frontZ));
        allWheels.add(new Wheel(1, wheels.rightX, wheels.frontZ));
        allWheels.add(new Wheel(2, wheels.leftX, wheels.backZ));
        allWheels.add(new Wheel(3, wheels.rightX, wheels.backZ));
        for (int i = 0; i < 4; i++)
            wheelDataList[i] = new ArrayList<>();
    }

    protected abstract Seat[] createSeats();

    protected abstract WheelData createWheels();

    /** Drops the vehicle's item when it is destroyed. */
    protected abstract void dropFromLootTable(boolean causedByPlayer);

    /** Drops whatever the vehicle carries when it is destroyed. */
    public abstract void dropItems();

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(CONTROL_STATE, (byte) 0);
        builder.define(HEALTH, MAX_HEALTH);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", getHealth());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health"))
            entityData.set(HEALTH, tag.getFloat("Health"));
    }

    @Override
    public void tick() {
        super.tick();
        prevPitch = pitch;
        prevRoll = roll;
        // The driver's movement input becomes the synched control state on the server and on the
        // driver's own client, which moves the vehicle itself without waiting for the server.
        if (getControllingPassenger() instanceof Player driver && (!level().isClientSide || driver.isLocalPlayer()))
            setControlState(controlsOf(driver));
        if (level().isClientSide && getControllingPassenger() != null)
            startSound();
        if (shouldStopUpdates())
            return;
        updateMotion();
        applyMovement();
        Vec3 before = position();
        move(MoverType.SELF, getDeltaMovement());
        if (onGround())
            setDeltaMovement(getDeltaMovement().x, 0.0D, getDeltaMovement().z);
        doBlockCollisions();
        recordWheelTravel(position().subtract(before).horizontalDistance());
        for (int i = 0; i < 4; i++) {
            List<WheelParticleData> removed = new ArrayList<>();
            wheelDataList[i].forEach(w -> w.onUpdate(removed));
            wheelDataList[i].removeAll(removed);
        }
        updateWheelParticlesForCurrentPosition();
        allWheels.forEach(this::processWheel);
        spawnWheelParticles();
        setWheelTarget(frontValue, calculateWheelHeight(wheels.frontZ, false));
        setWheelTarget(backValue, calculateWheelHeight(wheels.backZ, false));
        setWheelTarget(leftValue, calculateWheelHeight(wheels.leftX, true));
        setWheelTarget(rightValue, calculateWheelHeight(wheels.rightX, true));
    }

    private void setWheelTarget(InterpValue value, double height) {
        // The first tick places the wheels at once instead of easing up from zero.
        if (tickCount <= 1)
            value.reset(height);
        else
            value.setTarget(height);
    }

    private static byte controlsOf(Player driver) {
        int state = 0;
        if (driver.zza > 0)
            state |= FORWARD;
        else if (driver.zza < 0)
            state |= BACKWARD;
        if (driver.xxa > 0)
            state |= LEFT;
        else if (driver.xxa < 0)
            state |= RIGHT;
        return (byte) state;
    }

    /** Starts the engine loop unless it is running already. */
    @OnlyIn(Dist.CLIENT)
    public void startSound() {
        if (engineSound == null || engineSound.isStopped()) {
            engineSound = new VehicleEngineSound(this);
            Minecraft.getInstance().getSoundManager().play(engineSound);
        }
    }

    /** While true, tick skips the vehicle's own driving, e.g. while a rail moves it. */
    protected boolean shouldStopUpdates() {
        return false;
    }

    /** Gravity and rolling drag. */
    protected void updateMotion() {
        Vec3 motion = getDeltaMovement();
        double drag = onGround() ? 0.9D : 0.98D;
        setDeltaMovement(motion.x * drag, isNoGravity() ? motion.y * drag : motion.y - 0.08D, motion.z * drag);
    }

    /**
     * The keys push the car along its facing and steer it about its back axle, only on the
     * ground. Steering follows the rolling direction and needs the car to be moving.
     */
    protected void applyMovement() {
        if (!onGround()) {
            rotationDelta *= 0.8F;
            return;
        }
        Vec3 motion = getDeltaMovement();
        Vec3 facing = facing();
        double along = motion.x * facing.x + motion.z * facing.z;
        double top = topSpeed();
        if (forward() && !backward())
            along = Math.min(top, along + 0.04D);
        else if (backward() && !forward())
            along = Math.max(-top * 0.5D, along - 0.04D);
        float steer = left() == right() ? 0.0F : left() ? -4.0F : 4.0F;
        rotationDelta = steer * (float) Mth.clamp(along / top * 2.0D, -1.0D, 1.0D);
        if (rotationDelta != 0.0F) {
            Vec2 pivot = getBackWheelRotationPoint();
            Vec3 pivotBefore = toWorld(pivot.x, 0.0D, pivot.y);
            setYRot(getYRot() + rotationDelta);
            setPos(position().add(pivotBefore.subtract(toWorld(pivot.x, 0.0D, pivot.y))));
        }
        facing = facing();
        setDeltaMovement(facing.x * along, motion.y, facing.z * along);
    }

    /** Top speed along the facing, in blocks per tick. */
    protected double topSpeed() {
        return getSpeed().modifier * 0.2D * (1.0D + speedModifier);
    }

    /** Yaw 0 faces +Z. */
    protected Vec3 facing() {
        float yaw = getYRot() * Mth.DEG_TO_RAD;
        return new Vec3(-Mth.sin(yaw), 0.0D, Mth.cos(yaw));
    }

    /** Vehicle-local x (left), y and z (forward) to world coordinates. */
    private Vec3 toWorld(double x, double y, double z) {
        float yaw = getYRot() * Mth.DEG_TO_RAD;
        double cos = Mth.cos(yaw);
        double sin = Mth.sin(yaw);
        return new Vec3(getX() + x * cos - z * sin, getY() + y, getZ() + x * sin + z * cos);
    }

    /** Local (x, z) of the middle of the back axle, which stays put while the car turns. */
    public Vec2 getBackWheelRotationPoint() {
        return new Vec2((float) (wheels.leftX + wheels.rightX) / 2.0F, (float) wheels.backZ);
    }

    /** Runs the effects of the blocks the vehicle is inside. */
    protected void doBlockCollisions() {
        AABB box = getBoundingBox().inflate(-1.0E-7D);
        BlockPos min = BlockPos.containing(box.minX, box.minY, box.minZ);
        BlockPos max = BlockPos.containing(box.maxX, box.maxY, box.maxZ);
        for (BlockPos pos : BlockPos.betweenClosed(min, max))
            level().getBlockState(pos).entityInside(level(), pos, this);
    }

    /**
     * Height of the ground under a point on the vehicle's centre line: offset along its length,
     * or across it when sideways.
     */
    protected double calculateWheelHeight(double offset, boolean sideways) {
        Vec3 point = sideways ? toWorld(offset, 0.0D, 0.0D) : toWorld(0.0D, 0.0D, offset);
        return groundHeight(point);
    }

    private double groundHeight(Vec3 point) {
        BlockPos top = BlockPos.containing(point.x, point.y + 1.0D, point.z);
        for (int dy = 0; dy <= 3; dy++) {
            BlockPos pos = top.below(dy);
            if (!level().getBlockState(pos).getCollisionShape(level(), pos).isEmpty())
                return pos.getY() + 1.0D;
        }
        return point.y;
    }

    /** Turns the distance rolled into wheel spin, backwards while rolling backwards. */
    protected void recordWheelTravel(double horizontalDistance) {
        Vec3 motion = getDeltaMovement();
        Vec3 facing = facing();
        float sign = motion.x * facing.x + motion.z * facing.z < 0.0D ? -1.0F : 1.0F;
        wheelRotateAmount = (float) horizontalDistance / WHEEL_RADIUS * sign;
        // Wrapped at two turns; the renderer halves the angle, so one rendered turn.
        wheelRotation = (wheelRotation + wheelRotateAmount) % (Mth.PI * 4.0F);
    }

    /** Puts each wheel at its place for the vehicle's current position and yaw. */
    protected void updateWheelParticlesForCurrentPosition() {
        for (Wheel wheel : allWheels)
            wheel.position = toWorld(wheel.offsetX, 0.0D, wheel.offsetZ);
    }

    /** A wheel that rolled on the ground since last time leaves a track mark on the client. */
    protected void processWheel(Wheel wheel) {
        wheel.rolled = wheel.position != null && wheel.lastPosition != null && onGround()
                && wheel.position.distanceToSqr(wheel.lastPosition) > 1.0E-4D;
        if (wheel.rolled && shouldTyresRender() && level().isClientSide)
            wheelDataList[wheel.index].add(new WheelParticleData(wheel.position));
        wheel.lastPosition = wheel.position;
    }

    /** Wheels rolling through water throw up spray (a client effect). */
    protected void spawnWheelParticles() {
        if (!level().isClientSide)
            return;
        for (Wheel wheel : allWheels) {
            Vec3 at = wheel.position;
            if (wheel.rolled && level().getFluidState(BlockPos.containing(at.x, at.y, at.z)).is(FluidTags.WATER))
                level().addParticle(ModParticles.WASHING_DROPLET.get(), at.x, at.y + 0.2D, at.z, (random.nextDouble() - 0.5D) * 0.2D, 0.25D, (random.nextDouble() - 0.5D) * 0.2D);
        }
    }

    protected boolean shouldTyresRender() {
        return true;
    }

    // ---- input

    public byte getControlState() {
        return entityData.get(CONTROL_STATE);
    }

    public void setControlState(byte state) {
        entityData.set(CONTROL_STATE, state);
    }

    public boolean forward() {
        return (getControlState() & FORWARD) != 0;
    }

    public boolean backward() {
        return (getControlState() & BACKWARD) != 0;
    }

    public boolean left() {
        return (getControlState() & LEFT) != 0;
    }

    public boolean right() {
        return (getControlState() & RIGHT) != 0;
    }

    /** Vehicles drive at the middle setting; a tour rail may pick another. */
    public Speed getSpeed() {
        return Speed.MEDIUM;
    }

    // ---- health

    public float getHealth() {
        return entityData.get(HEALTH);
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved() || isInvulnerable())
            return false;
        entityData.set(HEALTH, getHealth() - amount);
        if (getHealth() <= 0.0F) {
            dropFromLootTable(source.getEntity() instanceof Player);
            dropItems();
            discard();
        }
        return true;
    }

    // ---- seats

    public int getSeatCount() {
        return seats.length;
    }

    public Seat getSeat(int index) {
        return seats[index];
    }

    public Entity getEntityInSeat(int index) {
        return occupants[index];
    }

    private int seatOf(Entity entity) {
        for (int i = 0; i < occupants.length; i++)
            if (occupants[i] == entity)
                return i;
        return -1;
    }

    @Override
    public LivingEntity getControllingPassenger() {
        return occupants.length > 0 && occupants[0] instanceof LivingEntity driver ? driver : null;
    }

    /** A player boards into the nearest empty seat. */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (player.isSecondaryUseActive() || hasPassenger(player))
            return InteractionResult.PASS;
        int nearest = -1;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < seats.length; i++) {
            double distance = seats[i].getPos(this).distanceToSqr(player.position());
            if (occupants[i] == null && distance < best) {
                best = distance;
                nearest = i;
            }
        }
        if (nearest < 0)
            return InteractionResult.PASS;
        if (level().isClientSide)
            return InteractionResult.SUCCESS;
        boardingSeat = nearest;
        boolean boarded = player.startRiding(this);
        boardingSeat = -1;
        return boarded ? InteractionResult.CONSUME : InteractionResult.PASS;
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        return seatOf(null) >= 0;
    }

    @Override
    protected void addPassenger(Entity passenger) {
        super.addPassenger(passenger);
        int seat = boardingSeat >= 0 && occupants[boardingSeat] == null ? boardingSeat : seatOf(null);
        if (seat >= 0)
            occupants[seat] = passenger;
    }

    @Override
    protected void removePassenger(Entity passenger) {
        super.removePassenger(passenger);
        int seat = seatOf(passenger);
        if (seat >= 0)
            occupants[seat] = null;
    }

    @Override
    protected void positionRider(Entity passenger, Entity.MoveFunction callback) {
        int seat = seatOf(passenger);
        if (seat < 0) {
            super.positionRider(passenger, callback);
            return;
        }
        Vec3 pos = seats[seat].getPos(this);
        callback.accept(passenger, pos.x, pos.y, pos.z);
    }

    // ---- rendering

    /** No controllers: the renderer poses every bone from the vehicle's state. */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /** Wheel offsets: left x, front z, right x, back z. */
    public Vector4f getCarDimensions() {
        return new Vector4f((float) wheels.leftX, (float) wheels.frontZ, (float) wheels.rightX, (float) wheels.backZ);
    }

    public float pitch(float partialTicks) {
        return Mth.lerp(partialTicks, prevPitch, pitch);
    }

    public float roll(float partialTicks) {
        return Mth.lerp(partialTicks, prevRoll, roll);
    }

    /**
     * A seat's place on the vehicle (x to the left, z forward). The last two values size the
     * seat's box; players board the nearest seat here, so they are not needed.
     */
    public static class Seat {
        private final float x;
        private final float y;
        private final float z;
        private InterpValue interpValue;

        public Seat(float x, float y, float z, float width, float height) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        /** The seat's door angle, eased by the renderer. */
        public InterpValue getInterpValue() {
            return interpValue;
        }

        public Vec3 getPos(VehicleEntity vehicle) {
            return vehicle.toWorld(x, y, z);
        }
    }

    /** Wheel offsets: the left and right wheels' x, and the front and back axles' z. */
    public static class WheelData {
        private final double leftX;
        private final double frontZ;
        private final double rightX;
        private final double backZ;

        public WheelData(double leftX, double frontZ, double rightX, double backZ) {
            this.leftX = leftX;
            this.frontZ = frontZ;
            this.rightX = rightX;
            this.backZ = backZ;
        }
    }

    /** One wheel: 0 front left, 1 front right, 2 back left, 3 back right. */
    public static class Wheel {
        final int index;
        final double offsetX;
        final double offsetZ;
        Vec3 position;
        Vec3 lastPosition;
        boolean rolled;

        Wheel(int index, double offsetX, double offsetZ) {
            this.index = index;
            this.offsetX = offsetX;
            this.offsetZ = offsetZ;
        }
    }

    /** A tyre mark left where a wheel rolled; it fades after a while. */
    public static class WheelParticleData {
        public final Vec3 position;
        private int age;

        public WheelParticleData(Vec3 position) {
            this.position = position;
        }

        public void onUpdate(List<WheelParticleData> removed) {
            if (++age >= TRACK_LIFETIME)
                removed.add(this);
        }

        /** 1 when new, falling to 0 by the end of its life. */
        public float getAlpha() {
            return 1.0F - (float) age / TRACK_LIFETIME;
        }
    }

    /** Speed settings; a tour rail's target speed is modifier / 8 blocks per tick. */
    public enum Speed {
        SLOW(1.0F),
        MEDIUM(2.0F),
        FAST(2.5F);

        public final float modifier;

        Speed(float modifier) {
            this.modifier = modifier;
        }
    }
}
