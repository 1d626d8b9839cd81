package net.gallavo.jurassicreborn.common.blocks.fossil;

import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;

/**
 * A block holding the fossil of one creature.
 */
public interface FossilBlock {

    /**
     * A fossil must be bandaged before it is taken out, unless it says otherwise.
     */
    default boolean mustBandage() {
        return true;
    }

    Dinosaur getDinosaur();
}
