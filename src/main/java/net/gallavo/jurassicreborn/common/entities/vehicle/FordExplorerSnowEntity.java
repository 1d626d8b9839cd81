/*
 * Drives a four-seat vehicle that either moves freely as its parent vehicle does or, once a tour
 * rail block lies close enough, is locked onto a path built from connected rail blocks. Each
 * server tick, handleRailDetection picks the best nearby rail, flips the synced ON_RAILS flag and
 * sends state and rail-position messages to nearby players. While ON_RAILS is set, the inner
 * MinecartLogic runs on both sides. It advances the vehicle by arc length along each rail's
 * straight or quadratic-curve segment, hops to a connected rail at segment ends, sets speed from
 * driver input and the rail's speed type, and smooths the shown yaw. The outer fields railTracks,
 * prevRailTracks and lastDirBackwards are shared state between the entity and that inner logic.
 */
package net.gallavo.jurassicreborn.common.entities.vehicle;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.gallavo.jurassicreborn.common.blocks.parkBlocks.ParkGateBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.parkBlocks.TourRailBlock;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.network.FordExplorerSnowChangeStateMessage;
import net.gallavo.jurassicreborn.common.network.FordExplorerSnowUpdatePositionStateMessage;
import net.gallavo.jurassicreborn.common.network.Network;

