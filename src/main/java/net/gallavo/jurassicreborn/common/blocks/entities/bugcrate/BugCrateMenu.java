package net.gallavo.jurassicreborn.common.blocks.entities.bugcrate;

import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.ModMenuTypes;

/**
 * Bug crate slots 0 (bug), 1 (food) and 2-10 (bred bugs), laid out as the fossil cleaner's, then
 * the player inventory (11-46).
 */
public class BugCrateMenu extends MachineMenu {
    public BugCrateMenu(int containerId, Inventory inventory) {
        super(ModMenuTypes.BUG_FARM.get(), containerId, new ItemStackHandler(11), 0, 2, true);
        addMachineSlot(0, 35, 17);
        addMachineSlot(1, 35, 53);
        for (int slot = 2; slot < 11; slot++) {
            addMachineSlot(slot, 116 + (slot - 2) % 3 * 18, 17 + (slot - 2) / 3 * 18);
        }
        addPlayerInventory(inventory, 84);
    }
}
