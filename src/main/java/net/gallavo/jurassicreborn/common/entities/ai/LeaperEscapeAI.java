/*
 * Lets a dinosaur whose jump height is above one block leap over a nearby obstacle to safe ground
 * beyond it. canUse runs a scan at most once per SCAN_INTERVAL ticks. findEscapeCandidate tries 16
 * evenly spaced directions: firstBarrierDistance finds the blocking step, requiredClearance finds
 * the lowest open height above it, findSafeLanding picks ground past it, and arcIsClear samples
 * the jump. The best landing becomes a navigation path that start hands to the navigator. tick
 * only counts active ticks, and stop clears the shared candidate and path and delays the next
 * scan.
 */
package net.gallavo.jurassicreborn.common.entities.ai;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceBaseBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFencePoleBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceWireBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceWireBlockEntity;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;

public class LeaperEscapeAI extends Goal {
    private static final int DIRECTIONS = 16;
    /**
     * Minimum ticks between scans. The delay is set as soon as the time gate passes, so a scan
     * that fails on state or finds nothing still waits the full interval.
     */
    private static final int SCAN_INTERVAL = 15;
    private static final int MAX_ACTIVE_TICKS = 70;

    private final DinosaurEntity dinosaur;
    /**
     * candidate and escapePath are set together in canUse and cleared together on failure and in
     * stop; canContinueToUse needs both to be non-null.
     */
    private EscapeCandidate candidate;
    private Path escapePath;
    private int nextScanTick;
    private int activeTicks;

    public LeaperEscapeAI(DinosaurEntity dinosaur) {
        this.dinosaur = dinosaur;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (dinosaur.level().isClientSide || dinosaur.tickCount < nextScanTick) {
            return false;
        }
        nextScanTick = dinosaur.tickCount + SCAN_INTERVAL;
        // With a jump height of 1 or less, requiredClearance can never return its minimum of 2, so
        // scanning would be pointless.
        if (dinosaur.getDinosaur().getJumpHeight() <= 1 || !dinosaur.onGround() || dinosaur.isInWaterOrBubble() || dinosaur.isInLava()
                || dinosaur.isPassenger() || dinosaur.isVehicle() || dinosaur.isBusy() || dinosaur.isCarcass()
                || dinosaur.isSleeping() || dinosaur.getTarget() != null) {
            return false;
        }

        candidate = findEscapeCandidate();
        if (candidate == null) {
            return false;
        }
        // An accuracy of 0 asks for a path to the landing block itself, and canReach rejects
        // partial paths that end short of it.
        escapePath = dinosaur.getNavigation().createPath(BlockPos.containing(candidate.landing.x, candidate.landing.y, candidate.landing.z), 0);
        if (escapePath == null || !escapePath.canReach()) {
            candidate = null;
            escapePath = null;
            return false;
        }
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // For the first 10 ticks the goal keeps running even if navigation reports done or the
        // body is grounded, so the leap can get under way. After that it lasts while the path is
        // being followed or the dinosaur is airborne, capped at 70 ticks.
        return candidate != null && escapePath != null && activeTicks < MAX_ACTIVE_TICKS && dinosaur.isAlive()
                && (activeTicks < 10 || !dinosaur.getNavigation().isDone() || !dinosaur.onGround());
    }

    @Override
    public void start() {
        activeTicks = 0;
        dinosaur.getNavigation().stop();
        dinosaur.getNavigation().moveTo(escapePath, 1.3D);
    }

    @Override
    public void tick() {
        activeTicks++;
    }

    @Override
    public void stop() {
        dinosaur.getNavigation().stop();
        candidate = null;
        escapePath = null;
        // nextInt(61) yields 0 to 60, so the next scan comes 80 to 140 ticks after any stop.
        nextScanTick = dinosaur.tickCount + 80 + dinosaur.getRandom().nextInt(61);
    }

    private EscapeCandidate findEscapeCandidate() {
        int maxJumpHeight = dinosaur.getDinosaur().getJumpHeight();
        AABB body = dinosaur.getBoundingBox();
        // Scores that tie keep the first direction found, so a random start angle spreads those
        // ties across directions between scans.
        double startAngle = dinosaur.getRandom().nextDouble() * Math.PI * 2.0D;
        EscapeCandidate best = null;

        for (int i = 0; i < DIRECTIONS; i++) {
            // Directions are 22.5 degrees apart (2π / 16).
            double angle = startAngle + (Math.PI * 2.0D * i / DIRECTIONS);
            double dx = Math.cos(angle);
            double dz = Math.sin(angle);
            double barrierDistance = firstBarrierDistance(body, dx, dz);
            if (barrierDistance < 0.0D) {
                continue;
            }
            int clearance = requiredClearance(body, dx, dz, barrierDistance, maxJumpHeight);
            // requiredClearance returns -1 when no height up to the jump limit is open.
            if (clearance < 2) {
                continue;
            }

            // Tries landings 1.25, 1.75, 2.25, 2.75 and 3.25 blocks past the barrier, nearest
            // first, and stops at the first acceptable one.
            for (double extra = 1.25D; extra <= 3.25D; extra += 0.5D) {
                double distance = barrierDistance + extra;
                Vec3 landing = findSafeLanding(dx, dz, distance, maxJumpHeight);
                if (landing == null || !arcIsClear(body, landing, clearance)) {
                    continue;
                }
                // Lower jumps and shorter leaps are preferred
                double score = clearance * 4.0D + distance;
                // With distances between 1.75 and 6.25, a higher jump can still win if it is much
                // shorter. For example, clearance 2 at 6.25 scores 14.25, and clearance 3 at 1.75
                // scores 13.75.
                if (best == null || score < best.score) {
                    best = new EscapeCandidate(landing, clearance, score);
                }
                break;
            }
        }
        return best;
    }

