package net.gallavo.jurassicreborn.common.blocks.entities;

import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * A machine's slots. Insert and extract take any slot, since the machine itself and the player's
 * menu work on inputs and outputs alike. The input and output slots the callers name are not kept:
 * no automation reads them.
 */
public class MachineItemStackHandler extends ItemStackHandler {
    private Runnable changeListener;

    public MachineItemStackHandler(int size, int[] inputSlots, int[] outputSlots) {
        super(size);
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
}
