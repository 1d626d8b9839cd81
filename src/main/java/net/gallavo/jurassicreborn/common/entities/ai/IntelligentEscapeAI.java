/*
 * Drives a dinosaur's attempt to get out of its enclosure by picking one block to walk through,
 * open or break, then acting on it. canUse first updates stuck and loneliness counters, takes a
 * pack-shared plan if one is usable, and otherwise needs distress or a periodic random opportunity
 * before it scans. The scan tries the containment assessment's target, then learned escape points,
 * then nearby doors. start publishes the plan to the entity and its pack. tick looks at the
 * target, walks into reach and acts, switching to a pass-through toward a computed exit point once
 * the block is open or gone. The fields target, action and reason carry the plan between these
 * methods, and stop resets them.
 */
package net.gallavo.jurassicreborn.common.entities.ai;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.gallavo.jurassicreborn.common.JurassicConfig;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceWireBlock;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.entities.FlyingDinosaurEntity;

public class IntelligentEscapeAI extends Goal {
    /**
     * Number of qualifying canUse calls between full scans; the countdown only moves on calls that
     * already have distress or an opportunity.
     */
    private static final int SCAN_INTERVAL = 100;
    /**
     * Period in ticks of the voluntary escape roll, offset per entity in canUse.
     */
    private static final int OPPORTUNITY_INTERVAL = 200;
    /**
     * Longest the goal runs, and the duration handed to setEscapePlan and shared with the pack.
     */
    private static final int PLAN_TIME = 500;
    /**
     * Ticks spent only looking at the target before acting on voluntary plans: 30, or 10 when the
     * species cannot test barriers.
     */
    private static final int OBSERVE_TIME = 30;
    /**
     * Threshold on lonelyTicks, which grows by one per canUse call while too few companions are
     * near.
     */
    private static final int LONELY_GRACE = 1_800;
    /**
     * Threshold on stuckTicks, which grows by one per canUse call while the entity is pathing but
     * not moving.
     */
    private static final int STUCK_GRACE = 500;
    private static final int SOCIAL_CHECK_INTERVAL = 80;
    private static final int HELPER_CHECK_INTERVAL = 20;
    /**
     * Caps the door search cube; at radius 12 the scan covers 25 by 6 by 25, or 3750 positions.
     */
    private static final int MAX_LOCAL_DOOR_RADIUS = 12;

    private final DinosaurEntity entity;
    private BlockPos target;
    private EscapeAction action = EscapeAction.NONE;
    private EscapeReason reason = EscapeReason.NONE;
    private int scanCooldown;
    private int actionTicks;
    private int lonelyTicks;
    private int stuckTicks;
    private int socialCheckCooldown;
    private int cachedCompanionCount = 1;
    private int helperCheckCooldown;
    private int cachedHelpers;
    /**
     * Anchor for stuck detection, moved only when the entity has gone at least 1.5 blocks or
     * navigation has finished.
     */
    private BlockPos lastProgressPos;
    /**
     * Point the entity walks to in PASS mode; reaching it completes the escape.
     */
    private double passageExitX;
    private double passageExitY;
    private double passageExitZ;

