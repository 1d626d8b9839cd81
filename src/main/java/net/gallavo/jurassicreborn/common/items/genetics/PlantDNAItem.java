package net.gallavo.jurassicreborn.common.items.genetics;

import net.gallavo.jurassicreborn.common.plants.Plant;

/**
 * One plant's DNA tube; ModItems.PLANT_DNAS holds one per plant.
 */
public class PlantDNAItem extends DNAContainerItem {
    public final Plant plant;

    public PlantDNAItem(Properties properties, Plant plant) {
        super(properties);
        this.plant = plant;
    }
}