public class FordExplorerSnowEntity extends VehicleEntity {
    /**
     * Synced choice between free driving and rail following; it changes the bounding box, wheel
     * height, block collisions and which movement code runs, and clients only read it.
     */
    private static final EntityDataAccessor<Boolean> ON_RAILS = SynchedEntityData.defineId(FordExplorerSnowEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Sentinel meaning no rail or no position; it round-trips through save data as a packed long
     * like any other position.
     */
    public static final BlockPos INACTIVE = new BlockPos(-1, -1, -1);
    /**
     * Rail chosen by the previous detection pass; a difference from railTracks triggers a position
     * broadcast, and it also seeds the rail search.
     */
    public BlockPos prevRailTracks = INACTIVE;
    /**
     * Rail block whose path the vehicle currently follows, or INACTIVE.
     */
    public BlockPos railTracks = INACTIVE;
    /**
     * Updated only when a tick ends in a different block than it started in, and saved with the
     * entity.
     */
    public BlockPos prevPos = INACTIVE;
    /**
     * ON_RAILS as it stood at the end of the last tick, so updateRailVisualRotation can tell the
     * first rail tick from later ones.
     */
    private boolean prevOnRails;
    /**
     * Last direction the controlling passenger held; it decides whether the vehicle starts moving
     * forwards or backwards when it joins a rail.
     */
    private boolean lastDirBackwards;
    public final MinecartLogic minecart = new MinecartLogic();
    /**
     * Smooths the yaw shown while on rails; it is reset to the body yaw every tick off rails, so
     * joining rails starts from the current heading.
     */
    private final InterpValue rotationYawInterp = new InterpValue(this, 4D);

    public FordExplorerSnowEntity(EntityType<? extends VehicleEntity> type, Level world) {
        super(type, world);
        speedModifier = 0F;
    }

    @Override
    public void tick() {
        // Detection is server-only so the server alone decides ON_RAILS; clients follow the synced
        // value and messages.
        super.tick();
        // Captured before movement so prevPos only changes when the vehicle actually crosses into
        // another block.
        BlockPos start = blockPosition();
        if (!level().isClientSide) {
            handleRailDetection();
        }
        // On rails, all four wheel height targets get the same Y, the current position after the
        // rail move.
        if (entityData.get(ON_RAILS)) {
            minecart.tick();
            updateWheelParticlesForCurrentPosition();
            double railVisualY = getY();
            backValue.setTarget(railVisualY);
            frontValue.setTarget(railVisualY);
            leftValue.setTarget(railVisualY);
            rightValue.setTarget(railVisualY);
        }
        if (!start.equals(blockPosition()))
            prevPos = blockPosition();
        // Recorded last, so during this tick's rail move prevOnRails still holds the previous
        // tick's state.
        prevOnRails = isOnRails();
    }

    @Override
    public void baseTick() {
        super.baseTick();
        // With nobody controlling, a non-zero control state is cleared so stale input cannot keep
        // steering rail speed or reversal.
        if (isOnRails()) {
            if (getControllingPassenger() == null && getControlState() != 0)
                setControlState((byte) 0);
        } else {
            rotationYawInterp.reset(getYRot());
        }
        // Only a held key updates the remembered direction; releasing both keys keeps the last
        // one.
        if (getControllingPassenger() != null) {
            if (forward()) {
                lastDirBackwards = false;
            } else if (backward()) {
                lastDirBackwards = true;
            }
        }
    }

    @Override
    protected boolean shouldStopUpdates() {
        return isOnRails();
    }

    /**
     * Server-side rail detection. On the tick the vehicle joins rails, travel direction is seeded
     * from the last held direction and the yaw smoother is reset before the flag changes. The box
     * is then resized, because getDimensions depends on ON_RAILS. Separately, any change of chosen
     * rail, including a change to INACTIVE when leaving, is broadcast as a position update.
     */
    private void handleRailDetection() {
        BlockPos rail = findRailForVehicle();
        boolean isRail = rail != null;
        boolean wasRail = entityData.get(ON_RAILS);
        railTracks = isRail ? rail : INACTIVE;
        if (wasRail != isRail) {
            if (isRail) {
                minecart.resetDirection(lastDirBackwards);
                rotationYawInterp.reset(getYRot());
            }
            setOnRails(isRail);
            refreshDimensions();
            Network.sendToAllNear(level(), blockPosition(), new FordExplorerSnowChangeStateMessage(getId(), isRail));
        }
        if (!railTracks.equals(prevRailTracks)) {
            Network.sendToAllNear(level(), blockPosition(), new FordExplorerSnowUpdatePositionStateMessage(getId(), railTracks));
        }
        prevRailTracks = railTracks;
    }

    private BlockPos findRailForVehicle() {
        // While already on a rail that still exists, it is kept without a search, so the vehicle
        // is not pulled onto a neighbouring rail mid-path.
        if (entityData.get(ON_RAILS) && railTracks != INACTIVE && isRailAt(railTracks))
            return railTracks;
        // The set removes duplicates, since the same block can be reached as a connected rail and
        // as a neighbour.
        Set<BlockPos> candidates = new HashSet<>();
        BlockPos base = BlockPos.containing(getX(), getY(), getZ());
        addRailCandidate(candidates, railTracks);
        addRailCandidate(candidates, prevRailTracks);
        addConnectedRailCandidates(candidates, railTracks);
        addConnectedRailCandidates(candidates, prevRailTracks);
        // Scans a 3x3 column five blocks tall around the vehicle, 45 positions in all.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                for (int dy = -2; dy <= 2; dy++)
                    addRailCandidate(candidates, base.offset(dx, dy, dz));
        Vec3 motion = getDeltaMovement();
        Direction facing = Direction.fromYRot(getYRot());
        // Steps come from the sign of motion on each axis when it exceeds 0.0001 per tick,
        // otherwise from facing; moving east with no z motion while facing north gives (1, -1), a
        // diagonal neighbour, plus its opposite.
        int stepX = Math.abs(motion.x) > 0.0001D ? (motion.x > 0D ? 1 : -1) : facing.getStepX();
        int stepZ = Math.abs(motion.z) > 0.0001D ? (motion.z > 0D ? 1 : -1) : facing.getStepZ();
        for (int dy = -2; dy <= 2; dy++) {
            addRailCandidate(candidates, base.offset(stepX, dy, stepZ));
            addRailCandidate(candidates, base.offset(-stepX, dy, -stepZ));
        }
        BlockPos best = null;
        double bestScore = Double.MAX_VALUE;
        List<BlockPos> orderedRailCandidates = new ArrayList<>(candidates);
        // Sorting fixes the order, so with equal scores the first position in natural order wins
        // regardless of hash-set iteration order.
        orderedRailCandidates.sort(Comparator.naturalOrder());
        for (BlockPos candidate : orderedRailCandidates) {
            double score = scoreRailCandidate(candidate);
            if (score < bestScore) {
                bestScore = score;
                best = candidate;
            }
        }
        // A score of at most 9 means the nearest path point lies within 3 blocks; the current
        // rail's 0.65 factor lets it be kept out to about 3.72 blocks (9 / 0.65 is about 13.85,
        // whose root is about 3.72).
        return bestScore <= 9D ? best : null;
    }

    /**
     * Only positions that still hold a tour rail are added, as immutable copies so later changes
     * to a mutable BlockPos cannot alter set entries.
     */
    private void addRailCandidate(Set<BlockPos> candidates, BlockPos pos) {
        if (pos == null || pos.equals(INACTIVE) || !isRailAt(pos))
            return;
        candidates.add(pos.immutable());
    }

    /**
     * Neighbours are only expanded from a position that is itself still a rail.
     */
    private void addConnectedRailCandidates(Set<BlockPos> candidates, BlockPos pos) {
        if (pos == null || pos.equals(INACTIVE) || !isRailAt(pos))
            return;
        for (BlockPos connected : TourRailBlock.getConnectedRailBlocks(level(), pos))
            addRailCandidate(candidates, connected);
    }

    private boolean isRailAt(BlockPos pos) {
        return level().getBlockState(pos).getBlock() instanceof TourRailBlock;
    }

    /**
     * Scores by squared distance from the vehicle to the nearest point on the candidate's path. A
     * block with no rail path scores Double.MAX_VALUE and can never pass the 9 threshold. The
     * current rail's score is cut by 0.65, so at 2.0 blocks (4.0 becomes 2.6) it beats another
     * rail at 1.7 blocks (2.89).
     */
    private double scoreRailCandidate(BlockPos pos) {
        Direction facing = entityData.get(ON_RAILS) ? Direction.fromYRot((float) minecart.pathRotationYaw) : Direction.fromYRot(getYRot());
        Vec3 railPoint = getRailPos(pos, facing);
        if (railPoint == null)
            return Double.MAX_VALUE;
        double score = railPoint.distanceToSqr(position());
        // Prefer the rail the vehicle is already on
        if (pos.equals(railTracks))
            score *= 0.65D;
        return score;
    }

    private Vec3 getRailPos(BlockPos railPos, Direction facing) {
        return getRailPos(railPos, facing, getX(), getZ());
    }

    /**
     * Samples at the vehicle's own Y and returns null when the block is not a rail.
     */
    private Vec3 getRailPos(BlockPos railPos, Direction facing, double sampleX, double sampleZ) {
        return minecart.projectRailPoint(railPos, sampleX, getY(), sampleZ);
    }

    /**
     * Accepts a rail position from outside this entity, with null treated as INACTIVE. A real rail
     * is ignored while this side is on rails and its current rail still exists, so local path
     * following is not pulled away. When accepted, progress is reset so the next move re-projects
     * the position onto the new segment.
     */
    public void applyServerRailSync(BlockPos newPos) {
        BlockPos resolved = newPos == null ? INACTIVE : newPos;
        if (resolved.equals(railTracks))
            return;
        if (!resolved.equals(INACTIVE) && isOnRails() && !railTracks.equals(INACTIVE) && isRailAt(railTracks))
            return;
        prevRailTracks = railTracks;
        railTracks = resolved;
        minecart.resetRailProgress();
    }

    public EntityDimensions getDimensions(Pose pose) {
        // A small 0.75 by 0.25 box on rails and a 3.0 by 2.5 box off rails; the pose is ignored.
        return entityData.get(ON_RAILS) ? EntityDimensions.fixed(0.75F, 0.25F) : EntityDimensions.fixed(3.0F, 2.5F);
    }

    @Override
    protected Seat[] createSeats() {
        // Four seats in two rows, at z -1.15 and z -2.263.
        return new Seat[]{new Seat(0.469F, 0.24F, -1.15F, 0.45F, 0.25F), new Seat(-0.563F, 0.24F, -1.15F, 0.45F, 0.25F), new Seat(0.406F, 0.28F, -2.263F, 0.45F, 0.25F), new Seat(-0.469F, 0.28F, -2.263F, 0.45F, 0.25F),};
    }

    @Override
    protected void dropFromLootTable(boolean causedByPlayer) {
        // Only the server spawns the vehicle's own item as the drop.
        if (!level().isClientSide)
            spawnAtLocation(ModItems.FORD_EXPLORER_SNOW.get());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(ON_RAILS, false);
    }

    /**
     * The box follows the on-rails value wherever it changes: on the server, when saved data is
     * read, and on a client that receives it, including one that starts tracking the Ford late.
     */
    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
        super.onSyncedDataUpdated(accessor);
        if (ON_RAILS.equals(accessor))
            refreshDimensions();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Positions are stored as packed longs; prevRailTracks is not saved, so after loading it
        // is INACTIVE and the first detection pass rebroadcasts the rail position.
        tag.putBoolean("OnRails", entityData.get(ON_RAILS));
        tag.putLong("RailPos", railTracks.asLong());
        tag.putLong("PrevPos", prevPos.asLong());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        entityData.set(ON_RAILS, tag.getBoolean("OnRails"));
        railTracks = BlockPos.of(tag.getLong("RailPos"));
        prevPos = BlockPos.of(tag.getLong("PrevPos"));
    }

