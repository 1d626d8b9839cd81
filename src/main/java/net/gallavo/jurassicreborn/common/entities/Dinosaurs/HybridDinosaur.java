package net.gallavo.jurassicreborn.common.entities.Dinosaurs;

import java.util.List;

import net.gallavo.jurassicreborn.common.entities.EntityUtils.Hybrid;

/**
 * A species no fossil or amber holds: the hybridizer makes it from its parents' DNA.
 */
public class HybridDinosaur extends Dinosaur implements Hybrid {
    private final List<Dinosaur> parents;

    public HybridDinosaur(String name, Dinosaur... parents) {
        super(name);
        this.parents = List.of(parents);
    }

    @Override
    public List<Dinosaur> getParents() {
        return parents;
    }
}
