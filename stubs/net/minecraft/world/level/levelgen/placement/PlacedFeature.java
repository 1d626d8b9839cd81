// Stand-in for Minecraft's PlacedFeature: a world-generation feature with its placement (generation is not run here).
package net.minecraft.world.level.levelgen.placement;

public class PlacedFeature {
}
