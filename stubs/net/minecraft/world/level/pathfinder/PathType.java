// Stand-in for Minecraft's PathType: how a path-finder treats a block (only the kinds the mod names).
package net.minecraft.world.level.pathfinder;

public enum PathType {
    BLOCKED,
    OPEN,
    FENCE
}
