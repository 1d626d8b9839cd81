/*
 * Plans, places and tears down runs of electric fence wire strung between two poles of equal
 * height that stand on a chain of connected fence bases. Planning walks down from the clicked
 * block to its base, then searches connected bases breadth-first for the nearest other base with a
 * pole, and checks every layer above the bases in between. Install places the missing wire, tags
 * every wire of the run with one random run id and refreshes both poles. Breaking a wire or a pole
 * finds the run by that id, through vertical and base-neighbour links, and destroys it. Block
 * changes happen only on the server side.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.fence;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.Nullable;

public final class ElectricFenceWiring {
    /**
     * Caps how many bases the pole search may enqueue; the run collection allows SEARCH_LIMIT *
     * MAX_POLE_HEIGHT, i.e. 32768, positions.
     */
    private static final int SEARCH_LIMIT = 1024;
    /**
     * Poles taller than this count as 32 high, and wire more than 32 layers above its base is not
     * followed when a run is collected.
     */
    private static final int MAX_POLE_HEIGHT = 32;
    // Runs currently being destroyed on this thread, so that breaking a wire of a run does not recurse into the same run.
    private static final ThreadLocal<Set<UUID>> BREAKING_RUNS = ThreadLocal.withInitial(HashSet::new);

    private ElectricFenceWiring() {
    }

    /**
     * Tries candidates in sorted order (shortest path, then preferred direction) and returns the
     * first plan that succeeds. Otherwise the failure reason has this priority: ALREADY_WIRED,
     * then BLOCKED with the first blocked position seen, then HEIGHT_MISMATCH, then
     * NO_CONNECTED_POLE. Example: start pole 4 high, nearest candidate 3 high (skipped as a
     * mismatch), next candidate 4 high but with stone in its path, so the result is BLOCKED at
     * that stone.
     */
    public static InstallPlan findNearestInstallPlan(Level level, BlockPos clickedPole, FenceType type, @Nullable Direction preferredDirection) {
        BlockPos startBase = findSupportingBase(level, clickedPole, type);
        if (startBase == null) {
            return InstallPlan.failure(InstallStatus.NO_SUPPORTING_BASE);
        }

        // Zero means nothing of this type stands directly on the base, e.g. the click found the
        // base through bare wire or air.
        int startHeight = poleHeight(level, startBase, type);
        if (startHeight <= 0) {
            return InstallPlan.failure(InstallStatus.NO_SUPPORTING_BASE);
        }

        // Poles start one block above their base, so this is the lowest pole block; the end pole
        // is derived the same way below.
        BlockPos startPole = startBase.above();
        List<Candidate> candidates = findBoundaryPoles(level, startBase, type, preferredDirection);
        if (candidates.isEmpty()) {
            return InstallPlan.failure(InstallStatus.NO_CONNECTED_POLE);
        }

        boolean heightMismatch = false;
        boolean alreadyWired = false;
        BlockPos blocked = null;
        for (Candidate candidate : candidates) {
            int endHeight = poleHeight(level, candidate.endBase(), type);
            // Wire fills layers 1..height over the bases between the poles, so both ends must be
            // exactly equally high.
            if (endHeight != startHeight) {
                heightMismatch = true;
                continue;
            }

            InstallPlan plan = inspectPath(level, startPole, candidate.endBase().above(), candidate.path(), startHeight, type);
            if (plan.status() == InstallStatus.SUCCESS) {
                return plan;
            }
            if (plan.status() == InstallStatus.ALREADY_WIRED) {
                alreadyWired = true;
            } else if (plan.status() == InstallStatus.BLOCKED && blocked == null) {
                blocked = plan.blockedPos();
            }
        }

        if (alreadyWired) {
            return InstallPlan.failure(InstallStatus.ALREADY_WIRED);
        }
        if (blocked != null) {
            return InstallPlan.failure(InstallStatus.BLOCKED, blocked);
        }
        if (heightMismatch) {
            return InstallPlan.failure(InstallStatus.HEIGHT_MISMATCH);
        }
        return InstallPlan.failure(InstallStatus.NO_CONNECTED_POLE);
    }

    /**
     * Re-checks the world, which may have changed since planning, and works in three phases: place
     * the new wire, verify every run position, then tag them. Any failure removes only the blocks
     * placed by this call, so wires that existed before are left as they were. Returns false
     * without changes on the client or for a plan that did not succeed.
     */
    public static boolean install(Level level, InstallPlan plan, ElectricFenceWireBlock wireBlock) {
        if (level.isClientSide || plan.status() != InstallStatus.SUCCESS) {
            return false;
        }

        List<BlockPos> placed = new ArrayList<>();
        for (BlockPos pos : plan.newWirePositions) {
            BlockState current = level.getBlockState(pos);
            if (!current.isAir() && !current.is(Blocks.WATER)) {
                rollbackPlaced(level, placed);
                return false;
            }
            // Only a water source reports Fluids.WATER, so only then is the wire waterlogged; any
            // other block here has already caused a rollback above.
            boolean water = level.getFluidState(pos).getType() == Fluids.WATER;
            BlockState state = wireBlock.defaultBlockState().setValue(ElectricFenceWireBlock.WATERLOGGED, water);
            // UPDATE_ALL updates neighbours and sends the change to clients. If a placement fails,
            // the wires placed so far are removed.
            if (!level.setBlock(pos, state, Block.UPDATE_ALL)) {
                rollbackPlaced(level, placed);
                return false;
            }
            placed.add(pos.immutable());
        }

        // Covers reused wires as well as the ones just placed; every position must now hold a wire
        // of the same type with its block entity, so the unchecked cast in the tagging loop cannot
        // fail.
        for (BlockPos pos : plan.wirePositions) {
            BlockState state = level.getBlockState(pos);
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (!(state.getBlock() instanceof ElectricFenceWireBlock wire)
                    || wire.getType() != wireBlock.getType()
                    || !(blockEntity instanceof ElectricFenceWireBlockEntity)) {
                rollbackPlaced(level, placed);
                return false;
            }
        }

        // A fresh random id per install; untagged wires reused from the path join this run.
        UUID runId = UUID.randomUUID();
        for (BlockPos pos : plan.wirePositions) {
            ElectricFenceWireBlockEntity wireEntity = (ElectricFenceWireBlockEntity) level.getBlockEntity(pos);
            wireEntity.setWiringRun(runId);
        }

        // Both end poles are refreshed only after all wire is placed and tagged, and only if they
        // are still poles of this type.
        refreshPole(level, plan.startPole, wireBlock.getType());
        refreshPole(level, plan.endPole, wireBlock.getType());
        return true;
    }

    /**
     * removeBlock does not drop items, so an aborted install leaves no wire items behind.
     */
    private static void rollbackPlaced(Level level, List<BlockPos> placed) {
        for (BlockPos pos : placed) {
            level.removeBlock(pos, false);
        }
    }

    /**
     * The broken wire itself is left to the caller (keepOrigin is true); the rest of its run is
     * destroyed. A wire without a run id breaks alone.
     */
    public static void breakRunFromWire(Level level, BlockPos brokenWire, Player player) {
        if (level.isClientSide) {
            return;
        }
        BlockEntity blockEntity = level.getBlockEntity(brokenWire);
        if (!(blockEntity instanceof ElectricFenceWireBlockEntity wireEntity)) {
            return;
        }
        UUID runId = wireEntity.getWiringRun();
        if (runId == null) {
            return;
        }
        BlockState state = level.getBlockState(brokenWire);
        if (!(state.getBlock() instanceof ElectricFenceWireBlock wireBlock)) {
            return;
        }
        destroyRun(level, brokenWire, runId, wireBlock.getType(), player, true);
    }

    /**
     * First pass: for each connected neighbour base, look at layers 1..height above it and record
     * one origin wire per distinct run id. Example: a 3-high pole between two runs gives two
     * origins. Second pass: destroy each run, origin included.
     */
    public static void breakRunsAttachedToPole(Level level, BlockPos polePos, FenceType type, Player player) {
        if (level.isClientSide) {
            return;
        }
        BlockPos basePos = findSupportingBase(level, polePos, type);
        if (basePos == null) {
            return;
        }
        int height = poleHeight(level, basePos, type);
        if (height <= 0) {
            return;
        }

        Set<UUID> runs = new HashSet<>();
        List<BlockPos> origins = new ArrayList<>();
        for (BlockPos neighborBase : connectedBaseNeighbors(level, basePos, type)) {
            for (int layer = 1; layer <= height; layer++) {
                BlockPos wirePos = neighborBase.above(layer);
                BlockEntity blockEntity = level.getBlockEntity(wirePos);
                if (blockEntity instanceof ElectricFenceWireBlockEntity wireEntity) {
                    UUID runId = wireEntity.getWiringRun();
                    if (runId != null && runs.add(runId)) {
                        origins.add(wirePos.immutable());
                    }
                }
            }
        }

        for (BlockPos origin : origins) {
            // Re-read, because destroying an earlier run may already have removed or cleared this
            // wire.
            BlockEntity blockEntity = level.getBlockEntity(origin);
            if (!(blockEntity instanceof ElectricFenceWireBlockEntity wireEntity)) {
                continue;
            }
            UUID runId = wireEntity.getWiringRun();
            BlockState state = level.getBlockState(origin);
            if (runId != null && state.getBlock() instanceof ElectricFenceWireBlock wireBlock) {
                destroyRun(level, origin, runId, wireBlock.getType(), player, false);
            }
        }
    }

    /**
     * The path includes both end bases, so two entries or fewer means the poles are neighbours
     * with nothing to wire. For every interior base and each layer 1..height, a same-type wire is
     * reused, air or water becomes a new position, and anything else is BLOCKED there. Only
     * untagged wire may be reused. Example: 3 interior bases at height 2 give 6 positions; with 2
     * untagged wires and 4 air, the plan has 6 wire positions and 4 new ones.
     */
    private static InstallPlan inspectPath(Level level, BlockPos startPole, BlockPos endPole, List<BlockPos> path, int height, FenceType type) {
        if (path.size() <= 2) {
            return InstallPlan.failure(InstallStatus.ALREADY_WIRED);
        }

        List<BlockPos> wirePositions = new ArrayList<>();
        List<BlockPos> newPositions = new ArrayList<>();
        UUID existingRun = null;
        boolean hasGroupedWire = false;

        // Skip the two end bases, which carry the poles themselves.
        for (int i = 1; i < path.size() - 1; i++) {
            BlockPos base = path.get(i);
            for (int layer = 1; layer <= height; layer++) {
                BlockPos pos = base.above(layer);
                BlockState state = level.getBlockState(pos);
                if (state.getBlock() instanceof ElectricFenceWireBlock wire && wire.getType() == type) {
                    wirePositions.add(pos.immutable());
                    BlockEntity blockEntity = level.getBlockEntity(pos);
                    if (blockEntity instanceof ElectricFenceWireBlockEntity wireEntity) {
                        UUID runId = wireEntity.getWiringRun();
                        if (runId != null) {
                            hasGroupedWire = true;
                            if (existingRun == null) {
                                existingRun = runId;
                            } else if (!existingRun.equals(runId)) {
                                // Wire from two different runs in one span cannot be merged into a
                                // single run.
                                return InstallPlan.failure(InstallStatus.BLOCKED, pos);
                            }
                        }
                    }
                    continue;
                }

                if (!state.isAir() && !state.is(Blocks.WATER)) {
                    return InstallPlan.failure(InstallStatus.BLOCKED, pos);
                }
                wirePositions.add(pos.immutable());
                newPositions.add(pos.immutable());
            }
        }

        if (wirePositions.isEmpty()) {
            return InstallPlan.failure(InstallStatus.ALREADY_WIRED);
        }
        // Tagged wire already belongs to a run: if every position is filled the span counts as
        // wired, otherwise the first tagged wire in path order is reported as the obstacle.
        if (hasGroupedWire) {
            if (newPositions.isEmpty()) {
                return InstallPlan.failure(InstallStatus.ALREADY_WIRED);
            }
            return InstallPlan.failure(InstallStatus.BLOCKED, wirePositions.stream()
                    .filter(p -> {
                        BlockEntity be = level.getBlockEntity(p);
                        return be instanceof ElectricFenceWireBlockEntity wire && wire.getWiringRun() != null;
                    })
                    .findFirst()
                    .orElse(null));
        }

        return InstallPlan.success(startPole, endPole, height, wirePositions, newPositions);
    }

    /**
     * Breadth-first search from the start base over connected base neighbours. A base carrying a
     * pole of this type becomes a candidate with its path from the start and is not expanded, so
     * the search never passes through another pole. Candidates are sorted by path length, with
     * ties going to the higher direction score.
     */
    private static List<Candidate> findBoundaryPoles(Level level, BlockPos startBase, FenceType type, @Nullable Direction preferredDirection) {
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Map<BlockPos, BlockPos> parent = new HashMap<>();
        Set<BlockPos> seen = new HashSet<>();
        List<Candidate> result = new ArrayList<>();
        BlockPos origin = startBase.immutable();
        queue.add(origin);
        seen.add(origin);

        // seen also counts bases that are queued but not yet visited, so the search can stop
        // before the queue is empty.
        while (!queue.isEmpty() && seen.size() <= SEARCH_LIMIT) {
            BlockPos current = queue.removeFirst();
            // The start base is skipped here because it carries the starting pole.
            if (!current.equals(origin) && poleHeight(level, current, type) > 0) {
                List<BlockPos> path = reconstructPath(parent, origin, current);
                result.add(new Candidate(path, current.immutable(), directionScore(path, preferredDirection)));
                continue;
            }

            for (BlockPos next : connectedBaseNeighbors(level, current, type)) {
                if (seen.add(next.immutable())) {
                    parent.put(next.immutable(), current.immutable());
                    queue.addLast(next.immutable());
                }
            }
        }

        result.sort(Comparator.comparingInt((Candidate candidate) -> candidate.path.size())
                .thenComparing(Comparator.comparingInt(Candidate::directionScore).reversed()));
        return result;
    }

    /**
     * Follows parent links from end back to start, then reverses them, so the path runs start to
     * end including both. Every base the search records except the origin has a parent, so the
     * empty-list case needs an unrecorded end.
     */
    private static List<BlockPos> reconstructPath(Map<BlockPos, BlockPos> parent, BlockPos start, BlockPos end) {
        ArrayList<BlockPos> reversed = new ArrayList<>();
        BlockPos cursor = end;
        reversed.add(cursor.immutable());
        while (!cursor.equals(start)) {
            cursor = parent.get(cursor);
            if (cursor == null) {
                return List.of();
            }
            reversed.add(cursor.immutable());
        }
        ArrayList<BlockPos> path = new ArrayList<>(reversed.size());
        for (int i = reversed.size() - 1; i >= 0; i--) {
            path.add(reversed.get(i));
        }
        return path;
    }

    /**
     * Scores the first step of the path against the preferred horizontal direction: 1 along it, -1
     * against it, 0 across it. Example: a diagonal step (+1, +1) scores 1 for EAST and -1 for
     * WEST. A null or vertical preference, or a path shorter than 2, scores 0.
     */
    private static int directionScore(List<BlockPos> path, @Nullable Direction preferredDirection) {
        if (preferredDirection == null || !preferredDirection.getAxis().isHorizontal() || path.size() < 2) {
            return 0;
        }
        BlockPos first = path.get(0);
        BlockPos second = path.get(1);
        int dx = Integer.signum(second.getX() - first.getX());
        int dz = Integer.signum(second.getZ() - first.getZ());
        return dx * preferredDirection.getStepX() + dz * preferredDirection.getStepZ();
    }

    /**
     * Asks the base block about all eight horizontal offsets, diagonals included, and keeps each
     * position it returns that is not null.
     */
    static List<BlockPos> connectedBaseNeighbors(Level level, BlockPos basePos, FenceType type) {
        ArrayList<BlockPos> result = new ArrayList<>(8);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) {
                    continue;
                }
                BlockPos next = ElectricFenceBaseBlock.connectedBasePosition(level, basePos, type, dx, dz);
                if (next != null) {
                    result.add(next.immutable());
                }
            }
        }
        return result;
    }

    /**
     * Walks down from the given block to the build floor through air, water, and poles or wires of
     * this type. The first base found is returned if it has the same type; any other block, a part
     * of another fence type, or reaching the floor gives null. Example: from the top of a 3-high
     * pole it steps down three blocks and returns the base.
     */
    @Nullable
    private static BlockPos findSupportingBase(Level level, BlockPos partPos, FenceType type) {
        BlockPos.MutableBlockPos cursor = partPos.mutable();
        int minY = level.getMinBuildHeight();
        while (cursor.getY() >= minY) {
            BlockState state = level.getBlockState(cursor);
            if (state.getBlock() instanceof ElectricFenceBaseBlock base) {
                return base.getType() == type ? cursor.immutable() : null;
            }
            if (state.getBlock() instanceof ElectricFencePoleBlock pole) {
                if (pole.getType() != type) {
                    return null;
                }
            } else if (state.getBlock() instanceof ElectricFenceWireBlock wire) {
                if (wire.getType() != type) {
                    return null;
                }
            } else if (!state.isAir() && !state.is(Blocks.WATER)) {
                return null;
            }
            cursor.move(Direction.DOWN);
        }
        return null;
    }

    /**
     * Counts consecutive same-type pole blocks straight above the base, stopping at the first
     * other block or at MAX_POLE_HEIGHT; 0 means no pole.
     */
    static int poleHeight(Level level, BlockPos basePos, FenceType type) {
        int height = 0;
        BlockPos.MutableBlockPos cursor = basePos.above().mutable();
        while (height < MAX_POLE_HEIGHT) {
            BlockState state = level.getBlockState(cursor);
            if (!(state.getBlock() instanceof ElectricFencePoleBlock pole) || pole.getType() != type) {
                break;
            }
            height++;
            cursor.move(Direction.UP);
        }
        return height;
    }

    private static void refreshPole(Level level, BlockPos polePos, FenceType type) {
        BlockState state = level.getBlockState(polePos);
        if (state.getBlock() instanceof ElectricFencePoleBlock pole && pole.getType() == type) {
            pole.refreshNetwork(level, polePos);
        }
    }

    /**
     * Collects the whole run before destroying anything, so the walk sees the run as it stood
     * before any wire was removed. Items drop unless the player is in instant-build (creative)
     * mode. Each wire's tag is cleared before it is destroyed. The finally block releases the run
     * id even if destruction throws, and drops the thread-local once the set is empty.
     */
    private static void destroyRun(Level level, BlockPos origin, UUID runId, FenceType type, Player player, boolean keepOrigin) {
        Set<UUID> breaking = BREAKING_RUNS.get();
        if (!breaking.add(runId)) {
            return;
        }
        try {
            List<BlockPos> run = collectRun(level, origin, runId, type);
            boolean drop = !player.getAbilities().instabuild;
            for (BlockPos pos : run) {
                // The origin wire is already being broken by the caller.
                if (keepOrigin && pos.equals(origin)) {
                    continue;
                }
                BlockEntity blockEntity = level.getBlockEntity(pos);
                if (blockEntity instanceof ElectricFenceWireBlockEntity wireEntity && runId.equals(wireEntity.getWiringRun())) {
                    wireEntity.clearWiringRun();
                }
                level.destroyBlock(pos, drop, player);
            }
        } finally {
            breaking.remove(runId);
            if (breaking.isEmpty()) {
                BREAKING_RUNS.remove();
            }
        }
    }

    /**
     * Breadth-first search over wires of this type that carry runId. From each one it follows the
     * block straight above and below, plus the same layer above every connected neighbour base.
     * Example: a wire 2 above base B leads to the position 2 above each base connected to B. Layer
     * 0 or above 32 is not followed sideways.
     */
    private static List<BlockPos> collectRun(Level level, BlockPos origin, UUID runId, FenceType type) {
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> seen = new HashSet<>();
        List<BlockPos> result = new ArrayList<>();
        queue.add(origin.immutable());
        seen.add(origin.immutable());

        while (!queue.isEmpty() && seen.size() <= SEARCH_LIMIT * MAX_POLE_HEIGHT) {
            BlockPos current = queue.removeFirst();
            BlockEntity blockEntity = level.getBlockEntity(current);
            if (!(blockEntity instanceof ElectricFenceWireBlockEntity wireEntity) || !runId.equals(wireEntity.getWiringRun())) {
                continue;
            }
            BlockState state = level.getBlockState(current);
            if (!(state.getBlock() instanceof ElectricFenceWireBlock wireBlock) || wireBlock.getType() != type) {
                continue;
            }
            result.add(current.immutable());

            addRunCandidate(level, current.above(), runId, seen, queue);
            addRunCandidate(level, current.below(), runId, seen, queue);

            BlockPos basePos = findSupportingBase(level, current, type);
            if (basePos == null) {
                continue;
            }
            int layer = current.getY() - basePos.getY();
            if (layer <= 0 || layer > MAX_POLE_HEIGHT) {
                continue;
            }
            for (BlockPos nextBase : connectedBaseNeighbors(level, basePos, type)) {
                addRunCandidate(level, nextBase.above(layer), runId, seen, queue);
            }
        }
        return result;
    }

    /**
     * Positions are marked seen even when they hold no run wire, so none is read twice; only
     * positions whose block entity carries runId are queued, and the caller still checks the block
     * type.
     */
    private static void addRunCandidate(Level level, BlockPos pos, UUID runId, Set<BlockPos> seen, ArrayDeque<BlockPos> queue) {
        BlockPos immutable = pos.immutable();
        if (!seen.add(immutable)) {
            return;
        }
        BlockEntity blockEntity = level.getBlockEntity(immutable);
        if (blockEntity instanceof ElectricFenceWireBlockEntity wireEntity && runId.equals(wireEntity.getWiringRun())) {
            queue.addLast(immutable);
        }
    }

    /**
     * Path holds both end bases; endBase is the last entry.
     */
    private record Candidate(List<BlockPos> path, BlockPos endBase, int directionScore) {
    }

    /**
     * Failure plans carry null poles, height 0, empty lists and at most a blocked position.
     * Success plans keep immutable copies: wirePositions is every position of the run,
     * newWirePositions the subset that still has to be placed.
     */
    public static final class InstallPlan {
        private final InstallStatus status;
        private final BlockPos startPole;
        private final BlockPos endPole;
        private final int poleHeight;
        private final List<BlockPos> wirePositions;
        private final List<BlockPos> newWirePositions;
        private final BlockPos blockedPos;

        private InstallPlan(InstallStatus status, @Nullable BlockPos startPole, @Nullable BlockPos endPole, int poleHeight,
                            List<BlockPos> wirePositions, List<BlockPos> newWirePositions, @Nullable BlockPos blockedPos) {
            this.status = status;
            this.startPole = startPole;
            this.endPole = endPole;
            this.poleHeight = poleHeight;
            this.wirePositions = wirePositions;
            this.newWirePositions = newWirePositions;
            this.blockedPos = blockedPos;
        }

        static InstallPlan failure(InstallStatus status) {
            return new InstallPlan(status, null, null, 0, List.of(), List.of(), null);
        }

        static InstallPlan failure(InstallStatus status, @Nullable BlockPos blockedPos) {
            return new InstallPlan(status, null, null, 0, List.of(), List.of(), blockedPos);
        }

        static InstallPlan success(BlockPos startPole, BlockPos endPole, int poleHeight, List<BlockPos> wirePositions, List<BlockPos> newWirePositions) {
            return new InstallPlan(InstallStatus.SUCCESS, startPole.immutable(), endPole.immutable(), poleHeight, List.copyOf(wirePositions), List.copyOf(newWirePositions), null);
        }

        public InstallStatus status() {
            return status;
        }

        /**
         * Reused wires are not counted; 0 for any failed plan.
         */
        public int requiredWireCount() {
            return newWirePositions.size();
        }

        @Nullable
        public BlockPos blockedPos() {
            return blockedPos;
        }

    }

    /**
     * Outcome of planning; only SUCCESS lets install place anything.
     */
    public enum InstallStatus {
        SUCCESS,
        NO_SUPPORTING_BASE,
        NO_CONNECTED_POLE,
        HEIGHT_MISMATCH,
        BLOCKED,
        ALREADY_WIRED
    }
}