    public IntelligentEscapeAI(DinosaurEntity entity) {
        this.entity = entity;
        this.lastProgressPos = entity.blockPosition();
        // Random starting cooldowns spread the entity queries of many dinosaurs across different
        // ticks: the social check fires in 10 to 89 calls, the helper check in 0 to 20.
        this.socialCheckCooldown = 10 + entity.getRandom().nextInt(SOCIAL_CHECK_INTERVAL);
        this.helperCheckCooldown = entity.getRandom().nextInt(HELPER_CHECK_INTERVAL + 1);
        // Holding MOVE and LOOK keeps other goals that need movement or gaze from running
        // alongside.
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        Dinosaur dinosaur = entity.getDinosaur();
        // Water species, carcasses, sleeping or immobile animals and any animal with a combat
        // target never try to escape.
        if (dinosaur.isMarineCreature() || entity.isCarcass() || entity.isSleeping() || entity.isImmobile() || entity.getTarget() != null) {
            return false;
        }

        // Runs before the hunger and thirst checks so the stuck and lonely counters keep moving
        // even when the goal declines.
        updatePressure();

        // Mild hunger or thirst blocks escaping outright; only starvation or dehydration turn into
        // an escape reason below.
        if (entity.getMetabolism().isHungry() && !entity.getMetabolism().isStarving()) {
            return false;
        }

        if (entity.getMetabolism().isThirsty() && !entity.getMetabolism().isDehydrated()) {
            return false;
        }

        // A plan shared by the pack wins over everything else and skips both the distress gate and
        // the scan cooldown.
        BlockPos shared = entity.getEscapePlanTarget();

        if (shared != null && entity.level().isLoaded(shared)) {
            EscapeAction sharedAction = classify(shared, entity.level().getBlockState(shared), EscapeReason.SHARED_PLAN);
            if (sharedAction != EscapeAction.NONE) {
                target = shared;
                action = sharedAction;
                reason = EscapeReason.SHARED_PLAN;
                return true;
            }
        }

        EscapeReason pressureReason = currentPressureReason();
        boolean distressed = pressureReason != EscapeReason.NONE;
        boolean opportunity = false;
        // Per-entity phase so opportunity checks are spread across ticks
        int opportunityPhase = Math.floorMod(entity.getId() * 31, OPPORTUNITY_INTERVAL);

        // The roll happens once every 200 ticks per entity; for id 7 the phase is 217 mod 200 =
        // 17, so it fires at tickCount 183, 383 and so on.
        if (!distressed && dinosaur.getIntelligence().canPlanEscapes() && Math.floorMod(entity.tickCount + opportunityPhase, OPPORTUNITY_INTERVAL) == 0) {
            float chance = dinosaur.getIntelligence().getEscapeOpportunityChance();
            if (dinosaur.usesPackHierarchy()) {
                // Leaders (rank 1 or lower) get 1.35 times the chance and others 0.35 times, so a
                // base of 0.2 becomes 0.27 or 0.07.
                chance *= entity.getPackRank() <= 1 ? 1.35F : 0.35F;
            }

            opportunity = entity.getRandom().nextFloat() < chance;
        }

        if (!distressed && !opportunity) {
            return false;
        }

        // Starting from 0, the first qualifying call drops the counter to -1 and scans at once;
        // after a scan, 100 more qualifying calls must pass.
        if (--scanCooldown > 0) {
            return false;
        }

        scanCooldown = SCAN_INTERVAL;
        // Stored before scanning because classify and canBreakBlock judge breaking by the reason.
        reason = distressed ? pressureReason : EscapeReason.OPPORTUNITY;
        return findEscapeOpportunity(reason);
    }

    @Override
    public boolean canContinueToUse() {
        // Ends once the plan has run PLAN_TIME ticks, a combat target appears, or stop has cleared
        // target or action.
        return target != null && action != EscapeAction.NONE && actionTicks < PLAN_TIME && !entity.isCarcass() && entity.getTarget() == null;
    }

    @Override
    public void start() {
        actionTicks = 0;
        entity.setEscapePlan(target, PLAN_TIME);

        if (target != null && entity.getDinosaur().getIntelligence().canPlanEscapes()) {
            // Only planners remember the spot, so later scans can find it in
            // findLearnedOpportunity.
            entity.rememberEscapePoint(target);
        }

        if (action == EscapeAction.PASS) {
            // A PASS plan needs its exit point before tick starts steering toward it.
            setPassageExit();
        }

        entity.shareEscapePlanWithPack(target, PLAN_TIME);
    }

