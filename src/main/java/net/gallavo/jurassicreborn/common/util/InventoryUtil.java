package net.gallavo.jurassicreborn.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.items.IItemHandler;

public class InventoryUtil {
    /**
     * Drops a copy of every stack in the handler at the position; the handler itself is left as it is.
     */
    public static void dropContents(Level level, BlockPos pos, IItemHandler handler) {
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            if (!handler.getStackInSlot(slot).isEmpty()) {
                Block.popResource(level, pos, handler.getStackInSlot(slot).copy());
            }
        }
    }
}