    @Override
    public boolean causeFallDamage(float distance, float damageMultiplier, DamageSource source) {
        // Never takes fall damage.
        return false;
    }

    protected void playStepSound(BlockPos pos, BlockState state) {
    }

    public @Nonnull Direction getAdjustedHorizontalFacing() {
        // On rails the facing follows the path yaw rather than the smoothed body yaw.
        return entityData.get(ON_RAILS) ? minecart.getAdjustedHorizontalFacing() : Direction.fromYRot(getYRot());
    }

    @Override
    protected WheelData createWheels() {
        return new WheelData(1D, 2D, -1D, -2.2D);
    }

    @Override
    public double calculateWheelHeight(double raw, boolean front) {
        // Half the box height whatever the inputs: 1.25 off rails and 0.125 on rails.
        return getDimensions(Pose.STANDING).height() / 2.0D;
    }

    @Override
    public void dropItems() {
    }

    @Override
    public Vec2 getBackWheelRotationPoint() {
        Vec2 p = super.getBackWheelRotationPoint();
        // Keeps the parent's x and zeroes y while on rails.
        return new Vec2(p.x, entityData.get(ON_RAILS) ? 0F : p.y);
    }

    @Override
    public float getPickRadius() {
        return 2.25F;
    }

    @Override
    protected void doBlockCollisions() {
        if (!isOnRails())
            super.doBlockCollisions();
    }

    @Override
    public boolean alwaysAccepts() {
        return super.alwaysAccepts();
    }

    public boolean isOnRails() {
        return entityData.get(ON_RAILS);
    }

    /**
     * Leaving rails clears the rail state and sets speed to zero, so the next join starts at
     * MIN_RAIL_SPEED through resetDirection's max.
     */
    public void setOnRails(boolean value) {
        boolean wasOnRails = entityData.get(ON_RAILS);
        entityData.set(ON_RAILS, value);
        
        if (wasOnRails && !value) {
            minecart.clearDirectionState();
        }
    }

    /**
     * Rail-following state and motion. railTravelDirection is relative to the segment, with +1
     * moving from start to end and -1 from end to start, and it can change on every rail hop.
     * isInReverse instead records whether the driver asked to go backwards. railDistance is arc
     * length from the segment start on progressRail.
     */
    public class MinecartLogic {
        private boolean isInReverse;
        private boolean directionInitialized;
        private int reverseInputTicks;
        private double adjustedRotationYaw;
        private double pathRotationYaw;
        private double railSpeed;
        private int railTravelDirection = 1;
        private BlockPos lastRailForPath = INACTIVE;
        private Vec3 smoothedRailDirection = Vec3.ZERO;
        
        private BlockPos progressRail = INACTIVE;
        private double railDistance;
        private boolean railProgressInitialized;

        /**
         * Speeds are in blocks per tick, since moveAlongTrack spends the speed's magnitude as path
         * distance each tick.
         */
        private static final double MIN_RAIL_SPEED = 0.065D;
        private static final double RAIL_ACCELERATION = 0.012D;
        private static final double RAIL_BRAKE = 0.025D;
        /**
         * Opposite input must be held this many ticks in a row before travel direction flips.
         */
        private static final int REVERSE_HOLD_TICKS = 5;
        /**
         * Largest gap allowed between a segment's exit point and the next segment's entry point.
         */
        private static final double JUNCTION_EPSILON = 0.075D;
        private static final double SLOPE_VERTICAL_EPSILON = 0.075D;
        /**
         * Cosine threshold: 0.2 is about 78.5 degrees between directions.
         */
        private static final double MIN_ALIGNMENT = 0.2D;
        /**
         * Curves are sampled as 20 chords for arc length and projection.
         */
        private static final int CURVE_SAMPLES = 20;
        /**
         * Fraction of the new direction blended into the smoothed direction on each call.
         */
        private static final double TURN_DIRECTION_BLEND = 0.24D;
        /**
         * Turn-rate limits per tick, scaled by speed between these two bounds.
         */
        private static final double MIN_TURN_STEP_DEGREES = 10.0D;
        private static final double MAX_TURN_STEP_DEGREES = 32.0D;

