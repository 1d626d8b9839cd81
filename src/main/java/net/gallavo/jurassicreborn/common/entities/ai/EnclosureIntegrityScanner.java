/*
 * Decides whether a land dinosaur is closed in by barriers strong enough for its containment tier,
 * or leaves water-bound dinosaurs unassessed. scan sends land dinosaurs to scanGround, which walks
 * breadth-first over standable cells using findGroundNeighbor and isBodyPassable, and records a
 * BarrierEdge wherever a step is blocked. Once the walk ends, edges whose far side was itself
 * reached are dropped as internal obstacles. Each remaining block is rated by assessBarrier and
 * folded into a ScanAccumulator, which yields the ContainmentAssessment. All state lives in locals
 * of one call, and assessBarrier, canUseOpening and isPassageClear are also public.
 */
package net.gallavo.jurassicreborn.common.entities.ai;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.gallavo.jurassicreborn.common.JurassicConfig;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceBaseBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFencePoleBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceVisual;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceWireBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceWireBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.FenceType;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;

/**
 * Scans the ground area reachable by a dinosaur for the barriers that enclose it.
 *
 * <p>The scanner starts at the dinosaur, performs a continuous horizontal walk using step-up/drop
 * rules, and ignores internal obstacles that are reachable from both sides. Reaching unloaded chunks,
 * leaving the scan bounds or exceeding the cell budget marks the scan as truncated, which yields
 * {@link ContainmentAssessment.Status#UNKNOWN} unless an insecure boundary was found.</p>
 *
 * <p>Water-bound dinosaurs are not scanned.</p>
 */
public final class EnclosureIntegrityScanner {
    /**
     * Fixed order of the four horizontal steps; it sets the order cells are queued in, and so
     * which cells make it in before the cell budget runs out.
     */
    private static final Direction[] HORIZONTAL = {Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};

    /**
     * Bounds are measured from the dinosaur's own block rather than the start cell: 81 by 81
     * columns and 13 layers, capped at 6000 queued cells.
     */
    private static final int GROUND_RADIUS = 40;
    private static final int GROUND_Y_RANGE = 6;
    private static final int GROUND_MAX_CELLS = 6000;

    private EnclosureIntegrityScanner() {}

    /**
     * Rejects water-bound dinosaurs before any block is read, whether flagged by an AQUATIC
     * requirement or as marine creatures.
     */
    public static ContainmentAssessment scan(DinosaurEntity dino) {
        Dinosaur dinosaur = dino.getDinosaur();
        if (dinosaur.getContainmentRequirement() == Dinosaur.ContainmentRequirement.AQUATIC || dinosaur.isMarineCreature()) {
            return ContainmentAssessment.notApplicable();
        }
        return scanGround(dino);
    }

