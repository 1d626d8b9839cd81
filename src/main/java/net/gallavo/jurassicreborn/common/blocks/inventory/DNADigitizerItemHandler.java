/*
 * Decides which items each digitizer slot accepts. The slot count and the input and output lists
 * come from DNADigitizerBlockEntity and go to the shared machine handler.
 */
package net.gallavo.jurassicreborn.common.blocks.inventory;

import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNADigitizer.DNADigitizerBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineItemStackHandler;
import net.gallavo.jurassicreborn.common.util.api.SequencableItem;

/**
 * The digitizer's 13 slots: 0-2 extraction sources, 3-5 sequencable items, 6 blank discs and
 * 7-12 outputs, which take nothing put in.
 */
public class DNADigitizerItemHandler extends MachineItemStackHandler {
    public DNADigitizerItemHandler() {
        super(DNADigitizerBlockEntity.SLOTS, DNADigitizerBlockEntity.INPUTS, DNADigitizerBlockEntity.OUTPUTS);
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        // The checks depend on the ranges being in ascending order. Any slot up to
        // EXTRACTION_INPUT_END is an extraction slot, and then any slot up to SEQUENCING_INPUT_END
        // takes sequencable items. Past that only DISC_INPUT accepts anything, so every output
        // slot rejects all stacks.
        if (slot <= DNADigitizerBlockEntity.EXTRACTION_INPUT_END) {
            return DNADigitizerBlockEntity.isExtractionInput(stack);
        }
        if (slot <= DNADigitizerBlockEntity.SEQUENCING_INPUT_END) {
            return SequencableItem.isSequencableItem(stack);
        }
        return slot == DNADigitizerBlockEntity.DISC_INPUT && DNADigitizerBlockEntity.isEmptyStorageDisc(stack);
    }
}