        public Direction getAdjustedHorizontalFacing() {
            return Direction.fromYRot((float) pathRotationYaw);
        }

        /**
         * Runs when joining rails or when tick finds direction uninitialized. Speed is kept but
         * raised to at least the minimum, path history and progress are cleared, and both yaws
         * start from the body yaw before seeding travel direction.
         */
        private void resetDirection(boolean backwards) {
            railSpeed = Math.max(railSpeed, MIN_RAIL_SPEED);
            lastRailForPath = INACTIVE;
            smoothedRailDirection = Vec3.ZERO;
            resetRailProgress();
            reverseInputTicks = 0;
            adjustedRotationYaw = getYRot();
            pathRotationYaw = adjustedRotationYaw;
            seedTravelDirectionFromVehicleYaw(backwards);
            directionInitialized = true;
        }

        /**
         * Marks direction uninitialized so the next rail tick reseeds it, and drops speed to zero.
         */
        private void clearDirectionState() {
            directionInitialized = false;
            reverseInputTicks = 0;
            lastRailForPath = INACTIVE;
            smoothedRailDirection = Vec3.ZERO;
            resetRailProgress();
            railSpeed = 0.0D;
        }

        /**
         * Forces ensureRailProgress to re-project the vehicle onto the segment on the next move.
         */
        private void resetRailProgress() {
            progressRail = INACTIVE;
            railDistance = 0.0D;
            railProgressInitialized = false;
        }

        /**
         * Picks travel direction by comparing the body's look vector with the segment tangent at
         * the projected point: a non-negative dot gives +1, and backwards flips it. Path yaw then
         * snaps to the chosen travel tangent, so a backwards start points it opposite the body.
         * Without a segment, the sign comes only from backwards.
         */
        private void seedTravelDirectionFromVehicleYaw(boolean backwards) {
            RailSegment segment = railTracks != INACTIVE && isRailAt(railTracks) ? railSegment(railTracks) : null;
            if (segment == null) {
                railTravelDirection = backwards ? -1 : 1;
                isInReverse = backwards;
                return;
            }
            double t = segment.project(position());
            Vec3 look = horizontalDirection(vectorFromYaw(getYRot()));
            Vec3 positive = horizontalDirection(segment.directionAt(t, 1));
            int seeded = look.dot(positive) >= 0.0D ? 1 : -1;
            if (backwards)
                seeded *= -1;
            railTravelDirection = seeded;
            isInReverse = backwards;
            Vec3 travel = horizontalDirection(segment.directionAt(t, railTravelDirection));
            if (travel.lengthSqr() > 1.0E-7D) {
                pathRotationYaw = yawFromVector(travel);
                adjustedRotationYaw = pathRotationYaw;
                smoothedRailDirection = travel;
            }
        }

        /**
         * Minecraft yaw convention: yaw 0 gives +z and yaw 90 gives -x; yawFromVector is its
         * inverse.
         */
        private Vec3 vectorFromYaw(double yawDegrees) {
            double radians = Math.toRadians(yawDegrees);
            return new Vec3(-Math.sin(radians), 0.0D, Math.cos(radians));
        }

        public void tick() {
            // Wheel particles and the rotation delta decay are updated before any early return, so
            // they keep fading even when the vehicle stops.
            FordExplorerSnowEntity.this.rotationDelta *= 0.8F;
            for (int i = 0; i < 4; i++) {
                List<WheelParticleData> removed = Lists.newArrayList();
                FordExplorerSnowEntity.this.wheelDataList[i].forEach(w -> w.onUpdate(removed));
                removed.forEach(FordExplorerSnowEntity.this.wheelDataList[i]::remove);
            }
            FordExplorerSnowEntity.this.allWheels.forEach(FordExplorerSnowEntity.this::processWheel);
            spawnWheelParticles();
            // Below Y -64 the vehicle is discarded.
            if (getY() < -64) {
                discard();
                return;
            }
            // With no valid rail, search again; finding none stops the vehicle and leaves
            // direction uninitialized so it is reseeded once a rail appears.
            if (railTracks == INACTIVE || !isRailAt(railTracks)) {
                BlockPos rail = findRailForVehicle();
                if (rail == null) {
                    railSpeed = 0.0D;
                    directionInitialized = false;
                    return;
                }
                railTracks = rail;
                resetRailProgress();
            }
            if (!directionInitialized)
                resetDirection(lastDirBackwards);
            // Empty vehicles hold position, and speed decays by a quarter each tick.
            if (getPassengers().isEmpty()) {
                railSpeed *= 0.75D;
                setDeltaMovement(Vec3.ZERO);
                return;
            }
            moveAlongTrack();
            // Movement runs on both sides so clients follow the same path, but collisions, pitch
            // reset and fluid pushing run only on the server.
            if (!level().isClientSide) {
                doBlockCollisions();
                setXRot(0.0F);
                updateInWaterStateAndDoFluidPushing();
            }
        }

