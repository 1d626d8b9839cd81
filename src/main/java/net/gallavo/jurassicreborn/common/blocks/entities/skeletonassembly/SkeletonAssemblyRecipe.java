/*
 * Pairs a list of input item stacks with a single output stack as plain data.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.skeletonassembly;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record SkeletonAssemblyRecipe(List<ItemStack> inputs, ItemStack output) {
}
