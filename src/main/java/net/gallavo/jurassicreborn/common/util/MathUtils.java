package net.gallavo.jurassicreborn.common.util;

import net.minecraft.world.phys.Vec3;

public class MathUtils {
    /**
     * The angle at c, in degrees, of the triangle a-b-c, by the law of cosines. It is 0 when a and
     * b coincide (level ground).
     */
    public static double cosineFromPoints(Vec3 a, Vec3 b, Vec3 c) {
        double ab = a.distanceTo(b);
        double ca = c.distanceTo(a);
        double cb = c.distanceTo(b);
        if (ca == 0.0D || cb == 0.0D) {
            return 0.0D;
        }
        double cos = (ca * ca + cb * cb - ab * ab) / (2.0D * ca * cb);
        return Math.toDegrees(Math.acos(Math.max(-1.0D, Math.min(1.0D, cos))));
    }
}