    /**
     * Barriers are rated only after the walk ends, because isInternalObstacle needs the complete
     * set of reached cells to tell inner obstacles from the boundary.
     */
    private static ContainmentAssessment scanGround(DinosaurEntity dino) {
        Level level = dino.level();
        BlockPos animalPos = dino.blockPosition();
        // The start may sit up to two blocks above or below the dinosaur; if no standable cell is
        // found, the scan still starts from the dinosaur's own block.
        BlockPos start = findGroundCell(dino, animalPos, true);
        if (start == null) start = animalPos;

        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        // Packed positions double as the reachable set that isInternalObstacle consults
        // afterwards.
        LongOpenHashSet visited = new LongOpenHashSet();
        ScanAccumulator acc = new ScanAccumulator(dino);
        // The set drops repeats of an identical inside cell, direction and barrier triple, but
        // keeps one edge per side a block is seen from.
        Set<BarrierEdge> barriers = new HashSet<>();
        queue.add(start);
        visited.add(start.asLong());

        boolean truncated = false;
        // The budget counts cells queued, not cells processed. The loop stops once the queued
        // count passes GROUND_MAX_CELLS, even if the queue still holds cells, and the check
        // after the loop then marks the scan truncated.
        while (!queue.isEmpty() && visited.size() <= GROUND_MAX_CELLS) {
            BlockPos current = queue.removeFirst();
            // A queued cell in an unloaded chunk is not expanded, so anything beyond it stays
            // unexplored and the result can at best be UNKNOWN.
            if (!level.isLoaded(current)) {
                truncated = true;
                continue;
            }
            if (!insideGroundBounds(animalPos, current)) {
                truncated = true;
                continue;
            }

            for (Direction direction : HORIZONTAL) {
                BlockPos next = findGroundNeighbor(dino, current, direction);
                if (next != null) {
                    // A walkable cell outside the box is not queued, and it marks the scan
                    // truncated because the area may continue past it.
                    if (!insideGroundBounds(animalPos, next)) {
                        truncated = true;
                        continue;
                    }
                    long key = next.asLong();
                    if (visited.add(key)) queue.addLast(next);
                    continue;
                }
                // A barrier is looked for only when no walkable neighbour exists in that
                // direction. Each edge is stored separately, so one block seen from several cells
                // gives several edges. Where no loaded block stands in the way yet the body does
                // not fit, part of that space is unloaded, and the walk ends there truncated.
                BlockPos lateral = current.relative(direction);
                BlockPos barrier = findBlockingBlock(dino, lateral);
                if (barrier != null) {
                    // Positions are made immutable before being stored, so the edge's equality and
                    // hash stay fixed while it sits in the set.
                    barriers.add(new BarrierEdge(current.immutable(), direction, barrier.immutable()));
                } else if (!isBodyPassable(dino, lateral)) {
                    truncated = true;
                }
            }
        }
        // The count includes cells queued but never expanded, so hitting the budget always ends in
        // truncation.
        if (visited.size() > GROUND_MAX_CELLS) truncated = true;

        for (BarrierEdge edge : barriers) {
            // Edges whose far side the walk reached separately are skipped; everything else counts
            // as part of the boundary.
            if (isInternalObstacle(dino, edge, visited)) continue;
            BlockPos barrier = edge.barrier();
            // Each edge is rated again from the block now at the stored position, so a barrier
            // seen from several cells is recorded once per edge.
            acc.record(barrier, assessBarrier(dino, barrier, level.getBlockState(barrier)));
        }
        // The reported cell count is the visited size, which includes cells queued but never
        // expanded.
        return acc.finish(truncated, visited.size());
    }

    @Nullable
    private static BlockPos findGroundNeighbor(DinosaurEntity dino, BlockPos current, Direction direction) {
        BlockPos lateral = current.relative(direction);
        BlockPos sameLevel = findGroundCell(dino, lateral, false);
        if (sameLevel != null && Math.abs(sameLevel.getY() - current.getY()) <= 1) return sameLevel;

        // Stepping up a full block needs a step height of at least one or a jump height above
        // zero; otherwise only level moves and drops are tried.
        if (dino.maxUpStep() >= 1.0F || dino.getDinosaur().getJumpHeight() > 0) {
            BlockPos above = lateral.above();
            // The stepped-on block is the lateral cell itself, which must also pass canStepOn, so
            // fence and wall tops never act as stairs.
            if (isBodyPassable(dino, above) && canStandAt(dino, above) && canStepOn(dino, above.below())) return above;
        }
        // Drops of one and then two blocks are tried, nearest first; a deeper drop ends the walk
        // in that direction.
        for (int drop = 1; drop <= 2; drop++) {
            BlockPos below = lateral.below(drop);
            if (isBodyPassable(dino, below) && canStandAt(dino, below)) return below;
        }
        return null;
    }

