/*
 * Builds one immutable feeding profile per predator–carcass pair. The predator's type and species
 * name decide its stance, and its bounding box and head position set the distances, bite timing
 * and food value. resolve computes every field once. feedingPoint and approachPoint turn those
 * fields into world positions around the carcass, and approachPoint builds on feedingPoint.
 * isAtFeedingPosition tests the predator against both points. searchRadius needs only the
 * predator, not a profile.
 */
package net.gallavo.jurassicreborn.common.entities.ai;

import java.util.Set;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;
import net.gallavo.jurassicreborn.common.entities.FlyingDinosaurEntity;
import net.gallavo.jurassicreborn.common.entities.SwimmingDinosaurEntity;

/** Geometry-aware positioning and bite parameters for carcass feeding. */
public final class CarcassFeedingProfile {
	/**
	 * Matched exactly against getDinosaur().getName(). Any predator that is neither flying nor
	 * aquatic and is not listed here falls to BIPED.
	 */
	private static final Set<String> QUADRUPED_MODELS = Set.of(
			"Beelzebufo", "Crassigyrinus", "Deinosuchus", "Dimetrodon",
			"Diplocaulus", "Hyaenodon", "Indoraptor", "Leptictidium",
			"Postosuchus", "Smilodon");

	private final Stance stance;
	private final double carcassRadius;
	private final double standOff;
	private final double biteReach;
	private final double arrivalTolerance;
	private final double navigationSpeed;
	private final int biteInterval;
	private final int nutrition;

	private CarcassFeedingProfile(Stance stance, double carcassRadius, double standOff, double biteReach,
			double arrivalTolerance, double navigationSpeed, int biteInterval, int nutrition) {
		this.stance = stance;
		this.carcassRadius = carcassRadius;
		this.standOff = standOff;
		this.biteReach = biteReach;
		this.arrivalTolerance = arrivalTolerance;
		this.navigationSpeed = navigationSpeed;
		this.biteInterval = biteInterval;
		this.nutrition = nutrition;
	}

	public static CarcassFeedingProfile resolve(DinosaurEntity predator, DinosaurEntity carcass) {
		Stance stance = resolveStance(predator);
		double width = Math.max(0.1D, predator.getBbWidth());
		double height = Math.max(0.1D, predator.getBbHeight());
		double bodyRadius = width * 0.5D;
		Vec3 head = predator.getHeadPos();
		double modelHeadReach = horizontalDistance(head, predator.position());
		// Head offsets longer than four times the larger body dimension, with a floor of 4, count
		// as bad model data. For example, width 2 and height 3 give a limit of 12.
		double plausibleHeadLimit = Math.max(4.0D, Math.max(width, height) * 4.0D);
		// Fall back to body-proportion estimates when the model's head pivot is missing or implausible.
		boolean hasUsableHeadPivot = Double.isFinite(modelHeadReach)
				&& modelHeadReach >= 0.08D && modelHeadReach <= plausibleHeadLimit;
		double fallbackHeadReach = switch (stance) {
			case BIPED -> Math.max(width * 0.72D, height * 0.55D);
			case QUADRUPED -> Math.max(width * 0.68D, height * 0.38D);
			case FLYER -> Math.max(width * 0.58D, height * 0.42D);
			case AQUATIC -> Math.max(width * 0.78D, height * 0.28D);
		};
		double headReach = hasUsableHeadPivot ? modelHeadReach : fallbackHeadReach;
		double solverForward = predator.getLegSolverForwardExtent();
		// A non-positive extent from the leg solver is treated as no value, so a stance-based
		// fraction of body size is used instead.
		if (solverForward <= 0.0D) {
			solverForward = switch (stance) {
				case BIPED -> Math.max(width * 0.32D, height * 0.17D);
				case QUADRUPED -> Math.max(width * 0.46D, height * 0.24D);
				case FLYER -> Math.max(width * 0.32D, height * 0.16D);
				case AQUATIC -> Math.max(width * 0.55D, height * 0.18D);
			};
		}
		double reachFraction = switch (stance) {
			case BIPED -> 0.68D;
			case QUADRUPED -> 0.72D;
			case FLYER -> 0.62D;
			case AQUATIC -> 0.55D;
		};
		// Keeps the body clear of the carcass: at least the body radius or foot extent plus 0.12,
		// or a stance fraction of head reach. For a biped with width 2, height 3 and no pivot,
		// headReach is max(1.44, 1.65) = 1.65 and solverForward is 0.64. That gives standOff =
		// max(1.12, 0.76, 1.122) = 1.122.
		double standOff = Math.max(bodyRadius + 0.12D,
				Math.max(solverForward + 0.12D, headReach * reachFraction));
		// Always at least 0.55 beyond standOff, so a predator parked at the slot can still bite.
		// Continuing the example, max(1.65 + 0.4, 1.672) = 2.05.
		double biteReach = Math.max(headReach + Math.max(0.35D, width * 0.2D), standOff + 0.55D);
		double carcassRadius = Math.max(0.18D, carcass.getBbWidth() * 0.5D);
		// Width 2 gives 0.25 + 0.44 = 0.69, inside the 0.35–1.2 band.
		double arrivalTolerance = Mth.clamp(0.25D + width * 0.22D, 0.35D, 1.2D);
		double navigationSpeed = stance == Stance.AQUATIC ? 1.08D
				: stance == Stance.FLYER ? 1.05D : Mth.clamp(1.12D - width * 0.025D, 0.92D, 1.08D);
		// Width 2 and height 3 give round(sqrt(6) * 5) = 12, so the result is 24 + 12 = 36 ticks.
		// Aquatic feeders get 5 more, and the result is clamped to 26–52.
		int biteInterval = Mth.clamp(24 + (int) Math.round(Math.sqrt(width * height) * 5.0D)
				+ (stance == Stance.AQUATIC ? 5 : 0), 26, 52);
		double carcassVolume = carcass.getBbWidth() * carcass.getBbWidth() * carcass.getBbHeight();
		// The 0.01 floor keeps the square root defined for degenerate boxes. The total is clamped
		// to 300–900 whatever the carcass size.
		int nutrition = Mth.clamp((int) Math.round(270.0D + Math.sqrt(Math.max(0.01D, carcassVolume))
				* 85.0D + width * 25.0D), 300, 900);
		return new CarcassFeedingProfile(stance, carcassRadius, standOff, biteReach,
				arrivalTolerance, navigationSpeed, biteInterval, nutrition);
	}

