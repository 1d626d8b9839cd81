/*
 * A goal that makes a hungry dinosaur find a carcass it can eat, move to a reachable spot beside
 * it, and take bites until the feeding checks fail or it gives up. canUse scans at randomized
 * intervals, sorts edible carcasses by distance and picks the first one that has a reachable
 * approach point from a fixed set of angles. It stores the carcass, profile, feeding point and
 * approach point, which start, tick and stop then share. Each tick either bites when the dinosaur
 * is in position, or steers toward the approach point while counting ticks without progress,
 * switching angles or failing with a search cooldown.
 */
package net.gallavo.jurassicreborn.common.entities.ai;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.gallavo.jurassicreborn.client.render.entity.animation.EntityAnimation;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;
import net.gallavo.jurassicreborn.common.entities.EntityUtils.FoodType;
import net.gallavo.jurassicreborn.common.entities.FlyingDinosaurEntity;
import net.gallavo.jurassicreborn.common.entities.SwimmingDinosaurEntity;
import net.gallavo.jurassicreborn.common.util.GameRuleHandler;

public class TargetCarcassAI extends Goal {

    /**
     * Cap on one feeding attempt: canContinueToUse ends the goal once tryTicks reaches 600,
     * whether or not bites are still landing.
     */
    private static final int MAX_FEEDING_TRY_TICKS = 600;
    /**
     * Once noProgressTicks exceeds this, tick tries the next approach angle or fails.
     */
    private static final int MAX_NO_PROGRESS_TICKS = 90;
    /**
     * Ticks that canUse waits before searching again after every approach angle has failed.
     */
    private static final int FAILED_SEARCH_COOLDOWN = 100;
    /**
     * Degree offsets tried in order, alternating sides as they widen. findApproach wraps with
     * floorMod, so starting at slot 3 tries 82, -82, 125, -125, 180, 0, 42, -42.
     */
    private static final double[] APPROACH_ANGLES = {
            0.0D,
            42.0D,
            -42.0D,
            82.0D,
            -82.0D,
            125.0D,
            -125.0D,
            180.0D
    };

    private final DinosaurEntity dino;
    private DinosaurEntity carcass;
    private CarcassFeedingProfile profile;
    private Vec3 feedingPoint;
    private Vec3 approachPoint;
    /**
     * Index into APPROACH_ANGLES for the current approach point, so selectAnotherApproach can
     * resume from the following slot.
     */
    private int approachSlot;
    private int repathCooldown;
    private int biteCooldown;
    private int tryTicks;
    private int noProgressTicks;
    private int nextSearchTick;
    /**
     * Starting at MAX_VALUE makes the first measured distance count as progress.
     */
    private double lastApproachDistanceSq = Double.MAX_VALUE;
    /**
     * Set by tick when the attempt cannot go on; canContinueToUse ends the goal on it and stop
     * reads it before resetting it.
     */
    private boolean failed;

    public TargetCarcassAI(DinosaurEntity dino) {
        this.dino = dino;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        if (!canStartFeeding())
            return false;

        // Throttles the entity scan, which is the costly part of this check.
        if (dino.tickCount < nextSearchTick)
            return false;

        // The next scan comes 8 to 15 ticks later, spreading searches across ticks.
        nextSearchTick = dino.tickCount + 8 + dino.getRandom().nextInt(8);

        LivingEntity combatTarget = dino.getTarget();

        // A carcass left over as the combat target is dropped, but a live combat target blocks
        // feeding entirely.
        if (combatTarget instanceof DinosaurEntity oldCarcass && oldCarcass.isCarcass())
            dino.setTarget(null);
        else if (combatTarget != null && combatTarget.isAlive())
            return false;

        double range = CarcassFeedingProfile.searchRadius(dino);
        // The vertical reach is half the radius but at least 8, e.g. radius 20 gives 10 and radius
        // 10 gives 8.
        AABB search = dino.getBoundingBox().inflate(range, Math.max(8.0D, range * 0.5D), range);
        List<DinosaurEntity> candidates = dino.level().getEntitiesOfClass(DinosaurEntity.class, search, this::isEdibleCarcass);

        candidates.sort(Comparator.comparingDouble(dino::distanceToSqr));

        for (DinosaurEntity candidate : candidates) {
            CarcassFeedingProfile candidateProfile = CarcassFeedingProfile.resolve(dino, candidate);
            // While searching, the profile field is normally null, so canReachApproach uses its
            // 1.5 block fallback tolerance. findApproach also sets approachSlot for the candidate
            // it accepts.
            Vec3 candidateApproach = findApproach(candidate, candidateProfile, 0);

            if (candidateApproach == null)
                continue;

            carcass = candidate;
            profile = candidateProfile;
            feedingPoint = candidateProfile.feedingPoint(dino, candidate);
            approachPoint = candidateApproach;
            return true;
        }

        // No candidate had a reachable approach point, so leftover target fields are cleared.
        clearTargetState();
        return false;
    }

