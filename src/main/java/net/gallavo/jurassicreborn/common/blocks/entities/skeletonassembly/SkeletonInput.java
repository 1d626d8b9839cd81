package net.gallavo.jurassicreborn.common.blocks.entities.skeletonassembly;

import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;

/**
 * A skeleton to assemble: the dinosaur, from fossil bones or, when fresh, from fresh bones.
 */
public class SkeletonInput {

    public final Dinosaur dinosaur;
    public final boolean fresh;

    public SkeletonInput(Dinosaur dinosaur, boolean fresh) {
        this.dinosaur = dinosaur;
        this.fresh = fresh;
    }
}
