/*
 * Registers the item and fluid capabilities that let hoppers and pipes reach the machines, on the
 * mod event bus. Four two-block machines are registered by block. Their lookup runs for either
 * half and resolves the main half's block entity. Three other machines are registered by block
 * entity type. Every item lookup hands out the handler's automation view instead of the full
 * handler.
 */
package net.gallavo.jurassicreborn.common.blocks.inventory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.TwoBlockMachineBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineItemStackHandler;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;
import net.gallavo.jurassicreborn.common.blocks.entities.fossilcleaner.FossilCleanerBlockEntity;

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
        // Either half of a two-block machine reaches the handlers of the main half's block entity.
        event.registerBlock(Capabilities.ItemHandler.BLOCK, (level, pos, state, blockEntity, side) -> mainHalf(level, pos, state) instanceof ItemHandlerBlockEntity machine
                ? automation(machine) : null, ModBlocks.DNA_PROCESSOR.get(), ModBlocks.DNA_DIGITIZER.get(), ModBlocks.DNA_STORAGE.get(), ModBlocks.FOSSIL_CLEANER.get());
        // The fluid capability exists only on the fossil cleaner and reaches its tank from either
        // half.
        event.registerBlock(Capabilities.FluidHandler.BLOCK, (level, pos, state, blockEntity, side) -> mainHalf(level, pos, state) instanceof FossilCleanerBlockEntity cleaner
                ? cleaner.getFluidHandler() : null, ModBlocks.FOSSIL_CLEANER.get());
        registerItems(event, ModBlockEntities.DNA_ASSEMBLER.get());
        registerItems(event, ModBlockEntities.FOSSIL_GRINDER.get());
        registerItems(event, ModBlockEntities.EGG_PROCESSOR.get());
    }

    private static BlockEntity mainHalf(Level level, BlockPos pos, BlockState state) {
        // Only TwoBlockMachineBlock blocks may be registered through this, since the state's block
        // is cast to that class to find the main position.
        return level.getBlockEntity(((TwoBlockMachineBlock) state.getBlock()).getMainPos(pos, state));
    }

    private static IItemHandler automation(ItemHandlerBlockEntity machine) {
        // The handler is cast, so each machine routed here must keep a MachineItemStackHandler as
        // its item handler.
        return ((MachineItemStackHandler) machine.getItemHandler()).getAutomationHandler();
    }

    private static <T extends BlockEntity & ItemHandlerBlockEntity> void registerItems(RegisterCapabilitiesEvent event, BlockEntityType<T> type) {
        // Registering by type ties the capability to the block entity itself, and again every side
        // gets the same automation handler.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, type, (machine, side) -> automation(machine));
    }
}
