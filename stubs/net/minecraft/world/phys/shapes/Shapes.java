// Stand-in for Minecraft's Shapes: builds and combines VoxelShapes from boxes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0.0D, 0.0D, 0.0D, 1.0D, 1.0D, 1.0D)));

    private Shapes() {
    }

    public static VoxelShape empty() {
        return EMPTY;
    }

    public static VoxelShape block() {
        return BLOCK;
    }

    // Coordinates in block units (0..1 is one block); a box with no volume is empty.
    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        if (minX > maxX || minY > maxY || minZ > maxZ) {
            throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        }
        return create(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public static VoxelShape create(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        if (maxX - minX < 1.0E-7D || maxY - minY < 1.0E-7D || maxZ - minZ < 1.0E-7D) {
            return EMPTY;
        }
        return new VoxelShape(List.of(new AABB(minX, minY, minZ, maxX, maxY, maxZ)));
    }

    public static VoxelShape create(AABB box) {
        return create(box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ);
    }

    // True when the shape fills exactly the unit cube: bounds of 0..1 and every cell between box edges covered.
    public static boolean isFullBlock(VoxelShape shape) {
        if (shape == BLOCK) {
            return true;
        }
        if (shape.isEmpty() || !shape.bounds().equals(BLOCK.bounds())) {
            return false;
        }
        TreeSet<Double> xs = new TreeSet<>();
        TreeSet<Double> ys = new TreeSet<>();
        TreeSet<Double> zs = new TreeSet<>();
        for (AABB box : shape.toAabbs()) {
            xs.add(box.minX);
            xs.add(box.maxX);
            ys.add(box.minY);
            ys.add(box.maxY);
            zs.add(box.minZ);
            zs.add(box.maxZ);
        }
        Double[] x = xs.toArray(new Double[0]);
        Double[] y = ys.toArray(new Double[0]);
        Double[] z = zs.toArray(new Double[0]);
        for (int i = 0; i + 1 < x.length; i++) {
            for (int j = 0; j + 1 < y.length; j++) {
                for (int k = 0; k + 1 < z.length; k++) {
                    if (!covers(shape, (x[i] + x[i + 1]) / 2.0D, (y[j] + y[j + 1]) / 2.0D, (z[k] + z[k + 1]) / 2.0D)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static boolean covers(VoxelShape shape, double x, double y, double z) {
        for (AABB box : shape.toAabbs()) {
            if (box.contains(x, y, z)) {
                return true;
            }
        }
        return false;
    }

    public static VoxelShape or(VoxelShape first, VoxelShape second) {
        return join(first, second, BooleanOp.OR);
    }

    public static VoxelShape or(VoxelShape first, VoxelShape... others) {
        VoxelShape result = first;
        for (VoxelShape other : others) {
            result = or(result, other);
        }
        return result;
    }

    /**
     * Only OR is handled, by joining the two box lists without merging overlaps, so toAabbs can
     * return overlapping boxes; the game's join builds one merged voxel shape and accepts every
     * BooleanOp.
     */
    public static VoxelShape join(VoxelShape first, VoxelShape second, BooleanOp op) {
        if (op == BooleanOp.OR) {
            // A union keeps both box lists as they are.
            if (first.isEmpty()) {
                return second;
            }
            if (second.isEmpty()) {
                return first;
            }
            List<AABB> boxes = new ArrayList<>(first.toAabbs());
            boxes.addAll(second.toAabbs());
            return new VoxelShape(boxes);
        }
        throw new UnsupportedOperationException("Only OR joins are stood in");
    }
}
