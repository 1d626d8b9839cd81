package net.gallavo.jurassicreborn.common.blocks.entities;

import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * A machine's slots. Insert and extract take any slot, since the machine itself and the player's
 * menu work on inputs and outputs alike; the input and output slots say which side automation
 * may use.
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
}
