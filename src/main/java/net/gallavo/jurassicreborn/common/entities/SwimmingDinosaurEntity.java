package net.gallavo.jurassicreborn.common.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A water-bound dinosaur: in water it swims straight to where it wants to be and does not sink;
 * out of water it falls and cannot move.
 */
public abstract class SwimmingDinosaurEntity extends DinosaurEntity {
    protected SwimmingDinosaurEntity(EntityType<? extends SwimmingDinosaurEntity> type, Level level) {
        super(type, level);
        this.moveControl = new DirectMoveControl(this, true);
    }
}
