/*
 * Tints every dinosaur spawn egg on the client from its dinosaur's colour values. When the mod's
 * item-colour event fires, one colour function is registered per egg in ModItems.DINO_SPAWN_EGGS.
 * The stack's GENDER_MODE component chooses female (2) or male colours for tint layers 0 and 1. A
 * stack with no gender (0) flips between both palettes over time.
 */
package net.gallavo.jurassicreborn.client.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.multiplayer.ClientLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.gallavo.jurassicreborn.common.datagen.data.ModDataComponent;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.items.misc.DinosaurSpawnEggItem;

@EventBusSubscriber(modid = "jurassicreborn", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class SpawnEggColorHandler {

    @SubscribeEvent
    public static void onItemColors(RegisterColorHandlersEvent.Item event) {
        ItemColors colors = event.getItemColors();
        for (DeferredItem<DinosaurSpawnEggItem> egg : ModItems.DINO_SPAWN_EGGS.values()) {
            DinosaurSpawnEggItem item = egg.get();
            colors.register((stack, tintIndex) -> {
                // The lambda captures item from this loop pass, so each egg reads its own
                // dinosaur's colours.
                int gender = stack.getOrDefault(ModDataComponent.GENDER_MODE.get(), 0);
                if (gender == 0) {
                    // No gender set: alternate between male and female colors every second
                    ClientLevel level = Minecraft.getInstance().level;
                    // With no level loaded, wall-clock milliseconds divided by 50 give an
                    // approximate tick count at 20 ticks per second.
                    long gameTime = level != null ? level.getGameTime() : (System.currentTimeMillis() / 50L);
                    // Integer division by 20 steps once per second: tick 10 gives 0 % 2 + 1 = 1
                    // (male), and tick 25 gives 1 % 2 + 1 = 2 (female).
                    gender = (int) ((gameTime / 20) % 2) + 1;
                }
                if (tintIndex == 0) {
                    int color = gender == 2 ? item.getDinosaur().getEggPrimaryColorFemale() : item.getDinosaur().getEggPrimaryColorMale();
                    // OR-ing in 0xFF000000 forces full alpha, so a colour stored without an alpha
                    // byte still shows opaque.
                    return color | 0xFF000000;
                }
                if (tintIndex == 1) {
                    int color = gender == 2 ? item.getDinosaur().getEggSecondaryColorFemale() : item.getDinosaur().getEggSecondaryColorMale();
                    return color | 0xFF000000;
                }
                // Any other tint layer is left untinted by returning opaque white.
                return 0xFFFFFFFF;
            }, item);
        }
    }
}
