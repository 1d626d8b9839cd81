package net.gallavo.jurassicreborn.common.entities.EntityUtils;

import java.util.List;

import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;

/**
 * Marks a species made in the hybridizer.
 */
public interface Hybrid {
    /**
     * The two species whose discs, one per drive, the hybridizer combines into this one.
     */
    List<Dinosaur> getParents();
}
