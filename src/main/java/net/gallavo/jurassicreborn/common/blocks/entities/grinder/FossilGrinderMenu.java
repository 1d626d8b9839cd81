/*
 * Lays out the grinder's screen: two 3x3 grids, inputs on the left and outputs on the right, above
 * the player inventory. The client constructor uses an empty 18-slot handler and no block entity.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.grinder;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.ModMenuTypes;

import org.jetbrains.annotations.Nullable;

/**
 * Grinder slots 0-8 (inputs) and 9-17 (outputs), then the player inventory (18-53).
 */
public class FossilGrinderMenu extends MachineMenu {
    public FossilGrinderMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new ItemStackHandler(18), null);
    }

    public FossilGrinderMenu(int containerId, Inventory inventory, IItemHandler items, @Nullable BlockEntity grinder) {
        super(ModMenuTypes.FOSSIL_GRINDER.get(), containerId, items, 0, 9, false, grinder);
        for (int slot = 0; slot < 18; slot++) {
            // slot % 3 picks the column and slot % 9 / 3 the row, so the outputs reuse the input
            // rows. For example, slot 4 goes to (48, 35) and slot 13 to (134, 35).
            addMachineSlot(slot, (slot < 9 ? 30 : 116) + slot % 3 * 18, 17 + slot % 9 / 3 * 18);
        }
        addPlayerInventory(inventory, 84);
    }
}
