/*
 * Marks items or blocks that have chanced outputs. The default getJEIRecipeTypes wraps the
 * implementer itself in an ItemStack, as a Block when it is one and otherwise as an Item.
 */
package net.gallavo.jurassicreborn.common.items.misc;

import com.google.common.collect.Lists;
import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public interface RebornIngredientItem {

   default List<ItemStack> getJEIRecipeTypes() {
      if (this instanceof Block) {
         return Lists.newArrayList(new ItemStack((Block) this));
      }
      return Lists.newArrayList(new ItemStack((Item) this));
   }

   List<Pair<Float, ItemStack>> getChancedOutputs(ItemStack stack);

}
