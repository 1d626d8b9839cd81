package net.gallavo.jurassicreborn.common.plants;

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
    private static final List<Plant> PREHISTORIC_PLANTS_AND_TREES = List.of();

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
