// Stand-in for Minecraft's PathNavigation: a path runs through the blocks on the straight line to the target, as far as
// each is free for the mob's body (centred on it) within its climb (step or jump) and a 3-block drop, or, where that
// line is blocked, through the blocks a breadth-first search finds round it.
// Following one steers the move control through the blocks' centres, and at the end to the wanted spot, until the mob
// is there or stops making progress.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    // How many blocks a search round a blocked line visits at most.
    private static final int SEARCH_NODES = 2048;

    protected final Mob mob;
    protected final Level level;
    private Path path;
    private int nextNode;
    private Vec3 wanted;
    private double speedModifier;
    private Vec3 lastProgressPos;
    private int stuckTicks;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public Path createPath(BlockPos target, int accuracy) {
        if (!level.isLoaded(target)) {
            return null;
        }
        double climb = Math.max(mob.maxUpStep(), jumpHeight(mob.getJumpPower()));
        List<BlockPos> nodes = new ArrayList<>();
        BlockPos last = mob.blockPosition();
        double x = mob.getX();
        double z = mob.getZ();
        double y = mob.getY();
        double dx = target.getX() + 0.5 - x;
        double dz = target.getZ() + 0.5 - z;
        int steps = (int) Math.ceil(Math.sqrt(dx * dx + dz * dz) / 0.25);
        for (int i = 1; i <= steps; i++) {
            BlockPos column = BlockPos.containing(x + dx * i / steps, y, z + dz * i / steps);
            if (column.getX() == last.getX() && column.getZ() == last.getZ()) {
                continue;
            }
            Double feet = feet(column, y, climb);
            if (feet == null) {
                break;
            }
            y = feet;
            last = new BlockPos(column.getX(), (int) Math.floor(y), column.getZ());
            nodes.add(last);
        }
        if (off(last, target) <= accuracy + 1) {
            return new Path(nodes, target.immutable(), true);
        }
        // A blocked line: a breadth-first search over the columns round the mob finds a way round, if there is one.
        List<BlockPos> round = search(target, accuracy, climb);
        return round != null ? new Path(round, target.immutable(), true) : new Path(nodes, target.immutable(), false);
    }

    private List<BlockPos> search(BlockPos target, int accuracy, double climb) {
        BlockPos start = mob.blockPosition();
        Map<BlockPos, BlockPos> from = new HashMap<>(Map.of(start, start));
        ArrayDeque<BlockPos> open = new ArrayDeque<>(List.of(start));
        while (!open.isEmpty() && from.size() < SEARCH_NODES) {
            BlockPos at = open.poll();
            if (off(at, target) <= accuracy + 1) {
                LinkedList<BlockPos> route = new LinkedList<>();
                for (BlockPos node = at; !node.equals(start); node = from.get(node)) {
                    route.addFirst(node);
                }
                return route;
            }
            for (Direction side : Direction.Plane.HORIZONTAL) {
                BlockPos column = at.relative(side);
                Double feet = feet(column, at.getY(), climb);
                if (feet != null) {
                    BlockPos next = new BlockPos(column.getX(), (int) Math.floor(feet), column.getZ());
                    if (from.putIfAbsent(next, at) == null) {
                        open.add(next);
                    }
                }
            }
        }
        return null;
    }

    // Where the body stands in the column: at the same level first, then up to the climb, then down to the drop.
    private Double feet(BlockPos column, double y, double climb) {
        Double feet = null;
        for (int rise = 0; rise <= climb && feet == null; rise++) {
            feet = standable(column, Math.floor(y) + rise);
        }
        for (int drop = 1; drop <= 3 && feet == null; drop++) {
            feet = standable(column, Math.floor(y) - drop);
        }
        return feet;
    }

    private static int off(BlockPos from, BlockPos to) {
        return Math.abs(from.getX() - to.getX()) + Math.abs(from.getY() - to.getY()) + Math.abs(from.getZ() - to.getZ());
    }

    private Double standable(BlockPos column, double feetY) {
        AABB body = mob.getBoundingBox();
        AABB moved = body.move(column.getX() + 0.5 - mob.getX(), feetY - mob.getY(), column.getZ() + 0.5 - mob.getZ());
        // Held up by anything under the body, or by water.
        boolean supported = !level.noCollision(mob, moved.move(0, -0.1, 0)) || !level.getFluidState(new BlockPos(column.getX(), (int) feetY, column.getZ())).isEmpty();
        return supported && level.noCollision(mob, moved) ? feetY : null;
    }

    /** Peak of a jump under the mob's gravity and drag. */
    private static double jumpHeight(double power) {
        double height = 0;
        for (double v = power; v > 0; v = (v - 0.08) * 0.98) {
            height += v;
        }
        return height;
    }

    public boolean moveTo(Path path, double speed) {
        if (path == null) {
            this.path = null;
            return false;
        }
        BlockPos target = path.getTarget();
        return follow(path, new Vec3(target.getX() + 0.5, target.getY(), target.getZ() + 0.5), speed);
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        Path created = createPath(BlockPos.containing(x, y, z), 0);
        return created != null && follow(created, new Vec3(x, y, z), speed);
    }

    private boolean follow(Path path, Vec3 wanted, double speed) {
        this.path = path;
        this.nextNode = 0;
        this.wanted = wanted;
        this.speedModifier = speed;
        this.lastProgressPos = mob.position();
        this.stuckTicks = 0;
        return true;
    }

    public boolean isDone() {
        return path == null;
    }

    public void stop() {
        path = null;
    }

    public void tick() {
        if (path == null) {
            return;
        }
        // Gives up once the mob has kept within a tenth of a block for 40 ticks.
        if (mob.position().distanceToSqr(lastProgressPos) > 0.01) {
            lastProgressPos = mob.position();
            stuckTicks = 0;
        } else if (++stuckTicks > 40) {
            stop();
            return;
        }
        while (nextNode < path.getNodeCount() && horizontalDistanceSqr(centre(path.getNodePos(nextNode))) < 0.1) {
            nextNode++;
        }
        Vec3 aim;
        if (nextNode < path.getNodeCount()) {
            aim = centre(path.getNodePos(nextNode));
        } else if (path.canReach() && horizontalDistanceSqr(wanted) >= 0.01) {
            aim = wanted;
        } else {
            stop();
            return;
        }
        mob.getMoveControl().setWantedPosition(aim.x, aim.y, aim.z, speedModifier);
    }

    private static Vec3 centre(BlockPos node) {
        return new Vec3(node.getX() + 0.5, node.getY(), node.getZ() + 0.5);
    }

    private double horizontalDistanceSqr(Vec3 pos) {
        double dx = pos.x - mob.getX();
        double dz = pos.z - mob.getZ();
        return dx * dx + dz * dz;
    }
}
