package net.gallavo.jurassicreborn.client.render.block;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.gallavo.jurassicreborn.JurassicReborn;

/**
 * The skull display's stand belongs to no blockstate, so it is registered here before baking, or the
 * renderer's lookup returns the missing model.
 */
@EventBusSubscriber(modid = "jurassicreborn", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SkullDisplayModelHandler {
    public static final ResourceLocation STAND = JurassicReborn.resource("block/skull_display_stand");

    private SkullDisplayModelHandler() {
    }

    @SubscribeEvent
    public static void registerAdditionalModels(ModelEvent.RegisterAdditional event) {
        event.register(ModelResourceLocation.standalone(STAND));
    }
}