    @Override
    public void tick() {
        actionTicks++;

        if (target == null) {
            return;
        }

        entity.getLookControl().setLookAt(target.getX() + 0.5D, target.getY() + 0.5D, target.getZ() + 0.5D, 30.0F, 30.0F);

        // Distress reasons get an observation time of 0 and act on the first tick.
        if (actionTicks <= observationTime()) {
            return;
        }

        if (action == EscapeAction.PASS) {
            // Within about 1.22 blocks of the exit the entity counts as through, so it stores the
            // point, clears its own plan and ends.
            if (entity.distanceToSqr(passageExitX, passageExitY, passageExitZ) <= 1.5D) {
                entity.rememberEscapePoint(target);
                entity.setEscapePlan(null, 0);
                stop();
                return;
            }

            moveThroughPassage();
            return;
        }

        // Reach scales with body width: width 2 gives max(2.25, 2.7) = 2.7, compared as 7.29 in
        // squared distance.
        double reach = Math.max(2.25D, entity.getBbWidth() * 0.85D + 1.0D);
        if (entity.distanceToSqr(target.getX() + 0.5D, target.getY() + 0.5D, target.getZ() + 0.5D) > reach * reach) {
            // Repaths when navigation has finished or every 20 ticks, so a moving target point is
            // not recomputed each tick.
            if (entity.getNavigation().isDone() || actionTicks % 20 == 0) {
                moveTowardTarget();
            }

            return;
        }

        // The block is classified again because it may have changed since planning, for example
        // opened or destroyed by another animal.
        BlockState state = entity.level().getBlockState(target);
        EscapeAction current = classify(target, state, reason);

        if (current == EscapeAction.NONE) {
            stop();
            return;
        }

        if (current == EscapeAction.PASS) {
            action = EscapeAction.PASS;
            setPassageExit();
            return;
        }

        if (current == EscapeAction.OPEN) {
            // A successful open turns the plan into walking through the now-open block.
            if (openBlock(target, state)) {
                entity.rememberEscapePoint(target);
                action = EscapeAction.PASS;
                setPassageExit();
            }

            return;
        }

        int effort = breakEffort(target, state);
        // Breaking only happens on ticks that are multiples of the effort; an effort of 32 breaks
        // on tick 32 at the earliest, and canBreakBlock is checked again then.
        if (actionTicks % effort == 0 && canBreakBlock(target, state, reason)) {
            BlockPos breached = target.immutable();
            entity.level().destroyBlock(breached, true, entity);
            entity.rememberEscapePoint(breached);
            // Forces a fresh containment assessment so the loss of this block is taken into
            // account.
            ContainmentAssessment updated = entity.refreshContainmentAssessment(true);

            if (EnclosureIntegrityScanner.isPassageClear(entity, breached)) {
                target = breached;
                action = EscapeAction.PASS;
                setPassageExit();
                return;
            }

            BlockPos next = updated.getEscapeTargetPos();
            // If the breach alone does not open a way, a new target within 4 blocks of it
            // continues the plan with the remaining time, republished to the entity and pack.
            if (next != null && next.distSqr(breached) <= 16.0D) {
                target = next;
                action = classify(next, entity.level().getBlockState(next), reason);
                if (action != EscapeAction.NONE) {
                    entity.rememberEscapePoint(next);
                    entity.setEscapePlan(next, PLAN_TIME - actionTicks);
                    entity.shareEscapePlanWithPack(next, PLAN_TIME - actionTicks);
                    return;
                }
            }

            // No usable follow-up target, so the attempt ends; canContinueToUse then fails because
            // target is null.
            stop();
        }
    }

    @Override
    public void stop() {
        // Also called from tick to end an attempt early, so it must leave target null for
        // canContinueToUse.
        target = null;
        action = EscapeAction.NONE;
        reason = EscapeReason.NONE;
        actionTicks = 0;
        entity.getNavigation().stop();
    }

    private int observationTime() {
        // Only voluntary plans pause to observe; distress acts immediately.
        if (reason != EscapeReason.OPPORTUNITY && reason != EscapeReason.SHARED_PLAN) {
            return 0;
        }

        return entity.getDinosaur().getIntelligence().canTestBarriers() ? OBSERVE_TIME : OBSERVE_TIME / 3;
    }

