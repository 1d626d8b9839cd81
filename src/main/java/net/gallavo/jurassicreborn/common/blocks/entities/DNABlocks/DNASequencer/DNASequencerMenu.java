/*
 * Shows the archived sequencer's nine slots in a 3x3 grid above the player inventory.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNASequencer;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.ModMenuTypes;

import org.jetbrains.annotations.Nullable;

/**
 * A 3x3 grid over the archived sequencer's slots (menu 0-8), then the player inventory (9-44).
 */
public class DNASequencerMenu extends MachineMenu {
    /**
     * Client form: an empty nine-slot handler and no entity, so stillValid always holds on this
     * side.
     */
    public DNASequencerMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new ItemStackHandler(DNASequencerBlockEntity.SLOTS), null);
    }

    public DNASequencerMenu(int containerId, Inventory inventory, IItemHandler items, @Nullable BlockEntity sequencer) {
        // The input range 0-9 lets shift-click from the player fill any of the nine slots.
        // returnOnClose is false because the block entity keeps the items.
        super(ModMenuTypes.DNA_SEQUENCER.get(), containerId, items, 0, DNASequencerBlockEntity.SLOTS, false, sequencer);
        for (int slot = 0; slot < DNASequencerBlockEntity.SLOTS; slot++) {
            // Example: slot 4 lands at x 62 + 1*18 = 80, y 17 + 1*18 = 35, the middle of the grid.
            addMachineSlot(slot, 62 + slot % 3 * 18, 17 + slot / 3 * 18);
        }
        addPlayerInventory(inventory, 84);
    }
}
