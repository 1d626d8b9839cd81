package net.gallavo.jurassicreborn.common.worldgen;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class ModPlacements {
    /**
     * These start null, and nothing in this class assigns them.
     */
    public static Holder<PlacedFeature> FLORA_FOSSIL_PLACEMENT;
    public static Holder<PlacedFeature> FAUNA_FOSSIL_PLACEMENT;
    public static Holder<PlacedFeature> AMBER_ORE_PLACEMENT;
    public static Holder<PlacedFeature> ICE_SHARD_ORE_PLACEMENT;
    public static Holder<PlacedFeature> PLACED_LARGE_PETRIFIED_TREE;
    public static Holder<PlacedFeature> PLACED_SMALL_PETRIFIED_TREE;
    public static Holder<PlacedFeature> NEST_FOSSIL_PLACEMENT;
}