    private EscapeReason currentPressureReason() {
        // Checked in priority order, so a starving and lonely animal reports STARVING.
        if (entity.getMetabolism().isStarving()) {
            return EscapeReason.STARVING;
        }

        if (entity.getMetabolism().isDehydrated()) {
            return EscapeReason.DEHYDRATED;
        }

        if (lonelyTicks >= LONELY_GRACE) {
            return EscapeReason.LONELY;
        }

        if (stuckTicks >= STUCK_GRACE) {
            return EscapeReason.STUCK;
        }

        return EscapeReason.NONE;
    }

    private void updatePressure() {
        BlockPos now = entity.blockPosition();
        // Moving less than 1.5 blocks (squared distance under 2.25) while navigation is still
        // active counts as stuck; any progress subtracts 10 and moves the anchor.
        if (now.distSqr(lastProgressPos) < 2.25D && !entity.getNavigation().isDone()) {
            stuckTicks++;
        } else {
            stuckTicks = Math.max(0, stuckTicks - 10);
            lastProgressPos = now;
        }

        int minimum = entity.getDinosaur().getMinimumSocialGroup();
        // Species that need no group are never lonely.
        if (minimum <= 1) {
            lonelyTicks = 0;
            cachedCompanionCount = 1;
            return;
        }

        if (--socialCheckCooldown <= 0) {
            socialCheckCooldown = SOCIAL_CHECK_INTERVAL + entity.getRandom().nextInt(SOCIAL_CHECK_INTERVAL / 2 + 1);
            AABB area = entity.getBoundingBox().inflate(24.0D, 10.0D, 24.0D);
            // Companions are counted within 24 blocks horizontally and 10 vertically and cached
            // between checks.
            cachedCompanionCount = entity.level().getEntitiesOfClass(DinosaurEntity.class, area,
                    other -> other.isAlive() && !other.isCarcass() && entity.isSocialCompanion(other)).size();
        }

        // Loneliness builds by 1 per call but drains by 40, so a short reunion clears it quickly.
        if (cachedCompanionCount < minimum) {
            lonelyTicks++;
        } else {
            lonelyTicks = Math.max(0, lonelyTicks - 40);
        }
    }

    private boolean findEscapeOpportunity(EscapeReason reason) {
        ContainmentAssessment assessment = entity.refreshContainmentAssessment(false);
        BlockPos enclosureTarget = assessment.getEscapeTargetPos();
        // The loaded check keeps the scan from touching unloaded chunks.
        if (enclosureTarget != null && entity.level().isLoaded(enclosureTarget)) {
            EscapeAction candidate = classify(enclosureTarget, entity.level().getBlockState(enclosureTarget), reason);
            if (candidate != EscapeAction.NONE) {
                target = enclosureTarget;
                action = candidate;
                return true;
            }
        }

        BlockPos learned = findLearnedOpportunity(reason);
        if (learned != null) {
            target = learned;
            // findLearnedOpportunity only returns positions already classified with this reason,
            // so this result is NONE only if the block changed in between.
            action = classify(learned, entity.level().getBlockState(learned), reason);
            return action != EscapeAction.NONE;
        }

        // Last resort: any door, gate or trapdoor in range, which never yields a BREAK plan.
        return findLocalDoorOpportunity(reason);
    }

    private BlockPos findLearnedOpportunity(EscapeReason reason) {
        // Radius is at least 6, and points further than radius squared are skipped.
        int radius = Math.max(6, entity.getDinosaur().getIntelligence().getEscapeScanRadius());
        BlockPos origin = entity.blockPosition();
        BlockPos best = null;
        double bestScore = Double.MAX_VALUE;
        double maxDistance = radius * radius;

        for (BlockPos pos : entity.getLearnedEscapePoints()) {
            if (!entity.level().isLoaded(pos) || origin.distSqr(pos) > maxDistance) {
                continue;
            }

            EscapeAction candidate = classify(pos, entity.level().getBlockState(pos), reason);
            if (candidate == EscapeAction.NONE) {
                continue;
            }

            double score = origin.distSqr(pos);
            if (candidate == EscapeAction.OPEN) {
                // Openable blocks get a 0.45 weight, so a door at squared distance 20 (score 9)
                // beats a passage at 10.
                score *= 0.45D;
            }

            if (score < bestScore) {
                bestScore = score;
                best = pos.immutable();
            }
        }

        return best;
    }

