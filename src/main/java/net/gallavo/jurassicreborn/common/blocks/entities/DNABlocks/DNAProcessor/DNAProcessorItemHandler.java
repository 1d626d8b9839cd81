/*
 * Restricts which stacks each slot of the DNA processor accepts. The library disc slot takes blank
 * discs, upload candidates or anything the validator passes, and holds one item. The enzyme and
 * empty vial slots take only their matching items, and every other slot rejects insertion. Slot
 * counts and the input/output layout come from the block entity constants passed to the parent.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAProcessor;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineItemStackHandler;
import net.gallavo.jurassicreborn.common.items.ModItems;

import org.jetbrains.annotations.NotNull;

public class DNAProcessorItemHandler extends MachineItemStackHandler {

    /**
     * Extra test for the library disc slot, checked after the built-in blank-disc and
     * upload-candidate checks.
     */
    private final Predicate<ItemStack> libraryUploadValidator;

    public DNAProcessorItemHandler() {
        // The default validator repeats the upload-candidate check, so only the second constructor
        // widens what the library slot accepts.
        this(DNAProcessorBlockEntity::isDNAUploadCandidate);
    }

    public DNAProcessorItemHandler(Predicate<ItemStack> libraryUploadValidator) {
        super(DNAProcessorBlockEntity.SLOTS, DNAProcessorBlockEntity.INPUTS, DNAProcessorBlockEntity.OUTPUTS);
        this.libraryUploadValidator = libraryUploadValidator;
    }

    public static boolean isEnzyme(@NotNull ItemStack stack) {
        return stack.is(ModItems.ENZYME.get()) || stack.is(ModItems.ADVANCED_ENZYME.get());
    }

    @Override
    public boolean isItemValid(int slot, @NotNull ItemStack stack) {
        return switch (slot) {
            case DNAProcessorBlockEntity.LIBRARY_DISC -> DNAProcessorBlockEntity.isBlankDisc(stack)
                    || DNAProcessorBlockEntity.isDNAUploadCandidate(stack)
                    || libraryUploadValidator.test(stack);
            case DNAProcessorBlockEntity.ENZYME_INPUT -> isEnzyme(stack);
            case DNAProcessorBlockEntity.EMPTY_VIAL_INPUT -> stack.is(ModItems.EMPTY_VIAL.get());
            // Any other slot, including the vial output, rejects inserted stacks.
            default -> false;
        };
    }

    @Override
    public int getSlotLimit(int slot) {
        // The library slot holds one item at a time, while other slots keep the parent's limit.
        return slot == DNAProcessorBlockEntity.LIBRARY_DISC ? 1 : super.getSlotLimit(slot);
    }
}
