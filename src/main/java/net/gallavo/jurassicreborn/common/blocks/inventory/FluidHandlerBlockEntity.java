package net.gallavo.jurassicreborn.common.blocks.inventory;

import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * A block entity that keeps fluid in a tank, which MachineBlockEntity saves.
 */
public interface FluidHandlerBlockEntity {
    IFluidHandler getFluidHandler();
}
