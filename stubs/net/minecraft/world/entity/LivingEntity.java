// Stand-in for Minecraft's LivingEntity: health, hands and death; no combat rules beyond taking damage and
// remembering who dealt it.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);

    public int hurtTime;
    public float yBodyRot;
    public float yHeadRot;
    public float xxa;
    public float yya;
    public float zza;
    protected boolean jumping;
    private float speed;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        setHealth(getMaxHealth());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_HEALTH_ID, 1.0F);
    }

    public float getHealth() {
        return entityData.get(DATA_HEALTH_ID);
    }

    public void setHealth(float health) {
        entityData.set(DATA_HEALTH_ID, Math.max(0.0F, Math.min(health, getMaxHealth())));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH);
    }

    /** The type's base value (see DefaultAttributes), else the attribute's default. */
    @SuppressWarnings("unchecked")
    public double getAttributeValue(net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> attribute) {
        net.minecraft.world.entity.ai.attributes.AttributeSupplier supplier = net.minecraft.world.entity.ai.attributes.DefaultAttributes.getSupplier((EntityType<? extends LivingEntity>) getType());
        return supplier != null && supplier.hasAttribute(attribute) ? supplier.getValue(attribute) : attribute.value().getDefaultValue();
    }

    /** The size for the pose, scaled by the entity's scale; entities size themselves through getDefaultDimensions. */
    @Override
    public final EntityDimensions getDimensions(Pose pose) {
        return getDefaultDimensions(pose).scale(getScale());
    }

    protected EntityDimensions getDefaultDimensions(Pose pose) {
        return getType().getDimensions();
    }

    // The scale attribute, which nothing here moves from its default of 1.
    public float getScale() {
        return 1.0F;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public boolean isSleeping() {
        return false;
    }

    protected boolean isImmobile() {
        return isDeadOrDying();
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerable() || level().isClientSide || isDeadOrDying()) {
            return false;
        }
        this.hurtTime = 10;
        if (source.getEntity() instanceof LivingEntity attacker) {
            this.lastHurtByMob = attacker;
            this.lastHurtByMobTimestamp = tickCount;
        }
        setHealth(getHealth() - amount);
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    /** The living entity whose damage last hit this one. */
    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    /** The tick count at that hit. */
    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    /** Whether no block's collision shape lies on the straight line from these eyes to the other's. */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) {
            return false;
        }
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        int steps = (int) Math.ceil(from.distanceTo(to) * 4.0);
        for (int i = 1; i < steps; i++) {
            Vec3 at = from.lerp(to, (double) i / steps);
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            for (AABB part : level().getBlockState(pos).getCollisionShape(level(), pos).toAabbs()) {
                if (part.move(pos.getX(), pos.getY(), pos.getZ()).contains(at)) {
                    return false;
                }
            }
        }
        return true;
    }

    public void die(DamageSource source) {
        remove(RemovalReason.KILLED);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            setMainHandItem(stack);
        } else {
            setOffhandItem(stack);
        }
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public ItemStack getOffhandItem() {
        return offHand;
    }

    protected void setMainHandItem(ItemStack stack) {
        this.mainHand = stack;
    }

    protected void setOffhandItem(ItemStack stack) {
        this.offHand = stack;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    @Override
    public float getYHeadRot() {
        return yHeadRot;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) {
            hurtTime--;
        }
        aiStep();
    }

    public void aiStep() {
    }

    /**
     * Plain movement: the vector's forward input (z) along the body's heading, stepping up to maxUpStep, sliding
     * along block collision; then gravity, landing on the first solid block below.
     */
    public void travel(Vec3 travelVector) {
        Vec3 motion = getDeltaMovement();
        float yaw = getYRot() * Mth.DEG_TO_RAD;
        // A push (set motion) fades by half each tick.
        double pushX = motion.x * 0.5;
        double pushZ = motion.z * 0.5;
        double dx = pushX - Mth.sin(yaw) * travelVector.z * getSpeed();
        double dz = pushZ + Mth.cos(yaw) * travelVector.z * getSpeed();
        horizontalCollision = (dx != 0 || dz != 0) && !step(dx, dz);
        // A blocked step slides along what blocks it: each axis alone, as the game's collision moves what is free.
        if (horizontalCollision && !step(dx, 0)) {
            step(0, dz);
        }
        double dy = motion.y;
        if (dy > 0) {
            if (level().noCollision(this, getBoundingBox().move(0, dy, 0))) {
                setPos(getX(), getY() + dy, getZ());
            } else {
                dy = 0;
            }
            onGround = false;
        } else {
            // Even at rest it feels for the ground, so onGround stays true while standing.
            move(MoverType.SELF, new Vec3(0, Math.min(dy, -1.0E-4), 0));
            if (onGround()) {
                dy = 0;
            }
        }
        setDeltaMovement(pushX, isNoGravity() ? dy : (dy - 0.08) * 0.98, pushZ);
    }

    // Moves by dx, dz where the way is free, or steps up onto it by up to maxUpStep from the ground.
    private boolean step(double dx, double dz) {
        double rise = level().noCollision(this, getBoundingBox().move(dx, 0, dz)) ? 0 : -1;
        if (rise < 0 && onGround() && level().noCollision(this, getBoundingBox().move(dx, maxUpStep(), dz))) {
            rise = maxUpStep();
        }
        if (rise >= 0) {
            setPos(getX() + dx, getY() + rise, getZ() + dz);
        }
        return rise >= 0;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", getHealth());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) {
            setHealth(tag.getFloat("Health"));
        }
    }
}
