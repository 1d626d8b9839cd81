/*
 * Points GeckoLib at one geometry file, one texture and one animation file, and hands all bone
 * posing to a GeoVehicleAnimator on each frame. When opaqueBase is set, the texture path gains an
 * _opaque suffix and the render type switches from translucent to cutout with no culling.
 */
package net.gallavo.jurassicreborn.client.render.entity.vehicle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.entities.vehicle.VehicleEntity;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class GeoVehicleModel<T extends VehicleEntity> extends GeoModel<T> {
    private final ResourceLocation model;
    private final ResourceLocation texture;
    private final ResourceLocation animation = JurassicReborn.resource("animations/empty.animation.json");
    private final GeoVehicleAnimator animator;
    private final boolean opaqueBase;

    public GeoVehicleModel(String modelName, String textureEntityName, GeoVehicleAnimator animator) {
        this(modelName, textureEntityName, animator, false);
    }

    public GeoVehicleModel(String modelName, String textureEntityName, GeoVehicleAnimator animator, boolean opaqueBase) {
        this.model = JurassicReborn.resource("geo/" + modelName + ".geo.json");
        // Example: textureEntityName "jeep" with opaqueBase true gives
        // textures/entities/jeep/jeep_opaque.png.
        this.texture = JurassicReborn.resource("textures/entities/" + textureEntityName + "/" + textureEntityName + (opaqueBase ? "_opaque" : "") + ".png");
        this.animator = animator;
        this.opaqueBase = opaqueBase;
    }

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

    @Override
    public RenderType getRenderType(T animatable, ResourceLocation texture) {
        return opaqueBase ? RenderType.entityCutoutNoCull(texture) : RenderType.entityTranslucent(texture);
    }

    @Override
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        // The base pose is applied first, so the animator's values are written last and are the
        // ones that stay.
        super.setCustomAnimations(animatable, instanceId, animationState);
        // The partial tick comes from the client timer, not from animationState.
        animator.animate(this, animatable, Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false));
    }
}
