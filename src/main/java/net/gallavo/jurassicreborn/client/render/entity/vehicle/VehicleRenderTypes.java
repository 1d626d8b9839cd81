package net.gallavo.jurassicreborn.client.render.entity.vehicle;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * Render types of the vehicle passes.
 */
public final class VehicleRenderTypes {
    private VehicleRenderTypes() {
    }

    /** Glass blends over what is behind it and shows from both sides. */
    public static RenderType glass(ResourceLocation texture) {
        return RenderType.entityTranslucent(texture);
    }
}
