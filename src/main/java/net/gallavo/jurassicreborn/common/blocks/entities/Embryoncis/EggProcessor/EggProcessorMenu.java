/*
 * Lays out the egg processor's four slots at fixed positions above the player inventory.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.Embryoncis.EggProcessor;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.ModMenuTypes;

import org.jetbrains.annotations.Nullable;

/**
 * Egg processor slots 0 (vial), 1 (syringe), 2 (egg) and 3 (output), at the places JEI's page
 * shows them, then the player inventory (4-39).
 */
public class EggProcessorMenu extends MachineMenu {
    public EggProcessorMenu(int containerId, Inventory inventory) {
        // Client form: an empty four-slot handler and no entity, so stillValid always holds on
        // this side.
        this(containerId, inventory, new ItemStackHandler(4), null);
    }

    public EggProcessorMenu(int containerId, Inventory inventory, IItemHandler items, @Nullable BlockEntity processor) {
        // The input range 0 to 3 (exclusive) means shift-click from the player fills only the
        // vial, syringe and egg slots, never output slot 3.
        super(ModMenuTypes.EGG_PROCESSOR.get(), containerId, items, 0, 3, false, processor);
        addMachineSlot(0, 26, 34);
        addMachineSlot(1, 68, 6);
        addMachineSlot(2, 68, 57);
        addMachineSlot(3, 137, 32);
        addPlayerInventory(inventory, 84);
    }
}
