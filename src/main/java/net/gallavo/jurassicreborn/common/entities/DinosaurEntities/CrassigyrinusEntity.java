/*
 * Ties the Crassigyrinus species to the ground dinosaur base and turns on the water-style feeding
 * that the base otherwise gives only to swimmers.
 */
package net.gallavo.jurassicreborn.common.entities.DinosaurEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurHandler;

public class CrassigyrinusEntity extends DinosaurEntity {
    public CrassigyrinusEntity(EntityType<? extends CrassigyrinusEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Called during the base constructor for sizing and goals, before subclass fields are set, so
     * it returns a constant.
     */
    @Override
    public Dinosaur getDinosaur() {
        return DinosaurHandler.CRASSIGYRINUS;
    }

    /** An amphibian: it feeds like a water animal while it is in water. */
    @Override
    public boolean usesAquaticFeederLogic() {
        return true;
    }
}
