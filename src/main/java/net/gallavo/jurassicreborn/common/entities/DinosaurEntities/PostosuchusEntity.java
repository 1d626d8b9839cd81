/*
 * Ties the Postosuchus species to the ground dinosaur base and swaps the base melee goal for the
 * leaping one, so everything else still comes from the shared entity.
 */
package net.gallavo.jurassicreborn.common.entities.DinosaurEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurHandler;
import net.gallavo.jurassicreborn.common.entities.ai.DinosaurAttackMeleeEntityAI;
import net.gallavo.jurassicreborn.common.entities.ai.LeapingMeleeEntityAI;

public class PostosuchusEntity extends DinosaurEntity {
    public PostosuchusEntity(EntityType<? extends PostosuchusEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public Dinosaur getDinosaur() {
        // Read in the base constructor for dimensions and attack speed, before subclass fields are
        // set, so it must stay a constant.
        return DinosaurHandler.POSTOSUCHUS;
    }

    /** Pounces on prey from a few body widths away, in place of the plain melee attack. */
    @Override
    protected DinosaurAttackMeleeEntityAI createAttackGoal() {
        // Runs from registerGoals inside the base constructor and fills the priority-1 goal slot;
        // its speed comes from the species record.
        return new LeapingMeleeEntityAI(this, getDinosaur().getAttackSpeed());
    }
}