        /**
         * Spends this tick's distance along the path, crossing up to 8 segments. If the rest fits
         * in the current segment, progress advances and the vehicle is placed at that arc-length
         * point. Otherwise it moves to the exit, subtracts the distance used, picks the next rail
         * and enters it. Example: length 1.0, progress 0.9, direction +1, speed 0.3: 0.1 reaches
         * the end, then 0.2 is spent on the next rail. Velocity is then set to the actual
         * displacement.
         */
        private void moveAlongTrack() {
            fallDistance = 0.0F;
            Vec3 before = position();
            double signedSpeed = updateAutomaticRailSpeed();
            double remaining = Math.abs(signedSpeed);
            if (remaining < 1.0E-5D) {
                setDeltaMovement(Vec3.ZERO);
                return;
            }
            // The sign of the returned speed is the travel direction for this move.
            railTravelDirection = signedSpeed < 0.0D ? -1 : 1;
            Vec3 visualDirection = Vec3.ZERO;
            // The 8-pass cap bounds the work per tick when segments are very short.
            for (int guard = 0; guard < 8 && remaining > 1.0E-5D; guard++) {
                RailSegment segment = railSegment(railTracks);
                if (segment == null || segment.length < 1.0E-5D) {
                    resetRailProgress();
                    break;
                }
                ensureRailProgress(segment);
                double available = railTravelDirection > 0 ? segment.length - railDistance : railDistance;
                // The small tolerance keeps rounding from forcing a needless hop when the
                // remaining distance exactly reaches the end.
                if (remaining <= available + 1.0E-6D) {
                    railDistance = Mth.clamp(railDistance + remaining * railTravelDirection, 0.0D, segment.length);
                    double nextT = segment.parameterAtDistance(railDistance);
                    Vec3 target = segment.point(nextT);
                    visualDirection = segment.directionAt(nextT, railTravelDirection);
                    applyRailPoint(target);
                    remaining = 0.0D;
                } else {
                    railDistance = railTravelDirection > 0 ? segment.length : 0.0D;
                    Vec3 junction = segment.point(segment.parameterAtDistance(railDistance));
                    visualDirection = segment.exitDirection(railTravelDirection);
                    applyRailPoint(junction);
                    remaining -= Math.max(available, 0.0D);
                    NextRail next = findNextRail(segment, junction);
                    if (next == null) {
                        remaining = 0.0D;
                        break;
                    }
                    // The rail just left is remembered so chooseNextRail cannot pick it straight
                    // back.
                    lastRailForPath = railTracks;
                    railTracks = next.pos;
                    railTravelDirection = next.travelDirection;
                    // Unwrapping keeps the path yaw continuous across the ±180 seam.
                    pathRotationYaw = unwrapYaw(pathRotationYaw, yawFromVector(next.outgoing));
                    RailSegment nextSegment = railSegment(railTracks);
                    if (nextSegment == null || nextSegment.length < 1.0E-5D) {
                        resetRailProgress();
                        remaining = 0.0D;
                        break;
                    }
                    progressRail = railTracks;
                    railProgressInitialized = true;
                    // Travelling -1 means entering at the far end, so progress starts at full
                    // length.
                    railDistance = railTravelDirection > 0 ? 0.0D : nextSegment.length;
                    Vec3 entry = nextSegment.point(nextSegment.parameterAtDistance(railDistance));
                    applyRailPoint(entry);
                }
            }
            Vec3 after = position();
            Vec3 delta = after.subtract(before);
            setDeltaMovement(delta);
            Vec3 renderDirection = horizontalDirection(visualDirection);
            // When no tangent was produced, the displacement itself gives the direction, and a
            // zero direction leaves rotation unchanged.
            if (renderDirection.lengthSqr() < 1.0E-7D)
                renderDirection = horizontalDirection(delta);
            if (renderDirection.lengthSqr() > 1.0E-7D)
                updateRailVisualRotation(renderDirection);
            recordWheelTravel(Math.sqrt(delta.x * delta.x + delta.z * delta.z));
        }

        /**
         * Progress is kept per rail and recomputed by projecting the current position only after a
         * rail change or a reset.
         */
        private void ensureRailProgress(RailSegment segment) {
            if (railProgressInitialized && progressRail.equals(railTracks))
                return;
            double t = segment.project(position());
            railDistance = segment.distanceAt(t);
            progressRail = railTracks;
            railProgressInitialized = true;
        }

        /**
         * Target speed is the rail's speed modifier divided by 8, clamped to 0.065 to 0.34, so
         * modifier 1.6 gives 0.2. A closed park gate brakes 0.045 per tick down to zero. Both keys
         * brake toward the minimum. No keys cruise toward the target in steps of 0.012. The key
         * matching the current direction accelerates by 0.018 but is capped at the target. The
         * opposite key brakes 0.025 per tick, and from 0.2 the fifth tick (0.075) flips direction.
         */
        private double updateAutomaticRailSpeed() {
            double target = Math.min(0.34D, Math.max(MIN_RAIL_SPEED, getSpeedType().modifier / 8.0D));
            railSpeed = Math.abs(railSpeed);
            if (ParkGateBlockEntity.shouldStopTourVehicle(level(), FordExplorerSnowEntity.this)) {
                reverseInputTicks = 0;
                railSpeed = Math.max(0.0D, railSpeed - 0.045D);
                return railSpeed * railTravelDirection;
            }
            // Only a Player controlling passenger counts as a driver; without one the vehicle
            // cruises.
            boolean driverPresent = getControllingPassenger() instanceof Player;
            boolean forwardHeld = driverPresent && forward();
            boolean backwardHeld = driverPresent && backward();
            if (forwardHeld && backwardHeld) {
                reverseInputTicks = 0;
                railSpeed = Math.max(MIN_RAIL_SPEED, railSpeed - RAIL_BRAKE);
                return railSpeed * railTravelDirection;
            }
            if (!forwardHeld && !backwardHeld) {
                reverseInputTicks = 0;
                if (railSpeed < MIN_RAIL_SPEED)
                    railSpeed = MIN_RAIL_SPEED;
                else if (railSpeed < target)
                    railSpeed = Math.min(target, railSpeed + RAIL_ACCELERATION);
                else if (railSpeed > target)
                    railSpeed = Math.max(target, railSpeed - RAIL_ACCELERATION);
            } else {
                boolean requestedReverse = backwardHeld;
                if (requestedReverse != isInReverse) {
                    reverseInputTicks++;
                    railSpeed = Math.max(MIN_RAIL_SPEED, railSpeed - RAIL_BRAKE);
                    if (reverseInputTicks >= REVERSE_HOLD_TICKS) {
                        setRailReverseFromInput(requestedReverse);
                        reverseInputTicks = 0;
                    }
                } else {
                    reverseInputTicks = 0;
                    railSpeed = Math.min(target, railSpeed + RAIL_ACCELERATION * 1.5D);
                }
            }
            return railSpeed * railTravelDirection;
        }