    @Nullable
    private static BlockPos findGroundCell(DinosaurEntity dino, BlockPos around, boolean considerVertical) {
        if (isBodyPassable(dino, around) && canStandAt(dino, around)) return around;
        if (!considerVertical) return null;
        for (int y = 1; y <= 2; y++) {
            BlockPos up = around.above(y);
            if (isBodyPassable(dino, up) && canStandAt(dino, up)) return up;
            BlockPos down = around.below(y);
            if (isBodyPassable(dino, down) && canStandAt(dino, down)) return down;
        }
        return null;
    }

    /** A cell can be stood in if it holds fluid or rests on a loaded block with a sturdy top face. */
    private static boolean canStandAt(DinosaurEntity dino, BlockPos feet) {
        Level level = dino.level();
        // Fluid at the feet makes a cell standable with nothing solid below, so the walk carries
        // on across water.
        if (!level.getFluidState(feet).isEmpty()) return true;
        BlockPos below = feet.below();
        if (!level.isLoaded(below)) return false;
        BlockState belowState = level.getBlockState(below);
        // Air is rejected before the face test, and an unloaded block below makes the cell
        // unstandable.
        if (belowState.isAir()) return false;
        return belowState.isFaceSturdy(level, below, Direction.UP);
    }

    /** Stepping onto a sturdy surface is allowed unless it is a fence, wall or electric fence block. */
    private static boolean canStepOn(DinosaurEntity dino, BlockPos surface) {
        Level level = dino.level();
        if (!level.isLoaded(surface)) return false;
        BlockState state = level.getBlockState(surface);
        // Fence and wall tops are excluded even when sturdy, so a dinosaur is not counted as
        // stepping over its own enclosure.
        if (state.is(BlockTags.FENCES) || state.is(BlockTags.WALLS)) return false;
        if (state.getBlock() instanceof ElectricFenceWireBlock
            || state.getBlock() instanceof ElectricFencePoleBlock
            || state.getBlock() instanceof ElectricFenceBaseBlock) return false;
        return state.isFaceSturdy(level, surface, Direction.UP);
    }

    /**
     * Exposes the same footprint test the walk uses, so callers judge a passage by identical
     * rules.
     */
    public static boolean isPassageClear(DinosaurEntity dino, BlockPos feet) {
        return isBodyPassable(dino, feet);
    }

    /**
     * Checks a square footprint centred on the feet block, ceil of the box height tall and at
     * least one layer; any unloaded or colliding block fails it. Width 3.0 gives a half width of
     * 1.5, so offsets run from -1 to 1, a 3 by 3 footprint.
     */
    private static boolean isBodyPassable(DinosaurEntity dino, BlockPos feet) {
        Level level = dino.level();
        int height = Math.max(1, (int) Math.ceil(dino.getBbHeight()));
        double halfWidth = Math.max(0.2, dino.getBbWidth() * 0.5);
        // The small epsilon keeps a box edge that lies exactly on a block border inside: width 1.0
        // gives floor(0.0001) = 0 and floor(0.9999) = 0, one column, where without it the maximum
        // would become 1.
        int minX = (int) Math.floor(0.5 - halfWidth + 1.0E-4);
        int maxX = (int) Math.floor(0.5 + halfWidth - 1.0E-4);
        // The Z range reuses the X range, so the footprint is always square whatever the box's
        // depth.
        int minZ = minX;
        int maxZ = maxX;
        for (int dx = minX; dx <= maxX; dx++) {
            for (int dz = minZ; dz <= maxZ; dz++) {
                for (int dy = 0; dy < height; dy++) {
                    BlockPos pos = feet.offset(dx, dy, dz);
                    if (!level.isLoaded(pos)) return false;
                    BlockState state = level.getBlockState(pos);
                    if (!state.getCollisionShape(level, pos).isEmpty()) return false;
                }
            }
        }
        return true;
    }