	private static Stance resolveStance(DinosaurEntity predator) {
		if (predator instanceof FlyingDinosaurEntity) {
			return Stance.FLYER;
		}
		// Aquatic logic must be enabled, and the predator must also be in water, marine, or a
		// swimming subclass. Otherwise an aquatic-capable animal on land uses its land stance.
		if (predator.usesAquaticFeederLogic()
				&& (predator.isInWaterOrBubble() || predator.isMarineCreature()
				|| predator instanceof SwimmingDinosaurEntity)) {
			return Stance.AQUATIC;
		}
		String model = predator.getDinosaur().getName();
		return QUADRUPED_MODELS.contains(model) ? Stance.QUADRUPED : Stance.BIPED;
	}

	public Vec3 feedingPoint(DinosaurEntity predator, DinosaurEntity carcass) {
		AABB box = carcass.getBoundingBox();
		Vec3 center = box.getCenter();
		Vec3 outward = outwardDirection(predator, carcass);
		// Land feeders aim just above the carcass floor, at 14% of its height clamped to
		// 0.12–0.55. Aquatic feeders aim at the box centre height.
		double y = stance == Stance.AQUATIC ? center.y
				: box.minY + Mth.clamp(carcass.getBbHeight() * 0.14D, 0.12D, 0.55D);
		// Shifts the focus a quarter of the carcass radius toward the predator's side of the body.
		return new Vec3(center.x + outward.x * carcassRadius * 0.25D,
				y,
				center.z + outward.z * carcassRadius * 0.25D);
	}

	public Vec3 approachPoint(DinosaurEntity predator, DinosaurEntity carcass, double angleOffsetDegrees) {
		Vec3 focus = feedingPoint(predator, carcass);
		Vec3 outward = rotateY(outwardDirection(predator, carcass), angleOffsetDegrees);
		// The slot lies 0.75 carcass radius plus standOff beyond the focus. Different angle
		// offsets spread several feeders around the carcass.
		double distanceFromFocus = carcassRadius * 0.75D + standOff;
		double y = stance == Stance.AQUATIC ? focus.y : carcass.getBoundingBox().minY;
		return new Vec3(focus.x + outward.x * distanceFromFocus,
				y,
				focus.z + outward.z * distanceFromFocus);
	}

	/**
	 * True when the predator is within tolerance of the slot, with a vertical gap of at most
	 * max(1.5, 0.65 × height). It is also true when the predator is already within biteReach of
	 * the focus.
	 */
	public boolean isAtFeedingPosition(DinosaurEntity predator, Vec3 approach, Vec3 focus) {
		double horizontalToSlot = horizontalDistance(predator.position(), approach);
		if (horizontalToSlot <= arrivalTolerance
				&& Math.abs(predator.getY() - approach.y) <= Math.max(1.5D, predator.getBbHeight() * 0.65D)) {
			return true;
		}
		return horizontalDistance(predator.position(), focus) <= biteReach
				&& Math.abs(predator.getY() - focus.y) <= Math.max(biteReach, predator.getBbHeight());
	}

	public static double searchRadius(DinosaurEntity predator) {
		// Width 2 gives 22. The 32 ceiling is reached from width 7 upward.
		return Mth.clamp(18.0D + predator.getBbWidth() * 2.0D, 18.0D, 32.0D);
	}

	public double navigationSpeed() {
		return navigationSpeed;
	}

	public int biteInterval() {
		return biteInterval;
	}

	public int nutrition() {
		return nutrition;
	}

	public double arrivalTolerance() {
		return arrivalTolerance;
	}

	private static Vec3 outwardDirection(DinosaurEntity predator, DinosaurEntity carcass) {
		Vec3 outward = predator.position().subtract(carcass.position());
		outward = new Vec3(outward.x, 0.0D, outward.z);
		// A predator standing on the carcass's position gives a near-zero vector. Using the
		// reversed facing direction avoids normalizing zero and places the predator behind its
		// current heading.
		if (outward.lengthSqr() < 1.0e-5D) {
			outward = Vec3.directionFromRotation(0.0F, predator.getYRot()).scale(-1.0D);
		}
		return outward.normalize();
	}

	private static Vec3 rotateY(Vec3 vector, double degrees) {
		double radians = Math.toRadians(degrees);
		double sin = Math.sin(radians);
		double cos = Math.cos(radians);
		// Standard rotation about the vertical axis. The y component is dropped, so callers get a
		// flat direction.
		return new Vec3(vector.x * cos - vector.z * sin, 0.0D, vector.x * sin + vector.z * cos);
	}

	private static double horizontalDistance(Vec3 first, Vec3 second) {
		double x = first.x - second.x;
		double z = first.z - second.z;
		return Math.sqrt(x * x + z * z);
	}

	public enum Stance {BIPED, QUADRUPED, FLYER, AQUATIC}
}
