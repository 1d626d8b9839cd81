package net.gallavo.jurassicreborn.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class InventoryUtil {
    /**
     * Moves every stack out of the handler and drops it at the position, so a menu still open on
     * the handler has nothing left to take.
     */
    public static void dropContents(Level level, BlockPos pos, IItemHandlerModifiable handler) {
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            ItemStack stack = handler.getStackInSlot(slot);
            if (!stack.isEmpty()) {
                handler.setStackInSlot(slot, ItemStack.EMPTY);
                Block.popResource(level, pos, stack);
            }
        }
    }
}
