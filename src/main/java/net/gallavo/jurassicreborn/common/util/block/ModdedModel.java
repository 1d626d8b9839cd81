/*
 * A GeckoLib model that returns three resource locations fixed when it is built. Every method
 * ignores the animatable it is given, so all instances drawn with one ModdedModel share the same
 * geometry, texture and animation file. Callers pass full paths with folder and extension, because
 * they are used exactly as given.
 */
package net.gallavo.jurassicreborn.common.util.block;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/**
 * A GeckoLib model whose file paths are given whole, e.g. "geo/x.geo.json".
 */
public class ModdedModel<T extends GeoAnimatable> extends GeoModel<T> {
    /**
     * These are set once in the constructor and returned unchanged by the three getters.
     */
    private final ResourceLocation model;
    private final ResourceLocation texture;
    private final ResourceLocation animation;

    public ModdedModel(ResourceLocation model, ResourceLocation texture, ResourceLocation animation) {
        this.model = model;
        this.texture = texture;
        this.animation = animation;
    }

    /**
     * The animatable argument is unused, so a null animatable also gets the model path.
     */
    @Override
    public ResourceLocation getModelResource(T animatable) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return animation;
    }
}