    private boolean findLocalDoorOpportunity(EscapeReason reason) {
        if (!entity.getDinosaur().getIntelligence().canOpenDoors()) {
            return false;
        }

        // Radius is clamped to between 5 and MAX_LOCAL_DOOR_RADIUS.
        int radius = Math.min(MAX_LOCAL_DOOR_RADIUS, Math.max(5, entity.getDinosaur().getIntelligence().getEscapeScanRadius()));
        BlockPos origin = entity.blockPosition();
        BlockPos best = null;
        EscapeAction bestAction = EscapeAction.NONE;
        double bestScore = Double.MAX_VALUE;

        // Scans from 2 below to 3 above the entity; betweenClosed reuses one mutable position,
        // hence the immutable copy when a best is kept.
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-radius, -2, -radius), origin.offset(radius, 3, radius))) {
            if (!entity.level().isLoaded(pos)) {
                continue;
            }

            BlockState state = entity.level().getBlockState(pos);
            EscapeAction doorAction = isOpenPassage(state)
                    ? EscapeAction.PASS
                    : canOpenBlockAt(pos, state) ? EscapeAction.OPEN : EscapeAction.NONE;

            if (doorAction == EscapeAction.NONE) {
                continue;
            }

            double score = origin.distSqr(pos);
            if (entity.hasLearnedEscapeAt(pos)) {
                // Doors already used for an escape score 0.35 times their distance, so they win
                // over closer unknown ones.
                score *= 0.35D;
            }

            if (score < bestScore) {
                bestScore = score;
                best = pos.immutable();
                bestAction = doorAction;
            }
        }

        if (best == null) {
            return false;
        }

        target = best;
        action = bestAction;
        return true;
    }

    private EscapeAction classify(BlockPos pos, BlockState state, EscapeReason reason) {
        // Air is a route only if it is already known as an escape or weak point and the scanner
        // finds the passage clear.
        if (state.isAir()) {
            boolean knownRoute = entity.hasLearnedEscapeAt(pos) || entity.isContainmentWeakPoint(pos);
            return knownRoute && EnclosureIntegrityScanner.isPassageClear(entity, pos) ? EscapeAction.PASS : EscapeAction.NONE;
        }

        // Order matters: passing an open barrier is preferred to opening, and opening to breaking.
        if (isOpenPassage(state)) {
            return EscapeAction.PASS;
        }

        if (canOpenBlockAt(pos, state)) {
            return EscapeAction.OPEN;
        }

        if (canBreakBlock(pos, state, reason)) {
            return EscapeAction.BREAK;
        }

        return EscapeAction.NONE;
    }

    private boolean openBlock(BlockPos pos, BlockState state) {
        Level level = entity.level();
        if (!canOpenBlockAt(pos, state)) {
            return false;
        }

        // Doors go through DoorBlock.setOpen rather than a direct property change.
        if (state.getBlock() instanceof DoorBlock door) {
            door.setOpen(entity, level, state, pos, true);
            return true;
        }

        // Gates and trapdoors get their OPEN property set directly, followed by a level event at
        // the position.
        level.setBlock(pos, state.setValue(BlockStateProperties.OPEN, true), 10);
        level.levelEvent(null, 1006, pos, 0);
        return true;
    }

    private boolean isOpenPassage(BlockState state) {
        // Even walking through an already open barrier requires the species to be able to open
        // doors.
        if (!entity.getDinosaur().getIntelligence().canOpenDoors()) {
            return false;
        }

        if (!(state.getBlock() instanceof DoorBlock) && !(state.getBlock() instanceof FenceGateBlock) && !(state.getBlock() instanceof TrapDoorBlock)) {
            return false;
        }

        return state.hasProperty(BlockStateProperties.OPEN)
                && state.getValue(BlockStateProperties.OPEN)
                && EnclosureIntegrityScanner.canUseOpening(entity, state);
    }

    private boolean canOpenBlockAt(BlockPos pos, BlockState state) {
        if (!entity.getDinosaur().getIntelligence().canOpenDoors()) {
            return false;
        }

        if (!(state.getBlock() instanceof DoorBlock) && !(state.getBlock() instanceof FenceGateBlock) && !(state.getBlock() instanceof TrapDoorBlock)) {
            return false;
        }

        return state.hasProperty(BlockStateProperties.OPEN)
                && !state.getValue(BlockStateProperties.OPEN)
                && EnclosureIntegrityScanner.canUseOpening(entity, state)
                && EnclosureIntegrityScanner.assessBarrier(entity, pos, state).isOperable();
    }

    private boolean canBreakBlock(BlockPos pos, BlockState state, EscapeReason reason) {
        EnclosureIntegrityScanner.BarrierAssessment barrier = EnclosureIntegrityScanner.assessBarrier(entity, pos, state);
        // Powered barriers and barriers the scanner does not mark actionable are never broken.
        if (barrier.isPowered() || !barrier.isActionable()) {
            return false;
        }

        boolean knownWeakPoint = entity.hasLearnedEscapeAt(pos) || entity.isContainmentWeakPoint(pos);
        // Only blocks known as learned escapes or weak points, and not judged secure, can be
        // broken.
        if (!knownWeakPoint || barrier.isSecure()) {
            return false;
        }

        float hardness = state.getDestroySpeed(entity.level(), pos);
        // Negative destroy speed marks unbreakable blocks.
        if (hardness < 0.0F) {
            return false;
        }

        Dinosaur dinosaur = entity.getDinosaur();
        double configuredRequirement = JurassicConfig.getContainmentHardnessRequirement(dinosaur.getContainmentRequirement());
        // Uses the species limit when positive; otherwise just under the configured containment
        // requirement, e.g. a requirement of 5.0 allows hardness up to 4.99.
        double breakLimit = dinosaur.getMaxBreakableBlockHardness() > 0.0F ? dinosaur.getMaxBreakableBlockHardness() : Math.max(0.0D, configuredRequirement - 0.01D);
        // Electric fence wire skips the hardness limit entirely.
        if (!(state.getBlock() instanceof ElectricFenceWireBlock) && hardness > breakLimit) {
            return false;
        }

        // Voluntary plans need the barrier-testing trait; every distress reason may break.
        return switch (reason) {
            case NONE -> false;
            case OPPORTUNITY, SHARED_PLAN -> dinosaur.getIntelligence().canTestBarriers();
            case STARVING, DEHYDRATED, LONELY, STUCK -> true;
        };
    }

    private int breakEffort(BlockPos pos, BlockState state) {
        float hardness = state.getDestroySpeed(entity.level(), pos);
        // Fence wire hardness is clamped to 0.5 to 8, other blocks only floored at 0.5, then 18
        // ticks per hardness point; hardness 3 gives 54.
        double effectiveHardness = state.getBlock() instanceof ElectricFenceWireBlock ? Math.min(8.0D, Math.max(0.5D, hardness)) : Math.max(0.5D, hardness);
        double base = effectiveHardness * 18.0D;

        if (state.getBlock() instanceof ElectricFenceWireBlock) {
            base *= 0.55D;
        }

        int helpers = countNearbyPackHelpers(pos);
        if (helpers > 0) {
            // Up to three helpers each add 0.35 to the divisor: 54 with two helpers gives 54 /
            // 1.7, about 31.8, rounded to 32.
            base /= 1.0D + Math.min(3, helpers) * 0.35D;
        }

        // Never less than 6 ticks between break attempts.
        return Math.max(6, (int) Math.round(base));
    }

    private int countNearbyPackHelpers(BlockPos pos) {
        if (!entity.getDinosaur().usesPackHierarchy()) {
            return 0;
        }

        // The count is reused for 20 calls between entity queries.
        if (--helperCheckCooldown > 0) {
            return cachedHelpers;
        }

        helperCheckCooldown = HELPER_CHECK_INTERVAL;
        // Helpers are counted around the target block, not the breaker, within 3.5 blocks
        // horizontally and 2.5 vertically.
        AABB area = new AABB(pos).inflate(3.5D, 2.5D, 3.5D);
        cachedHelpers = entity.level().getEntitiesOfClass(DinosaurEntity.class, area,
                other -> other != entity && other.isAlive() && entity.isSocialCompanion(other)).size();
        return cachedHelpers;
    }

    private void setPassageExit() {
        if (target == null) {
            return;
        }

        double centerX = target.getX() + 0.5D;
        double centerY = target.getY() + 0.5D;
        double centerZ = target.getZ() + 0.5D;
        double dx = centerX - entity.getX();
        double dy = centerY - entity.getY();
        double dz = centerZ - entity.getZ();

        // A flier whose target is more than 1.25 above it exits straight up, above the target by
        // at least 2 blocks or its own height.
        if (entity instanceof FlyingDinosaurEntity && dy > 1.25D) {
            passageExitX = centerX;
            passageExitY = centerY + Math.max(2.0D, entity.getBbHeight());
            passageExitZ = centerZ;
            return;
        }

        double length = Math.sqrt(dx * dx + dz * dz);
        // When the entity stands almost on the target's center there is no direction to extend, so
        // its facing direction is used.
        if (length < 0.05D) {
            Direction direction = entity.getDirection();
            dx = direction.getStepX();
            dz = direction.getStepZ();
            length = 1.0D;
        }

        // Exit lies 2.75 blocks beyond the target center on the horizontal line from the entity;
        // from z -2.5 to a target at z 0.5 the exit is z 3.25.
        passageExitX = centerX + (dx / length) * 2.75D;
        passageExitY = centerY;
        passageExitZ = centerZ + (dz / length) * 2.75D;
    }

    private void moveThroughPassage() {
        double speed = Math.max(0.95D, entity.getDinosaur().getAttackSpeed());

        // Fliers drop pathfinding and steer the move control straight at the exit, at speed at
        // least 1.0.
        if (entity instanceof FlyingDinosaurEntity) {
            entity.getNavigation().stop();
            entity.getMoveControl().setWantedPosition(passageExitX, passageExitY, passageExitZ, Math.max(1.0D, speed));
        } else {
            entity.getNavigation().moveTo(passageExitX, passageExitY, passageExitZ, speed);
        }
    }

    private void moveTowardTarget() {
        if (target == null) {
            return;
        }

        // Aims 0.3 blocks against the facing direction from the target center, at a height 0.1
        // above the block's base.
        Direction bias = entity.getDirection().getOpposite();
        double x = target.getX() + 0.5D + bias.getStepX() * 0.3D;
        double z = target.getZ() + 0.5D + bias.getStepZ() * 0.3D;
        entity.getNavigation().moveTo(x, target.getY() + 0.1D, z, Math.max(0.9D, entity.getDinosaur().getAttackSpeed()));
    }

    /**
     * tick walks through PASS targets, opens OPEN targets and breaks BREAK targets on the effort
     * timer; NONE ends the attempt.
     */
    private enum EscapeAction {
        NONE,
        OPEN,
        PASS,
        BREAK
    }

    /**
     * OPPORTUNITY and SHARED_PLAN are voluntary and observe first and need barrier testing to
     * break; the rest are distress states that act at once.
     */
    private enum EscapeReason {
        NONE,
        OPPORTUNITY,
        SHARED_PLAN,
        STARVING,
        DEHYDRATED,
        LONELY,
        STUCK
    }
}