    private boolean canStartFeeding() {
        return dino != null
                && !dino.level().isClientSide
                && !dino.isRemoved()
                && dino.isAlive()
                && !dino.isCarcass()
                && !dino.isSleeping()
                && !dino.isMovementBlocked()
                && !dino.isBusy()
                && !dino.isVehicle()
                && dino.level().getGameRules().getBoolean(GameRuleHandler.DINO_METABOLISM)
                && dino.shouldPrioritizeFood()
                && canEatAnyCarcass();
    }

    @Override
    public void start() {
        tryTicks = 0;
        repathCooldown = 0;
        noProgressTicks = 0;
        lastApproachDistanceSq = Double.MAX_VALUE;
        failed = false;
        // The first bite comes sooner than later ones: an interval of 30 gives 10, and one of 12
        // gives the floor of 8.
        biteCooldown = Math.max(8, profile.biteInterval() / 3);

        if (dino.getTarget() instanceof DinosaurEntity target && target.isCarcass())
            dino.setTarget(null);

        dino.setCarcassFeeding(true);

        if (dino instanceof FlyingDinosaurEntity flyer)
            flyer.shouldLand = true;

        // Starts movement at once rather than waiting for the first tick.
        moveToApproach();
    }

    @Override
    public boolean canContinueToUse() {
        if (failed
                || carcass == null
                || profile == null
                || approachPoint == null
                || feedingPoint == null
                || tryTicks >= MAX_FEEDING_TRY_TICKS
                || !canKeepFeeding()
                || !isEdibleCarcass(carcass))
            return false;

        LivingEntity combatTarget = dino.getTarget();
        // A carcass as the combat target is cleared and never counts as a competing fight.
        if (combatTarget instanceof DinosaurEntity target && target.isCarcass()) {
            dino.setTarget(null);
            return true;
        }

        return combatTarget == null || !combatTarget.isAlive();
    }

    private boolean canKeepFeeding() {
        // Unlike canStartFeeding, a movement block caused by the eating animation itself is
        // tolerated, and isBusy is not checked.
        boolean blockedByAnotherAction = dino.isMovementBlocked()
                && dino.getAnimation() != EntityAnimation.EATING.get();

        return dino != null
                && !dino.level().isClientSide
                && !dino.isRemoved()
                && dino.isAlive()
                && !dino.isCarcass()
                && !dino.isSleeping()
                && !blockedByAnotherAction
                && !dino.isVehicle()
                && dino.level().getGameRules().getBoolean(GameRuleHandler.DINO_METABOLISM)
                && dino.shouldPrioritizeFood()
                && canEatAnyCarcass();
    }