    @Nullable
    private static BlockPos findBlockingBlock(DinosaurEntity dino, BlockPos feet) {
        Level level = dino.level();
        int height = Math.max(1, (int) Math.ceil(dino.getBbHeight()));
        double halfWidth = Math.max(0.2, dino.getBbWidth() * 0.5);
        int minX = (int) Math.floor(0.5 - halfWidth + 1.0E-4);
        int maxX = (int) Math.floor(0.5 + halfWidth - 1.0E-4);
        BlockPos best = null;
        double bestStrength = Double.POSITIVE_INFINITY;
        for (int dx = minX; dx <= maxX; dx++) {
            for (int dz = minX; dz <= maxX; dz++) {
                for (int dy = 0; dy < height; dy++) {
                    BlockPos pos = feet.offset(dx, dy, dz);
                    // Unlike isBodyPassable, unloaded blocks are skipped here, so a footprint made
                    // up only of unloaded blocks yields no barrier at all; the walk counts it as
                    // truncated instead.
                    if (!level.isLoaded(pos)) continue;
                    BlockState state = level.getBlockState(pos);
                    if (state.getCollisionShape(level, pos).isEmpty()) continue;

                    BarrierAssessment candidate = assessBarrier(dino, pos, state);
                    if (best == null || candidate.getStrength() < bestStrength) {
                        best = pos;
                        bestStrength = candidate.getStrength();
                    }
                }
            }
        }
        return best;
    }

    /**
     * Steps up to four blocks past the inside cell, at the same height, and stops at the first
     * standable, passable cell; the obstacle is internal only if that cell was reached by the
     * walk. A pillar inside a pen is skipped because the cell behind it was walked around to; a
     * fence with unreached ground beyond stays a boundary, as does a barrier with no such cell
     * within four blocks.
     */
    private static boolean isInternalObstacle(DinosaurEntity dino, BarrierEdge edge, LongOpenHashSet reachable) {
        BlockPos beyond = edge.inside();
        for (int i = 1; i <= 4; i++) {
            beyond = beyond.relative(edge.direction());
            if (isBodyPassable(dino, beyond) && canStandAt(dino, beyond)) {
                return reachable.contains(beyond.asLong());
            }
        }
        return false;
    }

    /**
     * Bounds are inclusive, so a cell exactly 40 blocks across or 6 blocks up from the dinosaur is
     * still inside.
     */
    private static boolean insideGroundBounds(BlockPos origin, BlockPos pos) {
        return Math.abs(pos.getX() - origin.getX()) <= GROUND_RADIUS
            && Math.abs(pos.getZ() - origin.getZ()) <= GROUND_RADIUS
            && Math.abs(pos.getY() - origin.getY()) <= GROUND_Y_RANGE;
    }

    /** True for fence blocks with at least two connections that do not form a straight run. */
    private static boolean isFenceCornerOrJunction(BlockState state) {
        // Only electric fence wires, poles and bases are examined; any other block counts as
        // neither a corner nor a junction.
        boolean n, s, e, w;
        if (state.getBlock() instanceof ElectricFenceWireBlock) {
            n = ElectricFenceVisual.connection(state, ElectricFenceWireBlock.NORTH);
            s = ElectricFenceVisual.connection(state, ElectricFenceWireBlock.SOUTH);
            e = ElectricFenceVisual.connection(state, ElectricFenceWireBlock.EAST);
            w = ElectricFenceVisual.connection(state, ElectricFenceWireBlock.WEST);
        } else if (state.getBlock() instanceof ElectricFencePoleBlock) {
            n = ElectricFenceVisual.connection(state, ElectricFencePoleBlock.NORTH);
            s = ElectricFenceVisual.connection(state, ElectricFencePoleBlock.SOUTH);
            e = ElectricFenceVisual.connection(state, ElectricFencePoleBlock.EAST);
            w = ElectricFenceVisual.connection(state, ElectricFencePoleBlock.WEST);
        } else if (state.getBlock() instanceof ElectricFenceBaseBlock) {
            n = ElectricFenceVisual.connection(state, ElectricFenceBaseBlock.NORTH);
            s = ElectricFenceVisual.connection(state, ElectricFenceBaseBlock.SOUTH);
            e = ElectricFenceVisual.connection(state, ElectricFenceBaseBlock.EAST);
            w = ElectricFenceVisual.connection(state, ElectricFenceBaseBlock.WEST);
        } else {
            return false;
        }
        // North with east counts as a corner and three connections as a junction, while north with
        // south alone, or a single connection, does not count.
        int connected = (n ? 1 : 0) + (s ? 1 : 0) + (e ? 1 : 0) + (w ? 1 : 0);
        if (connected < 2) return false;
        if (n && s && !e && !w) return false;
        if (e && w && !n && !s) return false;
        return true;
    }

