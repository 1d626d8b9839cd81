/*
 * Each subclass supplies a species record, from which this base derives health, damage, jump
 * power, age-scaled size and its attack goal. Every tick advances animation and tail sway; only
 * the server, for a live non-display dinosaur, also ages it, drains metabolism under the game rule
 * and counts down escape and feeding timers. Death leaves a carcass that drops meat and inventory
 * and loses bites through consumeCarcassBite until discarded. Escape points live in a bounded
 * oldest-first set shared with same-species neighbours, containment scans are cached, and age,
 * sex, variant, carcass, metabolism, trackers, escape points and items round-trip through NBT.
 */
package net.gallavo.jurassicreborn.common.entities;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import com.github.alexthe666.citadel.animation.Animation;
import com.github.alexthe666.citadel.animation.IAnimatedEntity;
import com.github.alexthe666.citadel.client.model.AdvancedModelBox;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.gallavo.jurassicreborn.client.render.entity.animation.EntityAnimation;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurInventoryMenu;
import net.gallavo.jurassicreborn.common.entities.ai.ContainmentAssessment;
import net.gallavo.jurassicreborn.common.entities.ai.DinosaurAttackMeleeEntityAI;
import net.gallavo.jurassicreborn.common.entities.ai.EnclosureIntegrityScanner;
import net.gallavo.jurassicreborn.common.entities.ai.IntelligentEscapeAI;
import net.gallavo.jurassicreborn.common.entities.ai.LeaperEscapeAI;
import net.gallavo.jurassicreborn.common.entities.ai.PackHierarchyAI;
import net.gallavo.jurassicreborn.common.entities.ai.TargetCarcassAI;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.paleopad.DinoPediaApp;
import net.gallavo.jurassicreborn.common.util.GameRuleHandler;

/**
 * A living (or, once dead, carcass) dinosaur of one species. It grows from a quarter of its adult
 * size, gets hungry and thirsty, remembers how it got out of enclosures and shares escape plans
 * with its own kind.
 */
public abstract class DinosaurEntity extends PathfinderMob implements IAnimatedEntity {
    /** Each species' entity class to its registered type. */
    public static final Map<Class<?>, DeferredHolder<EntityType<?>, ? extends EntityType<? extends DinosaurEntity>>> CLASS_TYPE_LIST = new HashMap<>();

