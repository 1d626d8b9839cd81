/*
 * Lays out seven egg slots in one row above the player inventory. The menu builds its own
 * seven-slot ItemStackHandler, so no block entity's items are passed in.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.incubator;

import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.ModMenuTypes;

/**
 * Incubator slots 0-6 for eggs, then the player inventory (7-42).
 */
public class IncubatorMenu extends MachineMenu {
    public IncubatorMenu(int containerId, Inventory inventory) {
        super(ModMenuTypes.INCUBATOR.get(), containerId, new ItemStackHandler(7), 0, 7, true);
        for (int slot = 0; slot < 7; slot++) {
            // Slots step 18 pixels from x 26, so slot 6 sits at x 134.
            addMachineSlot(slot, 26 + slot * 18, 35);
        }
        addPlayerInventory(inventory, 84);
    }
}