    /**
     * Rates one block against the configured hardness for the dinosaur's containment tier. An
     * openable door, trapdoor or gate is checked first, then electric fence parts, then plain
     * block hardness.
     */
    public static BarrierAssessment assessBarrier(DinosaurEntity dino, BlockPos pos, BlockState state) {
        Dinosaur dinosaur = dino.getDinosaur();
        Dinosaur.ContainmentRequirement requirement = dinosaur.getContainmentRequirement();
        double required = JurassicConfig.getContainmentHardnessRequirement(requirement);
        Level level = dino.level();

        if (isOperableBlock(state)) {
            // A block without an OPEN property is treated as closed.
            boolean open = state.hasProperty(BlockStateProperties.OPEN)
                && state.getValue(BlockStateProperties.OPEN);
            boolean smartEnough = dinosaur.getIntelligence().canOpenDoors() && canUseOpening(dino, state);
            // A door that is already open, or one the dinosaur cannot work, falls through and is
            // rated by hardness like any other block.
            if (!open && smartEnough) {
                return new BarrierAssessment(ContainmentAssessment.BarrierKind.DOOR, 0.0D, required, false, true, false, true);
            }
        }

        FenceType fenceType = getFenceType(state);
        if (fenceType != null) {
            double mechanicalStrength = fenceStrength(fenceType);
            boolean active = state.getBlock() instanceof ElectricFenceWireBlock && isActiveFence(level, pos);
            // An unpowered wire that is meant to be electrified keeps 65 percent of its strength,
            // so a configured strength of 10 becomes 6.5.
            if (state.getBlock() instanceof ElectricFenceWireBlock && !active && !fenceType.isNonElectrifiedBarrier()) {
                mechanicalStrength *= 0.65D;
            }
            // Secure needs both a fence tier at or above the dinosaur's tier and enough strength;
            // a high enough tier alone is not enough.
            boolean fenceSecure = fenceSatisfiesRequirement(fenceType, requirement) && mechanicalStrength >= required;
            boolean wireLike = state.getBlock() instanceof ElectricFenceWireBlock;
            // A wire can be acted on only when it is unpowered and electrifiable; a pole or base
            // can be acted on unless its type is a heavy barrier.
            boolean actionable = wireLike ? (!active && !fenceType.isNonElectrifiedBarrier()) : !fenceType.isHeavyBarrier();
            // Corners and junctions are never escape targets, whatever their strength.
            if (isFenceCornerOrJunction(state)) actionable = false;
            return new BarrierAssessment(fenceKind(fenceType), mechanicalStrength, required, fenceSecure, false, active, actionable);
        }

        float hardness = state.getDestroySpeed(level, pos);
        // A negative destroy speed, as with unbreakable blocks, becomes infinite strength, which
        // is always secure and never actionable.
        double strength = hardness < 0.0F ? Double.POSITIVE_INFINITY : Math.max(0.0D, hardness);
        boolean secure = strength >= required;
        boolean actionable = !Double.isInfinite(strength);
        return new BarrierAssessment(ContainmentAssessment.BarrierKind.BLOCK, strength, required, secure, false, false, actionable);
    }

