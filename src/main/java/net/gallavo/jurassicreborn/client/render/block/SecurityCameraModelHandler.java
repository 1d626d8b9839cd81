/*
 * Names the base and head models for the black and white security cameras, and registers all four
 * as standalone models during client model loading on the mod event bus. Registering them this way
 * gets them baked, so the camera renderer can fetch each one by location at draw time.
 */
package net.gallavo.jurassicreborn.client.render.block;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.gallavo.jurassicreborn.JurassicReborn;

@EventBusSubscriber(modid = "jurassicreborn", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SecurityCameraModelHandler {
    /**
     * One camera colour's pair: a fixed base model and a separately rotated head model.
     */
    public record CameraModels(ResourceLocation base, ResourceLocation head) {
    }

    public static final CameraModels BLACK_MODELS = new CameraModels(
            JurassicReborn.resource("block/security_camera_base"),
            JurassicReborn.resource("block/security_camera_head")
    );
    public static final CameraModels WHITE_MODELS = new CameraModels(
            JurassicReborn.resource("block/white_security_camera_base"),
            JurassicReborn.resource("block/white_security_camera_head")
    );

    private SecurityCameraModelHandler() {
    }

    @SubscribeEvent
    public static void registerAdditionalModels(ModelEvent.RegisterAdditional event) {
        // Each location is wrapped as a standalone model, and the renderer looks it up with that
        // same wrapping.
        event.register(ModelResourceLocation.standalone(BLACK_MODELS.base()));
        event.register(ModelResourceLocation.standalone(BLACK_MODELS.head()));
        event.register(ModelResourceLocation.standalone(WHITE_MODELS.base()));
        event.register(ModelResourceLocation.standalone(WHITE_MODELS.head()));
    }
}