        /**
         * Flips travel direction and clears the last-rail record, so the rail just passed can be
         * chosen again when backing through a junction. Path yaw is re-aimed at the tangent in the
         * new direction.
         */
        private void setRailReverseFromInput(boolean reverse) {
            if (isInReverse == reverse)
                return;
            railTravelDirection *= -1;
            isInReverse = reverse;
            lastRailForPath = INACTIVE;
            railSpeed = Math.max(MIN_RAIL_SPEED, Math.abs(railSpeed));
            RailSegment segment = railSegment(railTracks);
            if (segment != null) {
                double t = segment.project(position());
                Vec3 selected = horizontalDirection(segment.directionAt(t, railTravelDirection));
                if (selected.lengthSqr() > 1.0E-7D) {
                    pathRotationYaw = unwrapYaw(pathRotationYaw, yawFromVector(selected));
                    smoothedRailDirection = selected;
                }
            }
        }

        private void applyRailPoint(Vec3 target) {
            setPos(target.x, target.y, target.z);
        }

        /**
         * The direction is first smoothed, then the turn is capped at min(32, 10 + speed × 85)
         * degrees, e.g. 18.5 at speed 0.1. The interpolator snaps on the first rail tick; later
         * its target is unwrapped near its current value so it never spins a full turn.
         */
        private void updateRailVisualRotation(Vec3 desired) {
            desired = smoothRailDirection(desired);
            double rawYaw = yawFromVector(desired);
            double targetYaw = unwrapYaw(adjustedRotationYaw, rawYaw);
            double maxTurn = Math.min(MAX_TURN_STEP_DEGREES, MIN_TURN_STEP_DEGREES + Math.abs(railSpeed) * 85.0D);
            adjustedRotationYaw = stepYaw(adjustedRotationYaw, targetYaw, maxTurn);
            rotationYawInterp.setSpeed(Math.max(6.0F, getSpeedType().modifier * 10.0F));
            if (!prevOnRails)
                rotationYawInterp.reset(adjustedRotationYaw);
            else
                rotationYawInterp.setTarget(unwrapYaw(rotationYawInterp.getCurrent(), adjustedRotationYaw));
            setYRot((float) rotationYawInterp.getCurrent());
        }

        /**
         * Flattens to the horizontal plane and normalizes; a near-vertical or zero vector gives
         * Vec3.ZERO, which callers treat as no direction.
         */
        private Vec3 horizontalDirection(Vec3 vector) {
            Vec3 flat = new Vec3(vector.x, 0.0D, vector.z);
            return flat.lengthSqr() < 1.0E-7D ? Vec3.ZERO : flat.normalize();
        }

        /**
         * Blends 24% toward the new direction each call. A direction more than about 101.5 degrees
         * away (dot below -0.2) is ignored, so sudden reversals do not flip the body at once. An
         * empty smoothed direction just adopts the new one.
         */
        private Vec3 smoothRailDirection(Vec3 desired) {
            if (smoothedRailDirection.lengthSqr() < 1.0E-7D) {
                smoothedRailDirection = desired;
                return smoothedRailDirection;
            }
            double dot = smoothedRailDirection.dot(desired);
            if (dot < -MIN_ALIGNMENT)
                return smoothedRailDirection;
            Vec3 blended = smoothedRailDirection.scale(1.0D - TURN_DIRECTION_BLEND).add(desired.scale(TURN_DIRECTION_BLEND));
            smoothedRailDirection = blended.lengthSqr() < 1.0E-7D ? desired : blended.normalize();
            return smoothedRailDirection;
        }

        /**
         * Returns target moved by whole turns to lie within 180 of reference: reference 170 and
         * target -170 give 190.
         */
        private double unwrapYaw(double reference, double target) {
            return reference + Mth.wrapDegrees(target - reference);
        }

        /**
         * Moves along the shortest signed angle, never more than maxStep.
         */
        private double stepYaw(double current, double target, double maxStep) {
            double delta = Mth.wrapDegrees(target - current);
            return current + Mth.clamp(delta, -maxStep, maxStep);
        }

        /**
         * Mutually connected rails are tried first; only when none qualifies are all connected
         * rails tried.
         */
        private NextRail findNextRail(RailSegment current, Vec3 junction) {
            Vec3 incoming = current.exitDirection(railTravelDirection).normalize();
            List<BlockPos> connected = TourRailBlock.getConnectedRailBlocks(level(), railTracks);
            NextRail best = chooseNextRail(connected, junction, incoming, true);
            if (best == null)
                best = chooseNextRail(connected, junction, incoming, false);
            return best;
        }

