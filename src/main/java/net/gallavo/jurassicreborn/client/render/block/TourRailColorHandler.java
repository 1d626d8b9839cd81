/*
 * Registers client tint handlers for the four tour rail blocks and their items on the mod event
 * bus. Tint index 1 is coloured by the rail's speed type, and every other index stays white, which
 * leaves the texture unchanged.
 */
package net.gallavo.jurassicreborn.client.render.block;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.blocks.parkBlocks.TourRailBlock;

@EventBusSubscriber(modid = "jurassicreborn", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class TourRailColorHandler {
    
    @SubscribeEvent
    public static void onBlockColors(RegisterColorHandlersEvent.Block event) {
        BlockColors colors = event.getBlockColors();
        // Block tints here are plain RGB, so the colour is returned as given.
        colors.register((state, level, pos, tintIndex) -> {
            Block block = state.getBlock();
            // Only layer 1 of a rail is tinted. The instanceof check also guards against a state
            // whose block is not a rail.
            if (block instanceof TourRailBlock railBlock && tintIndex == 1) {
                return railBlock.getSpeedType().getColor();
            }
            // White as RGB means no tint.
            return 0xFFFFFF;
        }, 
            ModBlocks.TOUR_RAIL.get(),
            ModBlocks.TOUR_RAIL_MEDIUM.get(),
            ModBlocks.TOUR_RAIL_SLOW.get(),
            ModBlocks.TOUR_RAIL_FAST.get()
        );
    }
    
    @SubscribeEvent
    public static void onItemColors(RegisterColorHandlersEvent.Item event) {
        ItemColors colors = event.getItemColors();
        // The handler is attached to the items of the rails listed below. An item that is not a
        // block item, or whose block is not a rail, falls through to white.
        colors.register((stack, tintIndex) -> {
            Item item = stack.getItem();
            if (item instanceof BlockItem blockItem) {
                Block block = blockItem.getBlock();
                if (block instanceof TourRailBlock railBlock && tintIndex == 1) {
                    // Item tints are ARGB, so the colour gets an opaque alpha.
                    return railBlock.getSpeedType().getColor() | 0xFF000000;
                }
            }
            // Opaque white, which leaves the item layer unchanged.
            return 0xFFFFFFFF;
        },
            ModBlocks.TOUR_RAIL.get(),
            ModBlocks.TOUR_RAIL_MEDIUM.get(),
            ModBlocks.TOUR_RAIL_SLOW.get(),
            ModBlocks.TOUR_RAIL_FAST.get()
        );
    }
}
