package net.gallavo.jurassicreborn.common.plants;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * A prehistoric plant: its name, id and the block it grows as. Ordered by name without case, as
 * the DNA processor sorts plants.
 */
public class Plant implements Comparable<Plant> {
    private final String name;
    private final ResourceLocation id;
    private final Supplier<? extends Block> block;

    public Plant(String name, ResourceLocation id, Supplier<? extends Block> block) {
        this.name = name;
        this.id = id;
        this.block = block;
    }

    public String getName() {
        return name;
    }

    public ResourceLocation getId() {
        return id;
    }

    public Block getBlock() {
        return block.get();
    }

    @Override
    public int compareTo(Plant other) {
        return String.CASE_INSENSITIVE_ORDER.compare(name, other.name);
    }

    @Override
    public String toString() {
        return name;
    }
}
