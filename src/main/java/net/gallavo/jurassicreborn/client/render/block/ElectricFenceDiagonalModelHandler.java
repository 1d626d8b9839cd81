/*
 * Registers standalone fence decoration models with the client model event so they are loaded and
 * baked with the block models and can later be fetched by location when poles and wires are drawn.
 * Each list holds the part names one fence tier uses, and each name is joined onto that tier's
 * block folder. For example, sign in the high list gives block/high_security_fence_mk2/sign.
 */
package net.gallavo.jurassicreborn.client.render.block;

import java.util.List;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.gallavo.jurassicreborn.JurassicReborn;

@EventBusSubscriber(modid = "jurassicreborn", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ElectricFenceDiagonalModelHandler {

    /**
     * Only the medium tier has pole_topper and both light and sign parts; the low tier has no
     * sign, and the high tier has only the sign.
     */
    private static final List<String> MEDIUM_DECORATIVE_MODELS = List.of(
            "pole_topper",
            "light_housing",
            "light_lens",
            "light_lens_off",
            "sign"
    );

    private static final List<String> LOW_DECORATIVE_MODELS = List.of(
            "light_housing",
            "light_lens",
            "light_lens_off"
    );

    private static final List<String> HIGH_DECORATIVE_MODELS = List.of(
            "sign"
    );

    private ElectricFenceDiagonalModelHandler() {
    }

    @SubscribeEvent
    public static void registerAdditionalModels(ModelEvent.RegisterAdditional event) {
        for (String model : MEDIUM_DECORATIVE_MODELS) {
            event.register(ModelResourceLocation.standalone(JurassicReborn.resource("block/med_security_fence_mk2/" + model)));
        }
        for (String model : LOW_DECORATIVE_MODELS) {
            event.register(ModelResourceLocation.standalone(JurassicReborn.resource("block/low_security_fence_mk2/" + model)));
        }
        for (String model : HIGH_DECORATIVE_MODELS) {
            event.register(ModelResourceLocation.standalone(JurassicReborn.resource("block/high_security_fence_mk2/" + model)));
        }
    }
}