    /**
     * Doors and trapdoors count only when tagged wooden; every fence gate counts.
     */
    private static boolean isOperableBlock(BlockState state) {
        if (state.getBlock() instanceof DoorBlock) return state.is(BlockTags.WOODEN_DOORS);
        if (state.getBlock() instanceof TrapDoorBlock) return state.is(BlockTags.WOODEN_TRAPDOORS);
        return state.getBlock() instanceof FenceGateBlock;
    }

    /**
     * Trapdoors need the box to fit within 1.25 by 1.25; doors and gates allow a width up to 1.35
     * and a height up to 2.35.
     */
    public static boolean canUseOpening(DinosaurEntity dino, BlockState state) {
        if (!isOperableBlock(state)) return false;
        if (state.getBlock() instanceof TrapDoorBlock) {
            return dino.getBbWidth() <= 1.25F && dino.getBbHeight() <= 1.25F;
        }
        return dino.getBbWidth() <= 1.35F && dino.getBbHeight() <= 2.35F;
    }

    @Nullable
    private static FenceType getFenceType(BlockState state) {
        if (state.getBlock() instanceof ElectricFenceWireBlock wire) return wire.getType();
        if (state.getBlock() instanceof ElectricFencePoleBlock pole) return pole.getType();
        if (state.getBlock() instanceof ElectricFenceBaseBlock base) return base.getType();
        return null;
    }

    /**
     * MK2 variants share their base tier's configured strength.
     */
    private static double fenceStrength(FenceType type) {
        return switch (type) {
            case LOW, LOW_MK2 -> JurassicConfig.lowContainmentHardness;
            case MED, MED_MK2 -> JurassicConfig.mediumContainmentHardness;
            case HIGH, HIGH_MK2 -> JurassicConfig.highContainmentHardness;
        };
    }

    /**
     * Fence and dinosaur tiers map to 1 to 3; AQUATIC maps to 0, so any fence satisfies it.
     */
    private static boolean fenceSatisfiesRequirement(FenceType type, Dinosaur.ContainmentRequirement requirement) {
        int fence = switch (type) {
            case LOW, LOW_MK2 -> 1;
            case MED, MED_MK2 -> 2;
            case HIGH, HIGH_MK2 -> 3;
        };
        int required = switch (requirement) {
            case LOW -> 1;
            case MEDIUM -> 2;
            case HIGH -> 3;
            case AQUATIC -> 0;
        };
        return fence >= required;
    }

    private static ContainmentAssessment.BarrierKind fenceKind(FenceType type) {
        return switch (type) {
            case LOW, LOW_MK2 -> ContainmentAssessment.BarrierKind.LOW_FENCE;
            case MED, MED_MK2 -> ContainmentAssessment.BarrierKind.MEDIUM_FENCE;
            case HIGH, HIGH_MK2 -> ContainmentAssessment.BarrierKind.HIGH_FENCE;
        };
    }

