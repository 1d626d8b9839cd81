package net.gallavo.jurassicreborn.common.entities.vehicle;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/**
 * A value that eases toward its target by at most speed per tick of its owner. It catches up
 * from the owner's tick count whenever it is read or set, so nobody has to tick it.
 */
public class InterpValue {
    private final Entity owner;
    private double speed;
    private double previous;
    private double current;
    private double target;
    private int lastTick;

    public InterpValue(Entity owner, double speed) {
        this.owner = owner;
        this.speed = speed;
        this.lastTick = owner.tickCount;
    }

    private void update() {
        int steps = owner.tickCount - lastTick;
        lastTick = owner.tickCount;
        if (steps <= 0)
            return;
        // Steps before the last one only matter for where the last tick started.
        previous = approach(current, speed * (steps - 1));
        current = approach(previous, speed);
    }

    private double approach(double from, double step) {
        return from + Mth.clamp(target - from, -step, step);
    }

    public void setTarget(double target) {
        update();
        this.target = target;
    }

    public void reset(double value) {
        update();
        previous = current = target = value;
    }

    public void setSpeed(double speed) {
        update();
        this.speed = speed;
    }

    public double getCurrent() {
        update();
        return current;
    }

    public double getValueForRendering(float partialTicks) {
        update();
        return Mth.lerp(partialTicks, previous, current);
    }

    public double getRenderValue(float partialTicks) {
        return getValueForRendering(partialTicks);
    }
}
