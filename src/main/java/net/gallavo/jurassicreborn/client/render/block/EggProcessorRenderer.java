/*
 * Draws the egg processor block entity by forwarding each render call to a GeckoLib block renderer
 * built from a geometry, texture and animation set. The model always renders with a cutout,
 * no-cull type on the fixed texture. The renderer's bone walk drops the bone named egg while the
 * block entity reports no egg to show. Culling uses the block entity's own render box, and
 * off-screen rendering stays on.
 */
package net.gallavo.jurassicreborn.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.blocks.entities.Embryoncis.EggProcessor.EggProcessorBlockEntity;
import net.gallavo.jurassicreborn.common.util.block.ModdedModel;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class EggProcessorRenderer implements BlockEntityRenderer<EggProcessorBlockEntity> {

    private static final ResourceLocation TEXTURE = JurassicReborn.resource("textures/block/egg_processor.png");
    /**
     * The delegate and both anonymous overrides are created once per renderer instance; the
     * constructor's context argument is not used.
     */
    private final GeoBlockRenderer<EggProcessorBlockEntity> delegate = new GeoBlockRenderer<>(new ModdedModel<>(
            JurassicReborn.resource("geo/egg_processor.geo.json"),
            TEXTURE,
            JurassicReborn.resource("animations/egg_processor.animation.json")
    ) {
        @Override
        public RenderType getRenderType(EggProcessorBlockEntity animatable, ResourceLocation texture) {
            // Uses the constant TEXTURE rather than the texture argument, so whatever texture the
            // model passes in does not change what is bound here.
            return RenderType.entityCutoutNoCull(TEXTURE);
        }
    }) {
        @Override
        public void renderRecursively(PoseStack poseStack, EggProcessorBlockEntity animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int renderColor) {
            // The name check ignores case, so a bone called Egg or EGG is dropped too. Returning
            // before the super call means nothing that call would draw from this bone downward is
            // drawn.
            if ("egg".equalsIgnoreCase(bone.getName()) && !animatable.hasRenderableEgg()) {
                return;
            }
            super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, renderColor);
        }
    };

    public EggProcessorRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(EggProcessorBlockEntity processor, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        this.delegate.render(processor, partialTick, poseStack, bufferSource, packedLight, packedOverlay);
    }

    @Override
    public boolean shouldRenderOffScreen(EggProcessorBlockEntity blockEntity) {
        return true;
    }

    @Override
    public AABB getRenderBoundingBox(EggProcessorBlockEntity blockEntity) {
        return blockEntity.getRenderBoundingBox();
    }
}