    /**
     * Only a wire's block entity reports power; poles and bases never count as powered.
     */
    private static boolean isActiveFence(Level level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof ElectricFenceWireBlockEntity wire) return wire.isPowered();
        return false;
    }

    /**
     * Records the reached cell, the step direction out of it, and the blocking block rated for
     * that step.
     */
    private record BarrierEdge(BlockPos inside, Direction direction, BlockPos barrier) {}

    /** Per-block barrier evaluation. */
    public static final class BarrierAssessment {
        private final ContainmentAssessment.BarrierKind kind;
        private final double strength;
        private final double required;
        /**
         * Set only when the block meets both the tier rule and the hardness requirement.
         */
        private final boolean secure;
        /**
         * True only for an openable barrier this dinosaur can work, which the accumulator then
         * treats as the weakest possible.
         */
        private final boolean operable;
        private final boolean powered;
        private final boolean actionable;

        private BarrierAssessment(ContainmentAssessment.BarrierKind kind, double strength, double required,
                                  boolean secure, boolean operable, boolean powered, boolean actionable) {
            this.kind = kind;
            this.strength = strength;
            this.required = required;
            this.secure = secure;
            this.operable = operable;
            this.powered = powered;
            this.actionable = actionable;
        }

        public ContainmentAssessment.BarrierKind getKind() { return kind; }
        public double getStrength() { return strength; }
        public double getRequired() { return required; }
        public boolean isSecure() { return secure; }
        public boolean isOperable() { return operable; }
        public boolean isPowered() { return powered; }
        /** Whether a dinosaur can act on this barrier to get through it. */
        public boolean isActionable() { return actionable; }
    }

    /**
     * Folds barrier ratings into the weakest boundary point and the best escape target, then picks
     * the final status.
     */
    private static final class ScanAccumulator {
        private final DinosaurEntity dino;
        private BlockPos weakestPos;
        private BlockPos escapeTargetPos;
        private ContainmentAssessment.BarrierKind weakestKind = ContainmentAssessment.BarrierKind.NONE;
        private double weakestStrength = Double.POSITIVE_INFINITY;
        /**
         * Ratios of strength to required hardness make barriers rated against the same requirement
         * comparable whatever their kind.
         */
        private double weakestRatio = Double.POSITIVE_INFINITY;
        /**
         * Tracked apart from the weakest ratio because only insecure, actionable barriers qualify
         * as escape targets.
         */
        private double escapeTargetRatio = Double.POSITIVE_INFINITY;
        private boolean weakestPowered;
        private boolean weakestOperable;
        private boolean hasInsecureBoundary;

        private ScanAccumulator(DinosaurEntity dino) {
            this.dino = dino;
        }

        private void record(BlockPos pos, BarrierAssessment barrier) {
            // A requirement of zero or less gives ratio 1; otherwise a strength of 6.5 against a
            // required 10 gives 0.65. An operable door is forced to 0, below every other barrier.
            double ratio = barrier.getRequired() <= 0.0D ? 1.0D : barrier.getStrength() / barrier.getRequired();
            if (barrier.isOperable()) ratio = 0.0D;
            // The first record always sets the weakest point, even at infinite ratio; after that
            // only a strictly lower ratio replaces it, so ties keep whichever edge the set yielded
            // first.
            if (weakestPos == null || ratio < weakestRatio) {
                weakestPos = pos.immutable();
                weakestKind = barrier.getKind();
                weakestStrength = barrier.getStrength();
                weakestRatio = ratio;
                weakestPowered = barrier.isPowered();
                weakestOperable = barrier.isOperable();
            }
            if (!barrier.isSecure()) {
                hasInsecureBoundary = true;
                // Secure or non-actionable barriers never become escape targets, so the target can
                // stay null even when the status is WEAK.
                if (barrier.isActionable() && ratio < escapeTargetRatio) {
                    escapeTargetRatio = ratio;
                    escapeTargetPos = pos.immutable();
                }
            }
        }

        /**
         * Required hardness is looked up again here rather than taken from the recorded barriers,
         * so it is reported even when no barrier was recorded.
         */
        private ContainmentAssessment finish(boolean truncated, int scannedCells) {
            double required = JurassicConfig.getContainmentHardnessRequirement(
                dino.getDinosaur().getContainmentRequirement()
            );
            ContainmentAssessment.Status status;
            // An insecure barrier outranks truncation: a known weak point gives WEAK even if parts
            // of the area went unscanned.
            if (hasInsecureBoundary) {
                status = ContainmentAssessment.Status.WEAK;
            } else if (truncated) {
                status = ContainmentAssessment.Status.UNKNOWN;
            } else {
                status = ContainmentAssessment.Status.SECURE;
            }
            return new ContainmentAssessment(
                status, weakestPos, escapeTargetPos, weakestKind, weakestStrength, required,
                weakestPowered, weakestOperable, scannedCells
            );
        }
    }
}