    @Override
    public void tick() {
        tryTicks++;

        if (carcass == null || carcass.isRemoved() || !carcass.isCarcass()) {
            failed = true;
            return;
        }

        // Recomputed every tick because the carcass can move.
        feedingPoint = profile.feedingPoint(dino, carcass);
        // Only flyers must touch the ground; every other dinosaur counts as grounded.
        boolean grounded = !(dino instanceof FlyingDinosaurEntity flyer) || flyer.isTouchingGround();
        boolean inPosition = grounded && profile.isAtFeedingPosition(dino, approachPoint, feedingPoint);

        if (inPosition) {
            dino.getNavigation().stop();
            dino.getLookControl().setLookAt(feedingPoint.x, feedingPoint.y, feedingPoint.z, 30.0F, 30.0F);

            if (dino instanceof FlyingDinosaurEntity flyer) {
                flyer.shouldLand = false;
                // Keeps 20% of horizontal speed and zeroes vertical speed so the flyer settles at
                // the carcass.
                flyer.setDeltaMovement(flyer.getDeltaMovement().x * 0.2D, 0.0D, flyer.getDeltaMovement().z * 0.2D);
                flyer.hasImpulse = true;
            }

            noProgressTicks = 0;
            // With zero stored, the first tick after drifting out of position cannot count as
            // progress.
            lastApproachDistanceSq = 0.0D;

            if (--biteCooldown <= 0) {
                // A false result means the carcass could not give this bite, which ends the
                // attempt.
                if (!carcass.consumeCarcassBite(dino, profile.nutrition())) {
                    failed = true;
                    return;
                }

                // Animation length is clamped to 0..80 ticks so a long animation cannot stall
                // bites indefinitely.
                int animationInterval = Math.min(80, Math.max(0, dino.getAnimationLength()));
                // Example: interval 20 and animation 30 give 30 - 3 + 0..6, so 27 to 33 ticks
                // until the next bite.
                biteCooldown = Math.max(profile.biteInterval(), animationInterval) - 3 + dino.getRandom().nextInt(7);
            }
            return;
        }

        double distanceSq = dino.position().distanceToSqr(approachPoint);
        // Progress needs the squared distance to drop by more than 0.16. Each improving tick
        // removes 2 from the counter and each other tick adds 1, so stalling for over 90 ticks
        // triggers a switch.
        if (distanceSq + 0.16D < lastApproachDistanceSq)
            noProgressTicks = Math.max(0, noProgressTicks - 2);
        else
            noProgressTicks++;

        lastApproachDistanceSq = distanceSq;

        if (noProgressTicks > MAX_NO_PROGRESS_TICKS) {
            if (!selectAnotherApproach()) {
                failed = true;
                // Also pushes the search throttle back so canUse waits 100 ticks before trying
                // again.
                nextSearchTick = dino.tickCount + FAILED_SEARCH_COOLDOWN;
                return;
            }

            noProgressTicks = 0;
            lastApproachDistanceSq = Double.MAX_VALUE;
        }

        dino.getLookControl().setLookAt(feedingPoint.x, feedingPoint.y, feedingPoint.z, 20.0F, 20.0F);

        // Flyers have their wanted position set every tick, 0.2 above the approach point, instead
        // of using path navigation.
        if (dino instanceof FlyingDinosaurEntity flyer) {
            flyer.shouldLand = true;
            flyer.getMoveControl().setWantedPosition(approachPoint.x, approachPoint.y + 0.2D, approachPoint.z, profile.navigationSpeed());
        } else if (repathCooldown-- <= 0 || dino.getNavigation().isDone()) {
            moveToApproach();
            repathCooldown = dino.usesAquaticFeederLogic() ? 10 : 15;
        }
    }

    @Override
    public void stop() {
        DinosaurEntity oldCarcass = carcass;
        // A flyer still airborne that stops without failing, heading for a valid carcass while
        // still hungry, keeps its landing flag and passes 200 to preserveCarcassFeedingIntent.
        boolean preserveFlyerLanding = dino instanceof FlyingDinosaurEntity flyer
                && !flyer.isTouchingGround()
                && !failed
                && oldCarcass != null
                && !oldCarcass.isRemoved()
                && oldCarcass.isCarcass()
                && dino.shouldPrioritizeFood();

        dino.getNavigation().stop();
        dino.setCarcassFeeding(false);

        if (preserveFlyerLanding)
            dino.preserveCarcassFeedingIntent(200);

        if (dino instanceof FlyingDinosaurEntity flyer && !preserveFlyerLanding)
            flyer.shouldLand = false;

        // The eating animation is reset only when the carcass is gone; otherwise it is left to
        // finish.
        if (dino.getAnimation() == EntityAnimation.EATING.get() && (oldCarcass == null || oldCarcass.isRemoved()))
            dino.setAnimation(EntityAnimation.IDLE.get());

        clearTargetState();
        repathCooldown = 0;
        biteCooldown = 0;
        tryTicks = 0;
        noProgressTicks = 0;
        lastApproachDistanceSq = Double.MAX_VALUE;
        failed = false;
    }

