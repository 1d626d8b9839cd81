// Stand-in for Minecraft's PathComputationType: what kind of mover asks whether a block can be passed.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
    LAND,
    WATER,
    AIR
}
