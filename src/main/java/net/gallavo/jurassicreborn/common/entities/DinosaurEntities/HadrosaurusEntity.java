/*
 * Ties the Hadrosaurus species record to the shared ground dinosaur, which takes its size,
 * attributes, growth and attack goal from it.
 */
package net.gallavo.jurassicreborn.common.entities.DinosaurEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurHandler;

public class HadrosaurusEntity extends DinosaurEntity {
    public HadrosaurusEntity(EntityType<? extends HadrosaurusEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Runs inside the base constructor, through refreshDimensions and server-side registerGoals,
     * before this class's fields exist, so it must return a constant.
     */
    @Override
    public Dinosaur getDinosaur() {
        return DinosaurHandler.HADROSAURUS;
    }
}
