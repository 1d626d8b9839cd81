package net.gallavo.jurassicreborn.common.plants;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;

/**
 * The plants, by id. EMPTY stands for an unknown id and is never listed.
 */
public class PlantHandler {
    public static final Plant EMPTY = new Plant("Empty", JurassicReborn.resource("empty"), () -> Blocks.AIR);
    public static final Map<ResourceLocation, Plant> RESOURCE_LOCATION_MAP = new LinkedHashMap<>();
    // Real prehistoric plants. An id is the name in lower case with "_" for spaces, as the
    // digitizer builds it from the name.
    private static final List<Plant> PREHISTORIC_PLANTS_AND_TREES = List.of(
            new Plant("Ginkgo", JurassicReborn.resource("ginkgo"), ModBlocks.GINKGO),
            new Plant("Cycad", JurassicReborn.resource("cycad"), ModBlocks.CYCAD),
            new Plant("Tree Fern", JurassicReborn.resource("tree_fern"), ModBlocks.TREE_FERN));

    static {
        for (Plant plant : PREHISTORIC_PLANTS_AND_TREES) {
            RESOURCE_LOCATION_MAP.put(plant.getId(), plant);
        }
    }

    /**
     * The lookups are filled when the class loads; callers call this before reading them.
     */
    public static void init() {
    }

    public static Plant getPlantById(ResourceLocation id) {
        return id == null ? EMPTY : RESOURCE_LOCATION_MAP.getOrDefault(id, EMPTY);
    }

    public static List<Plant> getPrehistoricPlantsAndTrees() {
        return PREHISTORIC_PLANTS_AND_TREES;
    }
}