        /**
         * Skips the current rail, the one just left and non-rails. Each candidate is tried in both
         * directions, and the lowest score wins; sorting makes ties resolve in natural position
         * order.
         */
        private NextRail chooseNextRail(List<BlockPos> candidates, Vec3 junction, Vec3 incoming, boolean requireMutual) {
            NextRail best = null;
            double bestScore = Double.MAX_VALUE;
            List<BlockPos> ordered = new ArrayList<>(candidates);
            ordered.sort(Comparator.naturalOrder());
            for (BlockPos candidate : ordered) {
                if (candidate.equals(railTracks) || candidate.equals(lastRailForPath) || !isRailAt(candidate))
                    continue;
                if (requireMutual && !TourRailBlock.areRailsMutuallyConnected(level(), railTracks, candidate))
                    continue;
                RailSegment segment = railSegment(candidate);
                if (segment == null)
                    continue;
                NextRail forwardChoice = considerNextRail(candidate, segment, junction, incoming, 1);
                if (forwardChoice != null && forwardChoice.score < bestScore) {
                    best = forwardChoice;
                    bestScore = forwardChoice.score;
                }
                NextRail backwardChoice = considerNextRail(candidate, segment, junction, incoming, -1);
                if (backwardChoice != null && backwardChoice.score < bestScore) {
                    best = backwardChoice;
                    bestScore = backwardChoice.score;
                }
            }
            return best;
        }

        /**
         * The candidate's entry point in the given direction must lie within 0.075 of the
         * junction, and on slopes its height gap must also be within 0.075. Its outgoing direction
         * must be within about 78.5 degrees of the incoming one. Score is distance plus (1 -
         * alignment) × 0.9 plus yaw change from the path yaw / 1800. A straight continuation at
         * 0.02 scores 0.02, while a 45-degree turn scores about 0.02 + 0.264 + 0.025 = 0.309.
         */
        private NextRail considerNextRail(BlockPos candidate, RailSegment segment, Vec3 junction, Vec3 incoming, int direction) {
            Vec3 entry = segment.entryPoint(direction);
            Vec3 outgoing = segment.entryDirection(direction);
            if (outgoing.lengthSqr() < 1.0E-7D)
                return null;
            boolean slopeTransition = Math.abs(junction.y - entry.y) > 1.0E-6D || Math.abs(segment.end.y - segment.start.y) > 1.0E-6D;
            double dist = entry.distanceTo(junction);
            if (dist > JUNCTION_EPSILON)
                return null;
            if (slopeTransition && Math.abs(entry.y - junction.y) > SLOPE_VERTICAL_EPSILON)
                return null;
            Vec3 incomingFlat = horizontalDirection(incoming);
            Vec3 outgoingFlat = horizontalDirection(outgoing);
            double alignment = outgoingFlat.dot(incomingFlat);
            if (alignment < MIN_ALIGNMENT)
                return null;
            double yawDelta = Math.abs(Mth.wrapDegrees(yawFromVector(outgoingFlat) - pathRotationYaw));
            double score = dist + (1.0D - alignment) * 0.9D + yawDelta / 1800.0D;
            return new NextRail(candidate, direction, entry, outgoing, score);
        }

        /**
         * Builds a fresh segment from the block's path shape on every call; only curved shapes get
         * a control point.
         */
        private RailSegment railSegment(BlockPos railPos) {
            BlockState state = level().getBlockState(railPos);
            if (!(state.getBlock() instanceof TourRailBlock))
                return null;
            TourRailBlock.EnumRailDirection direction = TourRailBlock.getPathRailDirection(level(), railPos);
            TourRailBlock.RailPathGeometry geometry = TourRailBlock.getPathGeometry(direction);
            Vec3 start = TourRailBlock.getWorldPathEndpoint(railPos, direction, true);
            Vec3 end = TourRailBlock.getWorldPathEndpoint(railPos, direction, false);
            Vec3 control = geometry.curved() ? TourRailBlock.getWorldPathControl(railPos, direction) : Vec3.ZERO;
            return new RailSegment(railPos, start, end, control, geometry.curved());
        }

        /**
         * The block at railTracks must be a TourRailBlock; tick checks this before moving, and
         * rail hops only pick positions that passed isRailAt.
         */
        private Speed getSpeedType() {
            return ((TourRailBlock) level().getBlockState(railTracks).getBlock()).getSpeedType().getSpeed(getSpeed());
        }

        private double yawFromVector(Vec3 vector) {
            return Math.atan2(-vector.x, vector.z) * 180.0D / Math.PI;
        }

        /**
         * Nearest point on the rail's path to the sample, or null when the block is not a rail.
         */
        private Vec3 projectRailPoint(BlockPos railPos, double sampleX, double sampleY, double sampleZ) {
            RailSegment segment = railSegment(railPos);
            if (segment == null)
                return null;
            return segment.point(segment.project(new Vec3(sampleX, sampleY, sampleZ)));
        }

        /**
         * The path through one rail block, from start at t = 0 to end at t = 1, either a straight
         * line or a quadratic Bézier bent by control. Curves carry a 21-entry table of arc length
         * at t = i/20, with entry 0 left at zero, and length is the table's last entry.
         */
        private class RailSegment {
            final BlockPos rail;
            final Vec3 start;
            final Vec3 end;
            final Vec3 control;
            final boolean curved;
            final double[] cumulative;
            final double length;

            private RailSegment(BlockPos rail, Vec3 start, Vec3 end, Vec3 control, boolean curved) {
                this.rail = rail;
                this.start = start;
                this.end = end;
                this.control = control;
                this.curved = curved;
                // Straight segments need no table, since arc length is linear in t.
                if (!curved) {
                    this.cumulative = null;
                    this.length = start.distanceTo(end);
                } else {
                    this.cumulative = new double[CURVE_SAMPLES + 1];
                    Vec3 previous = start;
                    double total = 0.0D;
                    for (int i = 1; i <= CURVE_SAMPLES; i++) {
                        Vec3 current = point(i / (double) CURVE_SAMPLES);
                        total += previous.distanceTo(current);
                        cumulative[i] = total;
                        previous = current;
                    }
                    this.length = total;
                }
            }

