/*
 * Declares the mod's common config with NeoForge's ModConfigSpec and mirrors it in plain static
 * fields. The fields start at their defaults, which also serve as the spec's defaults, and onLoad
 * copies the checked file values over them, so readers see the defaults until the file loads.
 * getContainmentHardnessRequirement turns a creature's containment tier into the hardness a
 * barrier must reach.
 */
package net.gallavo.jurassicreborn.common;

import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;

/**
 * The mod's settings as plain values, read directly by the code that uses them, and filled from the
 * common config file (config/jurassicreborn-common.toml) whenever it is loaded or reloaded.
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
     * The plain fields must stay above this line. They are not constants, so the define calls
     * below read them as defaults only if they are already initialised; declared later, they would
     * read false, 0 and 0.0. push opens the fossils section, and the values built after it land
     * there until pop.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder().push("fossils");
    private static final ModConfigSpec.BooleanValue GENERATE_FOSSILS = BUILDER
            .comment("Whether fossils generate in new chunks").define("generateFossils", generateFossils);
    private static final ModConfigSpec.DoubleValue GLOBAL_FOSSIL_SPAWN_RATE = BUILDER
            .comment("Multiplies how often fossils generate").defineInRange("globalFossilSpawnRate", globalFossilSpawnRate, 0.0D, 100.0D);
    private static final ModConfigSpec.BooleanValue REPLACE_EXISTING_FOSSIL_ORES = BUILDER
            .comment("Whether retro generation first turns the fossils already in a chunk back into stone or deepslate")
            .define("replaceExistingFossilOres", replaceExistingFossilOres);
    private static final ModConfigSpec.BooleanValue RETRO_GENERATE_FOSSILS = BUILDER
            .comment("Whether chunks generated before fossils existed get them when they load").define("retroGenerateFossils", retroGenerateFossils);
    private static final ModConfigSpec.IntValue FOSSIL_RETRO_CHUNKS_PER_TICK = BUILDER
            .comment("How many loaded chunks retro generation processes per tick").defineInRange("fossilRetroChunksPerTick", fossilRetroChunksPerTick, 1, 256);
    private static final ModConfigSpec.IntValue FOSSIL_RETRO_GENERATION_VERSION = BUILDER
            .comment("Raise this to run retro generation again over chunks it already processed")
            .defineInRange("fossilRetroGenerationVersion", fossilRetroGenerationVersion, 1, Integer.MAX_VALUE);
    /**
     * pop closes the fossils section and push opens containment. Because the builder is shared,
     * where a value is declared decides which section it belongs to.
     */
    private static final ModConfigSpec.DoubleValue LOW_CONTAINMENT_HARDNESS = BUILDER.pop().push("containment")
            .comment("Block hardness a barrier needs to hold a low containment animal").defineInRange("lowContainmentHardness", lowContainmentHardness, 0.0D, 1000.0D);
    private static final ModConfigSpec.DoubleValue MEDIUM_CONTAINMENT_HARDNESS = BUILDER
            .comment("Block hardness a barrier needs to hold a medium containment animal").defineInRange("mediumContainmentHardness", mediumContainmentHardness, 0.0D, 1000.0D);
    private static final ModConfigSpec.DoubleValue HIGH_CONTAINMENT_HARDNESS = BUILDER
            .comment("Block hardness a barrier needs to hold a high containment animal").defineInRange("highContainmentHardness", highContainmentHardness, 0.0D, 1000.0D);
    /**
     * Must stay after every value, because build freezes the spec with the values defined so far.
     */
    public static final ModConfigSpec SPEC = BUILDER.pop().build();

    /**
     * Aquatic animals are not held by barriers on land, so their requirement is 0.
     */
    public static double getContainmentHardnessRequirement(Dinosaur.ContainmentRequirement requirement) {
        // This is an exhaustive switch over the enum, so a null requirement throws
        // NullPointerException. For example, MEDIUM with default settings gives 6.0.
        return switch (requirement) {
            case LOW -> lowContainmentHardness;
            case MEDIUM -> mediumContainmentHardness;
            case HIGH -> highContainmentHardness;
            // Fixed at 0, whatever the file says.
            case AQUATIC -> 0.0D;
        };
    }

    // Loading and reloading the file both refill the plain values.
    public static void onLoad(ModConfigEvent event) {
        // NeoForge fires this for each of the mod's configs, and the identity check ignores any
        // other spec.
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }
        // Values outside the ranges above are corrected by the spec when the file loads, so these
        // copies stay within range.
        generateFossils = GENERATE_FOSSILS.get();
        globalFossilSpawnRate = GLOBAL_FOSSIL_SPAWN_RATE.get();
        replaceExistingFossilOres = REPLACE_EXISTING_FOSSIL_ORES.get();
        retroGenerateFossils = RETRO_GENERATE_FOSSILS.get();
        fossilRetroChunksPerTick = FOSSIL_RETRO_CHUNKS_PER_TICK.get();
        fossilRetroGenerationVersion = FOSSIL_RETRO_GENERATION_VERSION.get();
        lowContainmentHardness = LOW_CONTAINMENT_HARDNESS.get();
        mediumContainmentHardness = MEDIUM_CONTAINMENT_HARDNESS.get();
        highContainmentHardness = HIGH_CONTAINMENT_HARDNESS.get();
    }
}
