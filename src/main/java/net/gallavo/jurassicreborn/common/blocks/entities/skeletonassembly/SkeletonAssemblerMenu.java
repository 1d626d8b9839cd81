package net.gallavo.jurassicreborn.common.blocks.entities.skeletonassembly;

import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.ModMenuTypes;

/**
 * Slot 0 is the skeleton, 1-25 the 5x5 bone grid row by row, then the player inventory (26-61),
 * below the grid.
 */
public class SkeletonAssemblerMenu extends MachineMenu {
    public SkeletonAssemblerMenu(int containerId, Inventory inventory) {
        super(ModMenuTypes.SKELETON_ASSEMBLER.get(), containerId, new ItemStackHandler(26), 1, 26, true);
        addMachineSlot(0, 134, 44);
        for (int slot = 1; slot < 26; slot++) {
            addMachineSlot(slot, 8 + (slot - 1) % 5 * 18, 8 + (slot - 1) / 5 * 18);
        }
        addPlayerInventory(inventory, 114);
    }
}