    private double firstBarrierDistance(AABB body, double dx, double dz) {
        // Probes six half-block steps out to 3 blocks. The 0.05 lift keeps the box from colliding
        // with the floor it stands on. Returns -1 if every step is open.
        for (double distance = 0.5D; distance <= 3.0D; distance += 0.5D) {
            AABB shifted = body.move(dx * distance, 0.05D, dz * distance);
            if (!dinosaur.level().noCollision(dinosaur, shifted)) {
                return distance;
            }
        }
        return -1.0D;
    }

    private int requiredClearance(AABB body, double dx, double dz, double barrierDistance, int maxHeight) {
        for (int height = 2; height <= maxHeight; height++) {
            // Tests the whole body raised by each whole height at the barrier distance, so the
            // returned height is the lowest that clears both blocks and danger.
            AABB aboveBarrier = body.move(dx * barrierDistance, height + 0.05D, dz * barrierDistance);
            if (dinosaur.level().noCollision(dinosaur, aboveBarrier) && !containsDanger(aboveBarrier.inflate(0.05D))) {
                return height;
            }
        }
        return -1;
    }

    private Vec3 findSafeLanding(double dx, double dz, double distance, int maxHeight) {
        Level level = dinosaur.level();
        double x = dinosaur.getX() + dx * distance;
        double z = dinosaur.getZ() + dz * distance;
        // Scans from the feet plus the jump limit down to two blocks below the feet, top first, so
        // the highest valid ground wins.
        int top = Mth.floor(dinosaur.getY()) + maxHeight;
        int bottom = Mth.floor(dinosaur.getY()) - 2;
        for (int supportY = top; supportY >= bottom; supportY--) {
            BlockPos support = BlockPos.containing(x, supportY, z);
            BlockState supportState = level.getBlockState(support);
            VoxelShape shape = supportState.getCollisionShape(level, support);
            if (shape.isEmpty() || isDangerous(support, supportState)) {
                continue;
            }
            // Landing height is the block's top surface, for example 64.5 for a bottom slab at y
            // 64.
            double groundY = supportY + shape.max(Direction.Axis.Y);
            AABB landingBox = dinosaur.getBoundingBox().move(x - dinosaur.getX(), groundY - dinosaur.getY(), z - dinosaur.getZ());
            // The body must fit on that surface, with a 0.25 horizontal and 0.1 vertical margin
            // kept free of hazards.
            if (level.noCollision(dinosaur, landingBox) && !containsDanger(landingBox.inflate(0.25D, 0.1D, 0.25D))) {
                return new Vec3(x, groundY, z);
            }
        }
        return null;
    }

    // Samples a parabolic jump arc peaking just above the required clearance
    private boolean arcIsClear(AABB body, Vec3 landing, int clearance) {
        double moveX = landing.x - dinosaur.getX();
        double moveY = landing.y - dinosaur.getY();
        double moveZ = landing.z - dinosaur.getZ();
        double apex = clearance + 0.35D;
        for (int sample = 1; sample <= 12; sample++) {
            double t = sample / 12.0D;
            // The height change is linear, and 4·apex·t·(1−t) adds a hump that peaks at t = 0.5.
            // For example, clearance 2 on level ground gives apex 2.35 and rise 2.35 at the
            // midpoint.
            double rise = moveY * t + 4.0D * apex * t * (1.0D - t);
            AABB sampleBox = body.move(moveX * t, rise + 0.04D, moveZ * t);
            if (!dinosaur.level().noCollision(dinosaur, sampleBox) || containsDanger(sampleBox.inflate(0.08D))) {
                return false;
            }
        }
        return true;
    }

    private boolean containsDanger(AABB box) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Visits every block cell the box overlaps; the bounds are inclusive of the cell holding
        // each max edge.
        for (int x = Mth.floor(box.minX); x <= Mth.floor(box.maxX); x++) {
            for (int y = Mth.floor(box.minY); y <= Mth.floor(box.maxY); y++) {
                for (int z = Mth.floor(box.minZ); z <= Mth.floor(box.maxZ); z++) {
                    cursor.set(x, y, z);
                    BlockState state = dinosaur.level().getBlockState(cursor);
                    if (isDangerous(cursor, state)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean isDangerous(BlockPos pos, BlockState state) {
        if (state.getFluidState().is(FluidTags.LAVA) || state.is(BlockTags.FIRE) || state.is(Blocks.MAGMA_BLOCK)
                || state.is(Blocks.CACTUS) || state.is(Blocks.SWEET_BERRY_BUSH) || state.is(Blocks.POWDER_SNOW)) {
            return true;
        }
        // A pole is dangerous if its ACTIVE state is set or a powered base sits below it. A base
        // is judged by the pole position directly above it.
        if (state.getBlock() instanceof ElectricFencePoleBlock pole) {
            return state.getValue(ElectricFencePoleBlock.ACTIVE) || ElectricFencePoleBlock.hasPoweredBase(dinosaur.level(), pos, pole.getType());
        }
        if (state.getBlock() instanceof ElectricFenceBaseBlock base) {
            return ElectricFencePoleBlock.hasPoweredBase(dinosaur.level(), pos.above(), base.getType());
        }
        if (state.getBlock() instanceof ElectricFenceWireBlock) {
            BlockEntity blockEntity = dinosaur.level().getBlockEntity(pos);
            // A wire without a matching block entity counts as safe.
            return blockEntity instanceof ElectricFenceWireBlockEntity wire && wire.isPowered();
        }
        return false;
    }

    /**
     * Only landing and score are read; jumpHeight holds the clearance.
     */
    private record EscapeCandidate(Vec3 landing, int jumpHeight, double score) {
    }
}
