/*
 * Holds the dinosaur that one embryonic calcification recipe entry is built for.
 */
package net.gallavo.jurassicreborn.common.jei.embryoniccalcification;

import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;

public class CalcificationInput {
    public final Dinosaur dinosaur;

    public CalcificationInput(Dinosaur dinosaur) {
        this.dinosaur = dinosaur;
    }
}
