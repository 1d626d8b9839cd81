// Stand-in for Minecraft's PathNavigation: no path search; a path is the straight line to the target, reachable when
// every step on it is free for the mob's body within its climb (step or jump) and a 3-block drop. Following one steers
// the move control at the target until the mob is there or stops making progress.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Path path;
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
        return new Path(target.immutable(), walksTo(target, accuracy));
    }

    private boolean walksTo(BlockPos target, int accuracy) {
        double climb = Math.max(mob.maxUpStep(), jumpHeight(mob.getJumpPower()));
        double x = mob.getX();
        double y = mob.getY();
        double z = mob.getZ();
        double dx = target.getX() + 0.5 - x;
        double dz = target.getZ() + 0.5 - z;
        int steps = (int) Math.ceil(Math.sqrt(dx * dx + dz * dz) / 0.5);
        AABB body = mob.getBoundingBox();
        for (int i = 1; i <= steps; i++) {
            double sx = x + dx * i / steps;
            double sz = z + dz * i / steps;
            Double feet = null;
            // Same level first, then up to the climb, then down to the drop.
            for (int rise = 0; rise <= Math.ceil(climb) && feet == null; rise++) {
                feet = standable(body, sx, Math.floor(y) + rise, sz);
            }
            for (int drop = 1; drop <= 3 && feet == null; drop++) {
                feet = standable(body, sx, Math.floor(y) - drop, sz);
            }
            if (feet == null) {
                return false;
            }
            y = feet;
        }
        BlockPos end = BlockPos.containing(x + dx, y, z + dz);
        return Math.abs(end.getX() - target.getX()) + Math.abs(end.getY() - target.getY()) + Math.abs(end.getZ() - target.getZ()) <= accuracy + 1;
    }

    private Double standable(AABB body, double x, double feetY, double z) {
        AABB moved = body.move(x - mob.getX(), feetY - mob.getY(), z - mob.getZ());
        // Held up by anything under the body, or by water.
        boolean supported = !level.noCollision(mob, moved.move(0, -0.1, 0)) || !level.getFluidState(BlockPos.containing(x, feetY, z)).isEmpty();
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
        this.wanted = wanted;
        this.speedModifier = speed;
        this.lastProgressPos = mob.position();
        this.stuckTicks = 0;
        return true;
    }

    public Path getPath() {
        return path;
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
        double dx = wanted.x - mob.getX();
        double dz = wanted.z - mob.getZ();
        if (dx * dx + dz * dz < 0.25 && Math.abs(wanted.y - mob.getY()) < Math.max(1.5, mob.getBbHeight())) {
            stop();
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
        mob.getMoveControl().setWantedPosition(wanted.x, wanted.y, wanted.z, speedModifier);
    }
}
