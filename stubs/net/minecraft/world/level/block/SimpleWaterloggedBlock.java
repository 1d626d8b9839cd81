// Stand-in for Minecraft's SimpleWaterloggedBlock: marks a block that can hold a water source.
package net.minecraft.world.level.block;

public interface SimpleWaterloggedBlock {
}
