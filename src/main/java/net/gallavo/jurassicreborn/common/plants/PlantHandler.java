package net.gallavo.jurassicreborn.common.plants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.gallavo.jurassicreborn.JurassicReborn;

/**
 * The plants, by id. EMPTY stands for an unknown id and is never listed.
 */
public class PlantHandler {
    public static final Plant EMPTY = new Plant("Empty", JurassicReborn.resource("empty"), () -> Blocks.AIR);
    public static final Map<ResourceLocation, Plant> RESOURCE_LOCATION_MAP = new LinkedHashMap<>();
    // No plant is named anywhere in the mod yet, so none is defined.
    private static final List<Plant> PLANTS = List.of();
    private static final List<Plant> PREHISTORIC_PLANTS_AND_TREES = new ArrayList<>();

    /**
     * Fills the lookups once; later calls do nothing.
     */
    public static synchronized void init() {
        if (!RESOURCE_LOCATION_MAP.isEmpty()) {
            return;
        }
        for (Plant plant : PLANTS) {
            RESOURCE_LOCATION_MAP.put(plant.getId(), plant);
            PREHISTORIC_PLANTS_AND_TREES.add(plant);
        }
    }

    public static Plant getPlantById(ResourceLocation id) {
        init();
        return id == null ? EMPTY : RESOURCE_LOCATION_MAP.getOrDefault(id, EMPTY);
    }

    public static List<Plant> getPrehistoricPlantsAndTrees() {
        init();
        return PREHISTORIC_PLANTS_AND_TREES;
    }
}
