/*
 * Wraps a single dinosaur in a final field for the cultivation recipe view.
 */
package net.gallavo.jurassicreborn.common.jei.cultivate;

import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;

public class CultivateInput {

    public final Dinosaur dino;

    public CultivateInput(Dinosaur dino) {
        this.dino = dino;
    }
}
