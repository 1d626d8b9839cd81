/*
 * Ties the Pteranodon species to the flying base; as a FlyingDinosaurEntity, DirectMoveControl
 * reads its landing flag when steering it.
 */
package net.gallavo.jurassicreborn.common.entities.DinosaurEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurHandler;
import net.gallavo.jurassicreborn.common.entities.FlyingDinosaurEntity;

public class PteranodonEntity extends FlyingDinosaurEntity {
    public PteranodonEntity(EntityType<? extends PteranodonEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Called during the base constructor for sizing and goals, before subclass fields are set, so
     * it returns a constant.
     */
    @Override
    public Dinosaur getDinosaur() {
        return DinosaurHandler.PTERANODON;
    }
}
