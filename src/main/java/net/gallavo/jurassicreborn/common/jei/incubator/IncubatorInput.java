package net.gallavo.jurassicreborn.common.jei.incubator;

import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;

/**
 * Holds the dinosaur whose egg the incubator page shows.
 */
public class IncubatorInput {

    public final Dinosaur dinosaur;

    public IncubatorInput(Dinosaur dinosaur) {
        this.dinosaur = dinosaur;
    }
}
