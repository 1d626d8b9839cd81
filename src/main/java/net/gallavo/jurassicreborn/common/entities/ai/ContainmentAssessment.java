/*
 * Immutable result of an enclosure scan: a status, the weakest barrier found with its strength
 * against the required strength, and an optional escape target. The constructor copies positions
 * and replaces a null kind with NONE. The query methods derive a weak-point flag, an integrity
 * percentage and display labels from these fields.
 */
package net.gallavo.jurassicreborn.common.entities.ai;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;

/** Immutable summary of an enclosure scan. */
public final class ContainmentAssessment {
	private final Status status;
	@Nullable
	private final BlockPos weakestPos;
	@Nullable
	private final BlockPos escapeTargetPos;
	private final BarrierKind weakestKind;
	private final double weakestStrength;
	private final double requiredStrength;
	private final boolean weakestPowered;
	private final boolean weakestOperable;
	private final int scannedCells;

	public ContainmentAssessment(Status status, @Nullable BlockPos weakestPos,
			@Nullable BlockPos escapeTargetPos, BarrierKind weakestKind,
			double weakestStrength, double requiredStrength, boolean weakestPowered,
			boolean weakestOperable, int scannedCells) {
		this.status = status;
		// immutable() stores a fixed copy, so a mutable position passed in cannot change the
		// assessment afterwards.
		this.weakestPos = weakestPos == null ? null : weakestPos.immutable();
		this.escapeTargetPos = escapeTargetPos == null ? null : escapeTargetPos.immutable();
		// A null kind becomes NONE, so getWeakestKindDisplayName's switch always has a value.
		this.weakestKind = weakestKind == null ? BarrierKind.NONE : weakestKind;
		this.weakestStrength = weakestStrength;
		this.requiredStrength = requiredStrength;
		this.weakestPowered = weakestPowered;
		this.weakestOperable = weakestOperable;
		this.scannedCells = scannedCells;
	}

	/**
	 * Uses infinite strengths and zero scanned cells. getIntegrityPercent still reports 100
	 * because it checks the status first.
	 */
	public static ContainmentAssessment notApplicable() {
		return new ContainmentAssessment(Status.NOT_APPLICABLE, null, null, BarrierKind.NONE,
				Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, false, false, 0);
	}

	public Status getStatus() {
		return status;
	}

	@Nullable
	public BlockPos getWeakestPos() {
		return weakestPos;
	}

	@Nullable
	public BlockPos getEscapeTargetPos() {
		return escapeTargetPos;
	}

	public BarrierKind getWeakestKind() {
		return weakestKind;
	}

	public double getWeakestStrength() {
		return weakestStrength;
	}

	public double getRequiredStrength() {
		return requiredStrength;
	}

	public boolean isWeakestPowered() {
		return weakestPowered;
	}

	public boolean isWeakestOperable() {
		return weakestOperable;
	}

	public int getScannedCells() {
		return scannedCells;
	}

	/**
	 * A recorded position alone is not enough; only WEAK or OPEN count. A SECURE result that names
	 * its weakest block reports no weak point.
	 */
	public boolean hasWeakPoint() {
		return weakestPos != null && (status == Status.WEAK || status == Status.OPEN);
	}

	public boolean hasEscapeTarget() {
		return escapeTargetPos != null;
	}

	public boolean isSecure() {
		return status == Status.SECURE;
	}

	/**
	 * The status checks come before the ratio. UNKNOWN returns -1, which is outside the 0–100
	 * range, so callers must handle it. A non-positive or infinite requirement gives 100, and an
	 * infinite weakest strength gives 100 only when SECURE. Otherwise the ratio is rounded and
	 * clamped; for example, 3 against 4 gives 75.
	 */
	public int getIntegrityPercent() {
		if (status == Status.NOT_APPLICABLE) {
			return 100;
		}
		if (status == Status.UNKNOWN) {
			return -1;
		}
		if (status == Status.OPEN) {
			return 0;
		}
		if (requiredStrength <= 0.0D || !Double.isFinite(requiredStrength)) {
			return 100;
		}
		if (!Double.isFinite(weakestStrength)) {
			return status == Status.SECURE ? 100 : 0;
		}
		return Math.max(0, Math.min(100, (int) Math.round((weakestStrength / requiredStrength) * 100.0D)));
	}

	public String getDisplayStatus() {
		return switch (status) {
			case SECURE -> "Secure";
			case WEAK -> "Weak";
			case OPEN -> "Open";
			case UNKNOWN -> "Scan incomplete";
			case NOT_APPLICABLE -> "Not applicable";
		};
	}

	public String getWeakestKindDisplayName() {
		return switch (weakestKind) {
			case NONE -> "None";
			case BLOCK -> "Block";
			case LOW_FENCE -> "Low security fence";
			case MEDIUM_FENCE -> "Medium security fence";
			case HIGH_FENCE -> "High security fence";
			case DOOR -> "Operable door/gate";
			case OPENING -> "Open route";
		};
	}

	public enum Status {SECURE, WEAK, OPEN, UNKNOWN, NOT_APPLICABLE}

	public enum BarrierKind {NONE, BLOCK, LOW_FENCE, MEDIUM_FENCE, HIGH_FENCE, DOOR, OPENING}
}
