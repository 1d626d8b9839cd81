package net.gallavo.jurassicreborn.common;

import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;

/**
 * The mod's settings as plain values, read directly by the code that uses them.
 */
public class JurassicConfig {
    // Fossil generation.
    public static boolean generateFossils = true;
    public static double globalFossilSpawnRate = 1.0D;
    public static boolean replaceExistingFossilOres = false;
    public static boolean retroGenerateFossils = true;
    public static int fossilRetroChunksPerTick = 4;
    // Raising this makes retro generation visit already processed chunks again.
    public static int fossilRetroGenerationVersion = 1;

    // Containment: block hardness a barrier needs to hold each tier, and the strength of each fence tier.
    public static double lowContainmentHardness = 3.0D;
    public static double mediumContainmentHardness = 6.0D;
    public static double highContainmentHardness = 10.0D;

    /**
     * Aquatic animals are not held by barriers on land, so their requirement is 0.
     */
    public static double getContainmentHardnessRequirement(Dinosaur.ContainmentRequirement requirement) {
        return switch (requirement) {
            case LOW -> lowContainmentHardness;
            case MEDIUM -> mediumContainmentHardness;
            case HIGH -> highContainmentHardness;
            case AQUATIC -> 0.0D;
        };
    }
}
