package net.gallavo.jurassicreborn.common.blocks.entities;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * A machine's slots. Insert and extract take any slot, since the machine itself and the player's
 * menu work on inputs and outputs alike. Automation gets its own view, which puts items only
 * into the input slots and takes them only from the output slots.
 */
public class MachineItemStackHandler extends ItemStackHandler {
    private final int[] inputSlots;
    private final int[] outputSlots;
    private Runnable changeListener;

    public MachineItemStackHandler(int size, int[] inputSlots, int[] outputSlots) {
        super(size);
        this.inputSlots = inputSlots;
        this.outputSlots = outputSlots;
    }

    public void setChangeListener(Runnable changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    protected void onContentsChanged(int slot) {
        if (changeListener != null) {
            changeListener.run();
        }
    }

    private static boolean contains(int[] slots, int slot) {
        for (int listed : slots) {
            if (listed == slot) {
                return true;
            }
        }
        return false;
    }

    /**
     * What hoppers and pipes reach through the item handler capability.
     */
    public IItemHandler getAutomationHandler() {
        return new IItemHandler() {
            @Override
            public int getSlots() {
                return MachineItemStackHandler.this.getSlots();
            }

            @Override
            public ItemStack getStackInSlot(int slot) {
                return MachineItemStackHandler.this.getStackInSlot(slot);
            }

            @Override
            public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                return contains(inputSlots, slot) ? MachineItemStackHandler.this.insertItem(slot, stack, simulate) : stack;
            }

            @Override
            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                return contains(outputSlots, slot) ? MachineItemStackHandler.this.extractItem(slot, amount, simulate) : ItemStack.EMPTY;
            }

            @Override
            public int getSlotLimit(int slot) {
                return MachineItemStackHandler.this.getSlotLimit(slot);
            }

            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return contains(inputSlots, slot) && MachineItemStackHandler.this.isItemValid(slot, stack);
            }
        };
    }
}