            /**
             * Straight segments give the clamped projection parameter, or 0 when degenerate.
             * Curves find the nearest point over the 20 chords and report the chord fraction as t,
             * so the closest point halfway along chord 7 gives t = 0.375.
             */
            double project(Vec3 sample) {
                if (!curved) {
                    Vec3 ab = end.subtract(start);
                    double lenSqr = ab.lengthSqr();
                    if (lenSqr < 1.0E-7D)
                        return 0.0D;
                    return Mth.clamp(sample.subtract(start).dot(ab) / lenSqr, 0.0D, 1.0D);
                }
                double bestT = 0.0D;
                double bestDistance = Double.MAX_VALUE;
                Vec3 a = start;
                for (int i = 0; i < CURVE_SAMPLES; i++) {
                    Vec3 b = point((i + 1.0D) / CURVE_SAMPLES);
                    Vec3 ab = b.subtract(a);
                    double lenSqr = ab.lengthSqr();
                    double u = lenSqr < 1.0E-9D ? 0.0D : Mth.clamp(sample.subtract(a).dot(ab) / lenSqr, 0.0D, 1.0D);
                    Vec3 closest = a.add(ab.scale(u));
                    double distance = closest.distanceToSqr(sample);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        bestT = (i + u) / CURVE_SAMPLES;
                    }
                    a = b;
                }
                return bestT;
            }

            /**
             * Quadratic Bézier; at t = 0.5 this is 0.25 start + 0.5 control + 0.25 end.
             */
            Vec3 point(double t) {
                t = Mth.clamp(t, 0.0D, 1.0D);
                if (!curved)
                    return start.lerp(end, t);
                double oneMinus = 1.0D - t;
                return start.scale(oneMinus * oneMinus).add(control.scale(2.0D * oneMinus * t)).add(end.scale(t * t));
            }

            /**
             * Derivative of the path, not normalized, so its length scales with the segment;
             * callers normalize or use only its direction.
             */
            Vec3 tangentAt(double t) {
                if (!curved)
                    return end.subtract(start);
                t = Mth.clamp(t, 0.0D, 1.0D);
                return control.subtract(start).scale(2.0D * (1.0D - t)).add(end.subtract(control).scale(2.0D * t));
            }

            Vec3 directionAt(double t, int direction) {
                Vec3 tangent = tangentAt(t);
                return direction > 0 ? tangent : tangent.scale(-1.0D);
            }

            /**
             * Travelling -1 enters at end and leaves at start; the entry and exit directions below
             * are negated to point along travel.
             */
            Vec3 entryPoint(int direction) {
                return direction > 0 ? start : end;
            }

            Vec3 exitPoint(int direction) {
                return direction > 0 ? end : start;
            }

            Vec3 entryDirection(int direction) {
                return direction > 0 ? tangentAt(0.0D) : tangentAt(1.0D).scale(-1.0D);
            }

            Vec3 exitDirection(int direction) {
                return direction > 0 ? tangentAt(1.0D) : tangentAt(0.0D).scale(-1.0D);
            }

            /**
             * Interpolates linearly between table entries: t = 0.375 gives scaled 7.5, halfway
             * between entries 7 and 8. At t = 1 the index is capped at 19, so the result is the
             * full length.
             */
            double distanceAt(double t) {
                t = Mth.clamp(t, 0.0D, 1.0D);
                if (!curved)
                    return length * t;
                double scaled = t * CURVE_SAMPLES;
                int index = Math.min(CURVE_SAMPLES - 1, (int) Math.floor(scaled));
                double local = scaled - index;
                return Mth.lerp(local, cumulative[index], cumulative[index + 1]);
            }

            /**
             * Distance left to the exit when travelling in the given direction from t.
             */
            double availableDistance(double t, int direction) {
                double fromStart = distanceAt(t);
                return direction > 0 ? length - fromStart : fromStart;
            }

            /**
             * Moves by a signed arc length, clamped to the segment, and returns the resulting t.
             */
            double advance(double t, double signedDistance) {
                double target = Mth.clamp(distanceAt(t) + signedDistance, 0.0D, length);
                return parameterAtDistance(target);
            }

            /**
             * Inverse of distanceAt. A zero-length segment returns 0. Curves locate the table
             * section holding the distance, then interpolate: a distance 30% through the section
             * between entries 4 and 5 returns (4 + 0.3) / 20 = 0.215.
             */
            double parameterAtDistance(double distance) {
                if (length < 1.0E-9D)
                    return 0.0D;
                distance = Mth.clamp(distance, 0.0D, length);
                if (!curved)
                    return distance / length;
                // Binary search the arc-length table for the enclosing sample
                int low = 0;
                int high = CURVE_SAMPLES;
                // Loop invariant: cumulative[low] <= distance, and the search ends once low and
                // high are adjacent.
                while (low + 1 < high) {
                    int mid = (low + high) >>> 1;
                    if (cumulative[mid] <= distance)
                        low = mid;
                    else
                        high = mid;
                }
                double section = cumulative[high] - cumulative[low];
                // A zero-length section would divide by zero, so its start is used.
                double local = section < 1.0E-9D ? 0.0D : (distance - cumulative[low]) / section;
                return (low + local) / CURVE_SAMPLES;
            }
        }

        /**
         * A candidate next rail: its position, the travel direction to use on it, its entry point,
         * the tangent there pointing along travel, and a score where lower is better.
         */
        private class NextRail {
            final BlockPos pos;
            final int travelDirection;
            final Vec3 entry;
            final Vec3 outgoing;
            final double score;

            private NextRail(BlockPos pos, int travelDirection, Vec3 entry, Vec3 outgoing, double score) {
                this.pos = pos;
                this.travelDirection = travelDirection;
                this.entry = entry;
                this.outgoing = outgoing;
                this.score = score;
            }
        }
    }
}