    /**
     * Synced to clients, so client-side code can read age, sex, variant and carcass state;
     * everything else here stays on the side that set it.
     */
    private static final EntityDataAccessor<Integer> AGE = SynchedEntityData.defineId(DinosaurEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> MALE = SynchedEntityData.defineId(DinosaurEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.defineId(DinosaurEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> CARCASS = SynchedEntityData.defineId(DinosaurEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Twenty-seven slots, the size of a single chest; every slot is dropped on death and saved by
     * its slot index.
     */
    private static final int INVENTORY_SIZE = 27;
    /**
     * The cap on remembered escape points: storing a seventeenth pushes out the oldest.
     */
    private static final int MAX_LEARNED_ESCAPES = 16;
    // A containment assessment older than this is scanned again when asked for.
    private static final int CONTAINMENT_RESCAN_TICKS = 200;
    /**
     * The horizontal radius for sharing escape plans; vertically the search box reaches only 10
     * blocks each way.
     */
    private static final double SOCIAL_RANGE = 24.0D;

    /**
     * Public so model code can call applyChainSwingBuffer; tick feeds it the body yaw on both
     * client and server.
     */
    public final TailBuffer tailBuffer = new TailBuffer();
    private final Metabolism metabolism = new Metabolism();
    private final SimpleContainer inventory = new SimpleContainer(INVENTORY_SIZE);
    /**
     * Insertion-ordered so saved lists keep the order in which trackers were added.
     */
    private final Set<UUID> trackers = new LinkedHashSet<>();
    /**
     * Insertion order matters here: rememberEscapePoint treats the first element in iteration as
     * the oldest and evicts it.
     */
    private final Set<BlockPos> learnedEscapePoints = new LinkedHashSet<>();
    /**
     * The target counts only while escapePlanTicks is above zero; tick clears the target on the
     * tick the count reaches zero.
     */
    private BlockPos escapePlanTarget;
    private int escapePlanTicks;
    /**
     * The last enclosure scan result and the tickCount it was taken at; both are null or zero
     * until the first scan.
     */
    private ContainmentAssessment containment;
    private int containmentScanTick;
    /**
     * Pack leader and rank are not written to NBT, so they are empty and zero after a reload.
     */
    private UUID packLeader;
    private int packRank;
    /**
     * carcassBites matters only on a carcass: die sets it from the body size and each bite counts
     * it down.
     */
    private boolean carcassFeeding;
    protected int carcassFeedingIntentTicks;
    private int carcassBites;
    /**
     * The current animation and the ticks since it began; tick sets it back to IDLE once the count
     * reaches the animation's duration.
     */
    private Animation animation = EntityAnimation.IDLE.get();
    private int animationTick;
    /**
     * Empty until die stores the damage source's message id, which is then saved.
     */
    private String deathCause = "";
    /**
     * Set by setupDisplay and never cleared here. It stops server-side aging, metabolism and
     * timers, but animation still plays.
     */
    private boolean display;
    private boolean displaySwimmingPose;

    /**
     * PathfinderMob's constructor has already run defineSynchedData and, on the server,
     * registerGoals, so getDinosaur and the synced fields are usable here.
     */
    protected DinosaurEntity(EntityType<? extends DinosaurEntity> type, Level level) {
        super(type, level);
        // Each new entity gets a random sex; a save read later overwrites it through
        // readAdditionalSaveData.
        setMale(random.nextBoolean());
        // Replaces the box taken from the entity type with the age-scaled one, a quarter of adult
        // size at age 0.
        refreshDimensions();
    }

    /** The species. */
    public abstract Dinosaur getDinosaur();

    /** Base attributes from the species' adult size. */
    public static AttributeSupplier.Builder createAttributes(Dinosaur dinosaur) {
        // Health is adult width times height times ten, rounded, with a floor of 10. For example,
        // 2.0 by 1.5 gives 30, while 0.5 by 0.5 gives 2.5, which rounds to 3 and is raised to 10.
        // Damage is 2 plus twice the width, so a width of 2.0 gives 6.
        return createMobAttributes()
                .add(Attributes.MAX_HEALTH, Math.max(10.0D, Math.round(dinosaur.getAdultSizeX() * dinosaur.getAdultSizeY() * 10.0F)))
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.ATTACK_DAMAGE, 2.0D + dinosaur.getAdultSizeX() * 2.0D);
    }

    /**
     * A lower priority number wins: attack before carcass targeting, then both escape goals, then
     * pack behaviour. Mob only calls this on the server.
     */
    @Override
    protected void registerGoals() {
        // Each goal checks for itself whether the species can use it (diet, jump height, pack,
        // marine).
        goalSelector.addGoal(1, createAttackGoal());
        goalSelector.addGoal(2, new TargetCarcassAI(this));
        goalSelector.addGoal(3, new IntelligentEscapeAI(this));
        goalSelector.addGoal(4, new LeaperEscapeAI(this));
        goalSelector.addGoal(5, new PackHierarchyAI(this));
        // A dinosaur turns on whatever hurts it.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
    }

    /** The melee attack; species with their own kind of attack use it in place of this one. */
    protected DinosaurAttackMeleeEntityAI createAttackGoal() {
        // It needs the species' attack speed, which is why getDinosaur must already work while the
        // super constructor registers goals.
        return new DinosaurAttackMeleeEntityAI(this, getDinosaur().getAttackSpeed(), true);
    }

    /**
     * These are the defaults before any save is read: age 0, male, variant 0, alive. The
     * constructor then rolls the real sex.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(AGE, 0);
        builder.define(MALE, true);
        builder.define(VARIANT, 0);
        builder.define(CARCASS, false);
    }

    /**
     * Animation and tail sway advance on every side and in every state; the rest runs only on the
     * server for a living, non-display dinosaur.
     */
    @Override
    public void tick() {
        super.tick();
        tailBuffer.update(yBodyRot);
        // IDLE never counts up. Any other animation ends itself: one lasting 20 ticks returns to
        // IDLE on the tick animationTick reaches 20.
        if (animation != EntityAnimation.IDLE.get() && ++animationTick >= animation.getDuration()) {
            setAnimation(EntityAnimation.IDLE.get());
        }
        if (level().isClientSide || display || isCarcass()) {
            return;
        }
        // Age rises by one a tick until the species maximum, and each setAge recomputes the
        // dimensions, so the box grows a little every tick.
        if (getDinosaurAge() < getDinosaur().getMaximumAge()) {
            setAge(getDinosaurAge() + 1);
        }
        // With the rule off, energy and water stay frozen at their current values.
        if (level().getGameRules().getBoolean(GameRuleHandler.DINO_METABOLISM)) {
            metabolism.tick(isInWater());
        }
        // The count is decremented before the test, so a plan set for 1 tick is cleared on the
        // next server tick; a count of 0 is left alone.
        if (escapePlanTicks > 0 && --escapePlanTicks == 0) {
            escapePlanTarget = null;
        }
        // A countdown that only goals read; it stops at zero.
        if (carcassFeedingIntentTicks > 0) {
            carcassFeedingIntentTicks--;
        }
    }

    /**
     * Passing a zero vector still lets super.travel apply gravity and drag, so a pinned dinosaur
     * still falls.
     */
    @Override
    public void travel(Vec3 travelVector) {
        // An action animation such as eating holds the dinosaur in place.
        super.travel(isMovementBlocked() ? Vec3.ZERO : travelVector);
    }

    /**
     * At age 0 the scale is 0.25, at half the maximum age 0.625, and at the maximum 1.0. For
     * example, an adult of 2.0 by 1.5 at 50 percent is 1.25 by 0.9375.
     */
    @Override
    protected EntityDimensions getDefaultDimensions(Pose pose) {
        Dinosaur dinosaur = getDinosaur();
        // A hatchling is a quarter of adult size and grows linearly with age.
        float scale = 0.25F + 0.75F * (float) getAgePercentage() / 100.0F;
        return EntityDimensions.scalable(dinosaur.getAdultSizeX(), dinosaur.getAdultSizeY()).scale(scale);
    }

    /**
     * Solves v = sqrt(2gh) with the game's gravity of 0.08 per tick. For height 2 that is
     * sqrt(0.16 × 2.5) = sqrt(0.4), about 0.632. Heights of 0 or 1 keep the vanilla jump power.
     */
    @Override
    public float getJumpPower() {
        int height = getDinosaur().getJumpHeight();
        // Jumpers clear their jump height with half a block to spare.
        return height > 1 ? (float) Math.sqrt(2.0D * 0.08D * (height + 0.5D)) : super.getJumpPower();
    }

    // ---- species and body

    public boolean isMarineCreature() {
        return getDinosaur().isMarineCreature();
    }

    /** Feeds like a water animal: steers straight at food instead of pathing. */
    public boolean usesAquaticFeederLogic() {
        // Non-swimming species override this to use water feeding, as the amphibians do.
        return this instanceof SwimmingDinosaurEntity;
    }

    /** The head, at eye height just in front of the body. */
    public Vec3 getHeadPos() {
        // The direction uses yaw only, with pitch 0, so the point sits half a body width ahead
        // horizontally and is then raised by eye height.
        Vec3 forward = Vec3.directionFromRotation(0.0F, yBodyRot);
        return position().add(forward.scale(getBbWidth() * 0.5D)).add(0.0D, getEyeHeight(), 0.0D);
    }

    /** There is no leg solver on these bodies, so the forward extent is unknown (0). */
    public double getLegSolverForwardExtent() {
        return 0.0D;
    }

    /**
     * A display model posed as swimming counts as in water even on dry land.
     */
    public boolean inWater() {
        return displaySwimmingPose || isInWater();
    }

    public boolean inLava() {
        return isInLava();
    }

    /**
     * Counting carcasses as immobile makes LivingEntity clear their jump and movement inputs each
     * step.
     */
    @Override
    public boolean isImmobile() {
        return super.isImmobile() || isCarcass();
    }

    /** Busy with something else: an animation or feeding. */
    public boolean isBusy() {
        return carcassFeeding || isMovementBlocked();
    }

    /** An action animation pins the dinosaur where it stands. */
    public boolean isMovementBlocked() {
        // Any animation other than IDLE counts, so the duration timeout in tick is what frees the
        // dinosaur to move again.
        return animation != EntityAnimation.IDLE.get();
    }

    public LivingEntity getAttackTarget() {
        return getTarget();
    }

    // ---- age, sex, variant and display

    public int getDinosaurAge() {
        return entityData.get(AGE);
    }

    /**
     * Clamped to the range 0 to the maximum age, so a saved age above the species maximum loads as
     * that maximum. Because refreshDimensions follows, the hitbox always matches the age.
     */
    public void setAge(int age) {
        entityData.set(AGE, Math.max(0, Math.min(age, getDinosaur().getMaximumAge())));
        refreshDimensions();
    }

    /**
     * Divides by at least 1, so a species with a maximum age of 0 gives 0 percent rather than NaN.
     * For example, age 6000 of a maximum of 24000 is 25.
     */
    public double getAgePercentage() {
        return Mth.clamp(getDinosaurAge() * 100.0D / Math.max(1, getDinosaur().getMaximumAge()), 0.0D, 100.0D);
    }

    public boolean isMale() {
        return entityData.get(MALE);
    }

    public void setMale(boolean male) {
        entityData.set(MALE, male);
    }

    public int getVariant() {
        return entityData.get(VARIANT);
    }

    public void setVariant(int variant) {
        entityData.set(VARIANT, variant);
    }

    /** A model shown in a screen: it neither grows nor gets hungry. */
    public void setupDisplay(boolean male) {
        this.display = true;
        setMale(male);
    }

    public void setDisplaySwimmingPose(boolean swimming) {
        this.displaySwimmingPose = swimming;
    }

    // ---- animation

    @Override
    public Animation getAnimation() {
        return animation;
    }

    /**
     * Resets the tick counter, so setting the same animation again replays it from the start.
     */
    @Override
    public void setAnimation(Animation animation) {
        this.animation = animation;
        this.animationTick = 0;
    }

    @Override
    public int getAnimationTick() {
        return animationTick;
    }

    @Override
    public void setAnimationTick(int tick) {
        this.animationTick = tick;
    }

    public int getAnimationLength() {
        return animation.getDuration();
    }

    @Override
    public Animation[] getAnimations() {
        // Builds a new array from every EntityAnimation entry, in enum order, on each call.
        return Arrays.stream(EntityAnimation.values()).map(EntityAnimation::get).toArray(Animation[]::new);
    }

    // ---- hunger and carcasses

    public Metabolism getMetabolism() {
        return metabolism;
    }

    /**
     * True below half energy, which means under 12000.
     */
    public boolean shouldPrioritizeFood() {
        return metabolism.isHungry();
    }

    public boolean isCarcass() {
        return entityData.get(CARCASS);
    }

    public String getDinoPediaDeathCause() {
        return deathCause;
    }

    /** A dinosaur that dies stays as a carcass, with bites by its size, until it is eaten. */
    @Override
    public void die(DamageSource source) {
        // super.die is never called, so vanilla death handling in that method does not run here.
        // This guard makes a second call do nothing, so meat drops only once.
        if (isCarcass()) {
            return;
        }
        entityData.set(CARCASS, true);
        deathCause = source.getMsgId();
        // Bites scale with the box at death: 2.0 by 1.5 gives round(12) = 12 bites, and even a
        // tiny hatchling gets at least 1.
        carcassBites = Math.max(1, Math.round(getBbWidth() * getBbHeight() * 4.0F));
        setNoAi(true);
        getNavigation().stop();
        // Death is recorded for trackers before the drops are spawned.
        DinoPediaApp.recordDeathForOnlineTrackers(this);
        // A killed dinosaur leaves its meat, which carries its species' DNA.
        spawnAtLocation(ModItems.DINOSAUR_MEATS.get(getDinosaur()).get());
        // removeItemNoUpdate empties each slot as it drops it, so a later save writes no items for
        // the carcass.
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            spawnAtLocation(inventory.removeItemNoUpdate(slot));
        }
    }

    public void setCarcassFeeding(boolean feeding) {
        this.carcassFeeding = feeding;
    }

    /**
     * Overwrites the countdown rather than adding to it; tick then counts it down to zero.
     */
    public void preserveCarcassFeedingIntent(int ticks) {
        this.carcassFeedingIntentTicks = ticks;
    }

    /**
     * Called on the carcass: the eater gets the nutrition and plays its eating animation. The last
     * bite removes the carcass.
     */
    public boolean consumeCarcassBite(DinosaurEntity eater, int nutrition) {
        // Refuses once the carcass is removed or has no bites left, so eaters can never take more
        // bites than the carcass holds.
        if (!isCarcass() || isRemoved() || carcassBites <= 0) {
            return false;
        }
        eater.getMetabolism().eat(nutrition);
        eater.setAnimation(EntityAnimation.EATING.get());
        // The bite that brings the count to 0 still succeeds and feeds the eater, and it discards
        // the carcass in the same call.
        if (--carcassBites <= 0) {
            discard();
        }
        return true;
    }

    // ---- containment and escape

    public ContainmentAssessment refreshContainmentAssessment(boolean force) {
        // A new scan runs when forced, when there is no cache, or when 200 or more ticks have
        // passed. For example, a scan at tick 1000 is reused up to tick 1199, and tick 1200
        // rescans.
        if (force || containment == null || tickCount - containmentScanTick >= CONTAINMENT_RESCAN_TICKS) {
            containment = EnclosureIntegrityScanner.scan(this);
            containmentScanTick = tickCount;
        }
        return containment;
    }

    /** The last assessment's escape target or weakest barrier. */
    public boolean isContainmentWeakPoint(BlockPos pos) {
        // Reads only the cached assessment and never starts a scan, so it is false before the
        // first scan.
        return containment != null && (pos.equals(containment.getEscapeTargetPos()) || pos.equals(containment.getWeakestPos()));
    }

    @Nullable
    public BlockPos getEscapePlanTarget() {
        // Returns null as soon as the countdown is zero, even on a tick before the field itself
        // has been cleared.
        return escapePlanTicks > 0 ? escapePlanTarget : null;
    }

    /**
     * A null target clears the plan. A set target is stored as an immutable copy, so a caller's
     * mutable position changing later cannot move it. A non-null target with 0 ticks is stored but
     * never returned.
     */
    public void setEscapePlan(@Nullable BlockPos target, int ticks) {
        this.escapePlanTarget = target == null ? null : target.immutable();
        this.escapePlanTicks = target == null ? 0 : ticks;
    }

    /**
     * Every living, non-carcass dinosaur of the same species in the box gets the same target and
     * countdown and also learns the point; this dinosaur is skipped.
     */
    public void shareEscapePlanWithPack(BlockPos target, int ticks) {
        AABB area = getBoundingBox().inflate(SOCIAL_RANGE, 10.0D, SOCIAL_RANGE);
        for (DinosaurEntity other : level().getEntitiesOfClass(DinosaurEntity.class, area,
                other -> other != this && other.isAlive() && !other.isCarcass() && isSocialCompanion(other))) {
            other.setEscapePlan(target, ticks);
            other.rememberEscapePoint(target);
        }
    }

    /** Keeps the most recent escape points; the oldest is forgotten first. */
    public void rememberEscapePoint(BlockPos pos) {
        // Removing and then re-adding moves a known point to the newest end, so a repeat refreshes
        // its place instead of duplicating it. Storing the immutable form keeps the set's keys
        // stable.
        BlockPos point = pos.immutable();
        learnedEscapePoints.remove(point);
        learnedEscapePoints.add(point);
        // At most one extra point is ever present, so dropping the first in iteration, the oldest,
        // brings the set back to 16.
        if (learnedEscapePoints.size() > MAX_LEARNED_ESCAPES) {
            Iterator<BlockPos> oldest = learnedEscapePoints.iterator();
            oldest.next();
            oldest.remove();
        }
    }

    public Collection<BlockPos> getLearnedEscapePoints() {
        // A read-only view of the live set, so it changes as new points are learned.
        return Collections.unmodifiableCollection(learnedEscapePoints);
    }

    public boolean hasLearnedEscapeAt(BlockPos pos) {
        return learnedEscapePoints.contains(pos);
    }

    // ---- pack

    /** Its own species, itself included. */
    public boolean isSocialCompanion(DinosaurEntity other) {
        // Compares species by reference, so each species must be a single shared instance.
        return other.getDinosaur() == getDinosaur();
    }

    @Nullable
    public UUID getPackLeader() {
        return packLeader;
    }

    public void setPackLeader(UUID leader) {
        this.packLeader = leader;
    }

    public int getPackRank() {
        return packRank;
    }

    public void setPackRank(int rank) {
        this.packRank = rank;
    }

    // ---- inventory and trackers

    public SimpleContainer getInventory() {
        return inventory;
    }

    /**
     * Returns the live set, so additions through it are saved with the entity.
     */
    public Set<UUID> getTrackers() {
        return trackers;
    }

    public void addTracker(UUID player) {
        trackers.add(player);
    }

    /** Sneak-using a living dinosaur opens its inventory. */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Only a sneaking player using a living dinosaur opens the inventory; everything else,
        // including any use on a carcass, goes to vanilla handling.
        if (!player.isSecondaryUseActive() || isCarcass()) {
            return super.mobInteract(player, hand);
        }
        // The menu opens on the server only, and the entity id is written into the extra data sent
        // to the client with the menu.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.openMenu(new SimpleMenuProvider((id, playerInventory, p) -> new DinosaurInventoryMenu(id, playerInventory, this), getDisplayName()),
                    buf -> buf.writeVarInt(getId()));
        }
        // Gives SUCCESS on the client and CONSUME on the server.
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    // ---- saving

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Trackers are saved as UUID strings, escape points as packed longs in their current
        // order, and items as compounds holding their slot index; empty slots are skipped.
        super.addAdditionalSaveData(tag);
        tag.putInt("Age", getDinosaurAge());
        tag.putBoolean("Male", isMale());
        tag.putInt("Variant", getVariant());
        tag.putBoolean("Carcass", isCarcass());
        tag.putInt("CarcassBites", carcassBites);
        tag.putString("DeathCause", deathCause);
        metabolism.save(tag);
        ListTag trackerList = new ListTag();
        trackers.forEach(uuid -> trackerList.add(StringTag.valueOf(uuid.toString())));
        tag.put("Trackers", trackerList);
        ListTag escapes = new ListTag();
        learnedEscapePoints.forEach(pos -> escapes.add(LongTag.valueOf(pos.asLong())));
        tag.put("LearnedEscapes", escapes);
        ListTag items = new ListTag();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty()) {
                CompoundTag item = new CompoundTag();
                item.putInt("Slot", slot);
                items.add(stack.save(level().registryAccess(), item));
            }
        }
        tag.put("Items", items);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        // Age goes through setAge, so it is clamped and the box resized. The carcass flag is
        // written directly, bypassing die, so loading a carcass drops no meat again.
        super.readAdditionalSaveData(tag);
        setAge(tag.getInt("Age"));
        setMale(tag.getBoolean("Male"));
        setVariant(tag.getInt("Variant"));
        entityData.set(CARCASS, tag.getBoolean("Carcass"));
        carcassBites = tag.getInt("CarcassBites");
        deathCause = tag.getString("DeathCause");
        metabolism.load(tag);
        // Each collection is cleared first, so reading into an existing entity replaces its
        // contents rather than merging them.
        trackers.clear();
        ListTag trackerList = tag.getList("Trackers", Tag.TAG_STRING);
        for (int i = 0; i < trackerList.size(); i++) {
            // UUID.fromString throws on a malformed string.
            trackers.add(UUID.fromString(trackerList.get(i).getAsString()));
        }
        learnedEscapePoints.clear();
        ListTag escapes = tag.getList("LearnedEscapes", Tag.TAG_LONG);
        for (int i = 0; i < escapes.size(); i++) {
            // Points are added in saved order, which keeps the oldest first for later eviction.
            learnedEscapePoints.add(BlockPos.of(((LongTag) escapes.get(i)).getAsLong()));
        }
        inventory.clearContent();
        ListTag items = tag.getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag item = items.getCompound(i);
            // parseOptional gives an empty stack for an entry it cannot read, instead of failing.
            inventory.setItem(item.getInt("Slot"), ItemStack.parseOptional(level().registryAccess(), item));
        }
        // The carcass path in die is not run on load, so AI is switched off again here.
        if (isCarcass()) {
            setNoAi(true);
        }
    }

    /**
     * Energy and water run down by one a tick while the metabolism game rule is on; food restores
     * energy and standing in water restores water.
     */
    public static class Metabolism {
        /**
         * 24000 ticks is one in-game day, so at one point a tick a full bar runs out in a day.
         */
        private static final int MAX_ENERGY = 24_000;
        private static final int MAX_WATER = 24_000;
        private int energy = MAX_ENERGY;
        private int water = MAX_WATER;

        /**
         * In water, water refills by 100 a tick and is full from empty in 240 ticks; out of water
         * it drains by 1 a tick, as energy does.
         */
        void tick(boolean inWater) {
            energy = Math.max(0, energy - 1);
            water = inWater ? Math.min(MAX_WATER, water + 100) : Math.max(0, water - 1);
        }

        /**
         * Clamped at the maximum, so nutrition beyond a full bar is lost.
         */
        void eat(int nutrition) {
            energy = Math.min(MAX_ENERGY, energy + nutrition);
        }

        public int getEnergy() {
            return energy;
        }

        public int getMaxEnergy() {
            return MAX_ENERGY;
        }

        public int getWater() {
            return water;
        }

        public int getMaxWater() {
            return MAX_WATER;
        }

        /**
         * Hungry below 12000 and starving below 2400; both compare with integer halves and tenths
         * of the maximum.
         */
        public boolean isHungry() {
            return energy < MAX_ENERGY / 2;
        }

        public boolean isStarving() {
            return energy < MAX_ENERGY / 10;
        }

        /**
         * Thirsty below 12000 and dehydrated below 2400, the same thresholds as energy.
         */
        public boolean isThirsty() {
            return water < MAX_WATER / 2;
        }

        public boolean isDehydrated() {
            return water < MAX_WATER / 10;
        }

        void save(CompoundTag tag) {
            tag.putInt("Energy", energy);
            tag.putInt("Water", water);
        }

        /**
         * A missing key loads as a full bar.
         */
        void load(CompoundTag tag) {
            energy = tag.contains("Energy") ? tag.getInt("Energy") : MAX_ENERGY;
            water = tag.contains("Water") ? tag.getInt("Water") : MAX_WATER;
        }
    }

    /**
     * Flyers and swimmers steer straight at the wanted spot in three dimensions. A flyer is free of
     * gravity while it steers or hovers, until told to land; a swimmer moves, and floats, only in
     * water.
     */
    protected static class DirectMoveControl extends MoveControl {
        /**
         * True for swimmers, which may move and ignore gravity only while in water; false for
         * flyers.
         */
        private final boolean needsWater;

        protected DirectMoveControl(DinosaurEntity mob, boolean needsWater) {
            super(mob);
            this.needsWater = needsWater;
        }

        /**
         * Each MOVE_TO request is acted on for one tick only, because the operation is reset to
         * WAIT here. A goal must set the wanted position every tick to keep moving.
         */
        @Override
        public void tick() {
            // A swimmer out of water never moves here.
            boolean moving = operation == Operation.MOVE_TO && (!needsWater || mob.isInWater());
            operation = Operation.WAIT;
            // Forward input is cleared because this control moves the mob by setting its position
            // directly.
            mob.zza = 0.0F;
            // A flyer told to land keeps its gravity while it steers, so it comes down onto the spot.
            boolean landing = mob instanceof FlyingDinosaurEntity flyer && flyer.shouldLand;
            boolean hovering = !landing && !mob.onGround();
            // Swimmers ignore gravity exactly while in water. Flyers ignore it while moving or
            // airborne unless landing, so a flyer resting on the ground with no target falls
            // normally.
            mob.setNoGravity(needsWater ? mob.isInWater() : !landing && (moving || hovering));
            Vec3 toWanted = new Vec3(wantedX - mob.getX(), wantedY - mob.getY(), wantedZ - mob.getZ());
            double distance = toWanted.length();
            if (!moving || distance < 1.0E-3) {
                return;
            }
            // The step is the lesser of the remaining distance and speed modifier times movement
            // speed, so it never overshoots. For example, speed 0.25 with modifier 1.0 gives
            // 0.25-block steps until within 0.25 blocks of the target.
            Vec3 move = toWanted.scale(Math.min(distance, speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)) / distance);
            // The whole step is skipped if the moved box would collide, with no sliding along
            // walls; the facing below still updates.
            if (mob.level().noCollision(mob, mob.getBoundingBox().move(move.x, move.y, move.z))) {
                mob.setPos(mob.getX() + move.x, mob.getY() + move.y, mob.getZ() + move.z);
            }
            // atan2(z, x) minus 90 degrees gives the game's yaw, where 0 faces positive Z.
            mob.setYRot((float) Math.toDegrees(Math.atan2(toWanted.z, toWanted.x)) - 90.0F);
        }
    }

    /**
     * The tail's lag behind turns: each turn of the body swings it the other way, and the swing
     * fades over a few ticks.
     */
    public static class TailBuffer {
        /**
         * NaN marks "no previous yaw", so the first update counts as no turn.
         */
        private float lastBodyYaw = Float.NaN;
        private float yawVariation;

        void update(float bodyYaw) {
            // wrapDegrees keeps a turn across the ±180 seam small: going from 170 to -170 counts
            // as +20, not -340.
            float turn = Float.isNaN(lastBodyYaw) ? 0.0F : Mth.wrapDegrees(bodyYaw - lastBodyYaw);
            lastBodyYaw = bodyYaw;
            // The old swing keeps 80 percent each tick, so a single 20-degree turn leaves 16, then
            // 12.8, then 10.24, and so on. The total is held within ±40.
            yawVariation = Mth.clamp(yawVariation * 0.8F + turn, -40.0F, 40.0F);
        }

        public void applyChainSwingBuffer(AdvancedModelBox... boxes) {
            for (AdvancedModelBox box : boxes) {
                // The swing is split evenly across the boxes and subtracted, so the chain bends
                // against the turn. With four boxes and 40 degrees, each box turns back 10
                // degrees.
                box.rotateAngleY -= (float) Math.toRadians(yawVariation) / boxes.length;
            }
        }
    }
}