    /**
     * A diet that eats either meat or fish can eat some carcass.
     */
    private boolean canEatAnyCarcass() {
        return dino.getDinosaur().getDiet().canEat(dino, FoodType.MEAT)
                || dino.getDinosaur().getDiet().canEat(dino, FoodType.FISH);
    }

    private boolean isEdibleCarcass(DinosaurEntity candidate) {
        if (candidate == null
                || candidate == dino
                || candidate.isRemoved()
                || !candidate.isCarcass())
            return false;

        // Marine carcasses count as fish and all others count as meat.
        FoodType carcassType = candidate.getDinosaur().isMarineCreature() ? FoodType.FISH : FoodType.MEAT;
        if (!dino.getDinosaur().getDiet().canEat(dino, carcassType))
            return false;

        // Since && binds tighter than ||, aquatic-feeder logic makes a dinosaur water-bound only
        // while it is in water.
        boolean waterBound = dino instanceof SwimmingDinosaurEntity
                || dino.isMarineCreature()
                || dino.usesAquaticFeederLogic() && dino.isInWaterOrBubble();

        // Water-bound eaters only consider carcasses that are themselves in water.
        return !waterBound || candidate.isInWaterOrBubble();
    }

    private Vec3 findApproach(DinosaurEntity candidate, CarcassFeedingProfile candidateProfile, int firstSlot) {
        for (int attempt = 0; attempt < APPROACH_ANGLES.length; attempt++) {
            // floorMod keeps the slot within 0..7 whatever firstSlot is.
            int slot = Math.floorMod(firstSlot + attempt, APPROACH_ANGLES.length);
            Vec3 point = candidateProfile.approachPoint(dino, candidate, APPROACH_ANGLES[slot]);
            if (!canReachApproach(point))
                continue;

            approachSlot = slot;
            return point;
        }

        return null;
    }

    private boolean canReachApproach(Vec3 point) {
        // Flyers and aquatic feeders skip the path check and are assumed able to reach any point.
        if (dino instanceof FlyingDinosaurEntity || dino.usesAquaticFeederLogic())
            return true;

        // A point already close enough counts as reached: with tolerance 1.2 the limit is 2.0
        // blocks, compared squared as 4.0.
        if (dino.position().distanceToSqr(point) <= Math.pow(profile != null ? profile.arrivalTolerance() + 0.8D : 1.5D, 2.0D))
            return true;

        // A partial path that stops short of the point does not count.
        Path path = dino.getNavigation().createPath(BlockPos.containing(point), 0);
        return path != null && path.canReach();
    }

    private boolean selectAnotherApproach() {
        if (carcass == null || profile == null)
            return false;

        // The search starts at the next slot but wraps around, so it can come back to the current
        // slot.
        Vec3 alternate = findApproach(carcass, profile, approachSlot + 1);
        // A result within 0.1 blocks of the current point is not a new approach and counts as
        // failure.
        if (alternate == null || alternate.distanceToSqr(approachPoint) < 0.01D)
            return false;

        approachPoint = alternate;
        moveToApproach();
        return true;
    }

    private void moveToApproach() {
        if (approachPoint == null || profile == null)
            return;

        if (dino instanceof FlyingDinosaurEntity flyer) {
            flyer.shouldLand = true;
            flyer.getMoveControl().setWantedPosition(approachPoint.x, approachPoint.y + 0.2D, approachPoint.z, profile.navigationSpeed());
            return;
        }

        dino.getNavigation().moveTo(approachPoint.x, approachPoint.y, approachPoint.z, profile.navigationSpeed());
    }

    /**
     * Only the target fields are cleared here; start and stop reset the counters themselves.
     */
    private void clearTargetState() {
        carcass = null;
        profile = null;
        feedingPoint = null;
        approachPoint = null;
        approachSlot = 0;
    }
}
