package net.gallavo.jurassicreborn.common.blocks.inventory;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineItemStackHandler;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;

/**
 * Lets hoppers and pipes reach the machines: their item handlers, which take items into the input
 * slots and give them from the output slots, and the fossil cleaner's water tank.
 */
@EventBusSubscriber(modid = "jurassicreborn", bus = EventBusSubscriber.Bus.MOD)
public final class MachineCapabilities {
    private MachineCapabilities() {
    }

    @SubscribeEvent
    public static void register(RegisterCapabilitiesEvent event) {
        registerItems(event, ModBlockEntities.DNA_PROCESSOR.get());
        registerItems(event, ModBlockEntities.DNA_DIGITIZER_BLOCK_ENTITY.get());
        registerItems(event, ModBlockEntities.DNA_STORAGE.get());
        registerItems(event, ModBlockEntities.DNA_SEQUENCER.get());
        registerItems(event, ModBlockEntities.DNA_ASSEMBLER.get());
        registerItems(event, ModBlockEntities.FOSSIL_CLEANER.get());
        registerItems(event, ModBlockEntities.FOSSIL_GRINDER.get());
        registerItems(event, ModBlockEntities.EGG_PROCESSOR.get());
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModBlockEntities.FOSSIL_CLEANER.get(), (cleaner, side) -> cleaner.getFluidHandler());
    }

    private static <T extends BlockEntity & ItemHandlerBlockEntity> void registerItems(RegisterCapabilitiesEvent event, BlockEntityType<T> type) {
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, type, (machine, side) -> machine.getItemHandler() instanceof MachineItemStackHandler handler
                ? handler.getAutomationHandler() : machine.getItemHandler());
    }
}
