/*
 * Draws the feeder block entity through a GeckoLib block renderer and uses named model bones as
 * food overlays. Before each draw, six bones are shown or hidden according to the block entity's
 * active overlays, and then the delegate renders the whole model. One model instance is shared by
 * every feeder this renderer draws, so the hidden flags stay on it between calls. Culling uses the
 * feeder's own render box, and off-screen rendering stays on.
 */
package net.gallavo.jurassicreborn.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.blocks.entities.feeder.FeederBlockEntity;
import net.gallavo.jurassicreborn.common.util.block.ModdedModel;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class FeederRenderer implements BlockEntityRenderer<FeederBlockEntity> {

    private static final ResourceLocation TEXTURE = JurassicReborn.resource("textures/block/feeder_base.png");
    /**
     * Kept as a field so render can reach the model's animation processor to toggle bones; the
     * delegate wraps this same instance.
     */
    private final ModdedModel<FeederBlockEntity> feederModel;
    private final GeoBlockRenderer<FeederBlockEntity> delegate;

    public FeederRenderer(BlockEntityRendererProvider.Context context) {
        this.feederModel = createModel();
        this.delegate = new GeoBlockRenderer<>(this.feederModel);
    }

    private static ModdedModel<FeederBlockEntity> createModel() {
        return new ModdedModel<>(
                JurassicReborn.resource("geo/feeder_base.geo.json"),
                TEXTURE,
                JurassicReborn.resource("animations/feeder_base.animation.json")
        ) {
            @Override
            public RenderType getRenderType(FeederBlockEntity animatable, ResourceLocation texture) {
                // Unlike the egg processor's model, this one uses the texture argument the model
                // passes in.
                return RenderType.entityCutoutNoCull(texture);
            }
        };
    }

    @Override
    public void render(FeederBlockEntity feeder, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // All six bones are set on every call because the shared model keeps whatever flags the
        // previous feeder left. They must be set before delegate.render, or one feeder would be
        // drawn with another's overlays.
        setBoneVisible("Aquatic", feeder.hasActiveOverlay(FeederBlockEntity.FoodOverlay.AQUATIC));
        setBoneVisible("Carnivore", feeder.hasActiveOverlay(FeederBlockEntity.FoodOverlay.CARNIVORE));
        setBoneVisible("Herbivore", feeder.hasActiveOverlay(FeederBlockEntity.FoodOverlay.HERBIVORE));
        setBoneVisible("Sauropod", feeder.hasActiveOverlay(FeederBlockEntity.FoodOverlay.SAUROPOD));
        setBoneVisible("Insectivore", feeder.hasActiveOverlay(FeederBlockEntity.FoodOverlay.INSECTIVORE));
        setBoneVisible("Omnivore", feeder.hasActiveOverlay(FeederBlockEntity.FoodOverlay.OMNIVORE));
        this.delegate.render(feeder, partialTick, poseStack, bufferSource, packedLight, packedOverlay);
    }

    private void setBoneVisible(String boneName, boolean visible) {
        // A bone name missing from the loaded model is skipped, so that overlay is never shown or
        // hidden.
        var bone = this.feederModel.getAnimationProcessor().getBone(boneName);
        if (bone != null) {
            bone.setHidden(!visible);
        }
    }

    @Override
    public boolean shouldRenderOffScreen(FeederBlockEntity blockEntity) {
        return true;
    }

    @Override
    public AABB getRenderBoundingBox(FeederBlockEntity blockEntity) {
        return blockEntity.getRenderBoundingBox();
    }
}
