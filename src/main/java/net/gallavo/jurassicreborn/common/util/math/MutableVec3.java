/*
 * Plain holder for three double coordinates whose public fields can be overwritten in place
 * through set, so one instance can be reused.
 */
package net.gallavo.jurassicreborn.common.util.math;

public class MutableVec3 {
    public double xCoord, yCoord, zCoord;

    public MutableVec3(double x, double y, double z) {
        this.xCoord = x;
        this.yCoord = y;
        this.zCoord = z;
    }

    public void set(double x, double y, double z) {
        this.xCoord = x;
        this.yCoord = y;
        this.zCoord = z;
    }
}
