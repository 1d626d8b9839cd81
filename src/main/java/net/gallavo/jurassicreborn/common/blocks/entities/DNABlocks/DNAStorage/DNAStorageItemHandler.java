/*
 * Limits the storage inventory to one uncorrupted DNA vial per slot and tells the owning block
 * entity when vials arrive or leave. onContentsChanged pauses whatever now sits in a changed slot,
 * while extractItem and setStackInSlot resume the vial that left. Loading resizes saved data to
 * the fixed twenty slots. Without an owner, as when the menu finds no block entity, only the item
 * checks apply and no pause or resume calls are made.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAStorage;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineItemStackHandler;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.items.genetics.DNAVialItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DNAStorageItemHandler extends MachineItemStackHandler {
    /**
     * Every storage index, passed as the base handler's input slot list together with an empty
     * second list.
     */
    private static final int[] INPUTS = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19};
    @Nullable
    private final DNAStorageBlockEntity owner;

    public DNAStorageItemHandler() {
        this(null);
    }

    public DNAStorageItemHandler(@Nullable DNAStorageBlockEntity owner) {
        super(DNAStorageBlockEntity.SLOT_COUNT, INPUTS, new int[0]);
        this.owner = owner;
    }

    @Override
    public void deserializeNBT(HolderLookup.@NotNull Provider provider, @NotNull CompoundTag nbt) {
        super.deserializeNBT(provider, nbt);

        // Saved data with a different slot count is resized to the fixed layout, keeping the leading stacks
        int loadedSlotCount = this.getSlots();
        if (loadedSlotCount == DNAStorageBlockEntity.SLOT_COUNT) {
            return;
        }

        // Copies are taken first because setSize replaces the stack list with empty stacks.
        ItemStack[] migrated = new ItemStack[DNAStorageBlockEntity.SLOT_COUNT];
        for (int slot = 0; slot < migrated.length; slot++) {
            migrated[slot] = ItemStack.EMPTY;
        }

        // For example, 12 saved slots keep slots 0–11 and leave 12–19 empty, while 24 saved slots
        // drop 20–23.
        int copiedSlots = Math.min(loadedSlotCount, migrated.length);
        for (int slot = 0; slot < copiedSlots; slot++) {
            migrated[slot] = this.getStackInSlot(slot).copy();
        }

        this.setSize(DNAStorageBlockEntity.SLOT_COUNT);
        for (int slot = 0; slot < migrated.length; slot++) {
            this.stacks.set(slot, migrated[slot]);
        }
        this.onLoad();
    }

    @Override
    public boolean isItemValid(int slot, @NotNull ItemStack stack) {
        // With no owner, the viability check in canStoreVial is skipped.
        return slot >= 0
                && slot < this.getSlots()
                && slot < DNAStorageBlockEntity.SLOT_COUNT
                && stack.is(ModItems.DNA_VIAL.get())
                && !DNAVialItem.isCorrupted(stack)
                && (this.owner == null || this.owner.canStoreVial(stack));
    }

    @Override
    public int getSlotLimit(int slot) {
        return 1;
    }

    @Override
    public @NotNull ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (slot < 0 || slot >= this.getSlots()) {
            return ItemStack.EMPTY;
        }

        // At most one item leaves per call, and resumeVial runs only for a real, non-empty
        // extraction.
        ItemStack extracted = super.extractItem(slot, Math.min(1, amount), simulate);
        if (!simulate && !extracted.isEmpty() && this.owner != null) {
            this.owner.resumeVial(extracted);
        }
        return extracted;
    }

    @Override
    public void setStackInSlot(int slot, @NotNull ItemStack stack) {
        // A vial swapped out with the cursor or a hotbar key leaves without extractItem, so it is
        // resumed here.
        ItemStack previous = this.getStackInSlot(slot);
        super.setStackInSlot(slot, stack);
        // This is a reference comparison, so setting the same stack object again does not resume
        // it; an empty previous stack is ignored by resumeVial.
        if (previous != stack && this.owner != null) {
            this.owner.resumeVial(previous);
        }
    }

    @Override
    protected void onContentsChanged(int slot) {
        // Pauses the stack now in the slot before the base notification runs; emptied slots skip
        // this.
        if (slot >= 0 && slot < this.getSlots()) {
            ItemStack stored = this.getStackInSlot(slot);
            if (!stored.isEmpty() && this.owner != null) {
                this.owner.pauseVial(stored);
            }
        }
        super.onContentsChanged(slot);
    }
}
