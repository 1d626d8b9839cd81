package net.gallavo.jurassicreborn.common.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A dinosaur that flies straight to where it wants to be and hovers there; shouldLand makes it
 * come down.
 */
public abstract class FlyingDinosaurEntity extends DinosaurEntity {
    public boolean shouldLand;

    protected FlyingDinosaurEntity(EntityType<? extends FlyingDinosaurEntity> type, Level level) {
        super(type, level);
        this.moveControl = new DirectMoveControl(this, false);
    }

    public boolean isTouchingGround() {
        return onGround();
    }

    @Override
    public void tick() {
        // A flyer that was still above its carcass when feeding stopped keeps coming down.
        if (carcassFeedingIntentTicks > 0) {
            shouldLand = true;
        }
        super.tick();
    }
}
