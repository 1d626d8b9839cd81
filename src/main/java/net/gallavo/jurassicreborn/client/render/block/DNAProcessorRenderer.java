/*
 * Draws the DNA processor GeckoLib model into four private immediate buffer sources, one each for
 * body, liquid, vial glass and indicator lights. The choice is made per bone by its lowercased
 * name. render hands the delegate bodyBuffers instead of the game's buffer source, then flushes
 * body, liquid, glass and lights in that order. Liquid bones are drawn at full brightness, and the
 * other bones keep the incoming light. The four buffer sources are fields shared by every
 * processor this renderer draws, and each render call empties them all before it returns.
 */
package net.gallavo.jurassicreborn.client.render.block;

import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAProcessor.DNAProcessorBlockEntity;
import net.gallavo.jurassicreborn.common.util.block.ModdedModel;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoBlockRenderer;
import software.bernie.geckolib.util.RenderUtil;

public class DNAProcessorRenderer implements BlockEntityRenderer<DNAProcessorBlockEntity> {
    @Override
    public AABB getRenderBoundingBox(DNAProcessorBlockEntity blockEntity) {
        return blockEntity.getRenderBoundingBox();
    }

	private static final ResourceLocation TEXTURE = JurassicReborn.resource("textures/block/dna_processor.png");
    private static final RenderType BODY_RENDER_TYPE = RenderType.entityCutoutNoCull(TEXTURE);
    /**
     * Liquid and glass share this translucent type. They differ only in buffer source, flush order
     * and light.
     */
    private static final RenderType TANK_RENDER_TYPE = RenderType.entityTranslucent(TEXTURE, false);
    /**
     * Used only for the red_light and green_light bones.
     */
    private static final RenderType LIGHT_RENDER_TYPE = RenderType.entityTranslucentEmissive(TEXTURE);
    /**
     * Each immediate source holds its vertices until the matching endBatch in render draws them.
     * The sizes are initial buffer capacities in bytes.
     */
    private final MultiBufferSource.BufferSource bodyBuffers = MultiBufferSource.immediate(new ByteBufferBuilder(256));
    private final MultiBufferSource.BufferSource liquidBuffers = MultiBufferSource.immediate(new ByteBufferBuilder(256));
    private final MultiBufferSource.BufferSource glassBuffers = MultiBufferSource.immediate(new ByteBufferBuilder(256));
    private final MultiBufferSource.BufferSource lightBuffers = MultiBufferSource.immediate(new ByteBufferBuilder(128));
    private final GeoBlockRenderer<DNAProcessorBlockEntity> delegate = new GeoBlockRenderer<>(
            new ModdedModel<>(
                    JurassicReborn.resource("geo/dna_processor.geo.json"),
                    TEXTURE,
                    JurassicReborn.resource("animations/dna_processor.animation.json")
            ) {
                @Override
                public RenderType getRenderType(DNAProcessorBlockEntity animatable, ResourceLocation texture) {
                    return BODY_RENDER_TYPE;
                }
            }
    ) {
        // The source and buffer passed in are unused; each bone writes to one of the four private
        // sources.
        @Override
        public void renderRecursively(PoseStack poseStack, DNAProcessorBlockEntity animatable, GeoBone bone, RenderType renderType, MultiBufferSource ignoredBufferSource, VertexConsumer ignoredBuffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int renderColor) {
            poseStack.pushPose();

            RenderUtil.translateMatrixToBone(poseStack, bone);
            RenderUtil.translateToPivotPoint(poseStack, bone);
            RenderUtil.rotateMatrixAroundBone(poseStack, bone);
            RenderUtil.scaleMatrixForBone(poseStack, bone);

            if (bone.isTrackingMatrices()) {
                Matrix4f poseState = new Matrix4f(poseStack.last().pose());
                Matrix4f localMatrix = RenderUtil.invertAndMultiplyMatrices(poseState, this.blockRenderTranslations);
                Matrix4f worldState = new Matrix4f(localMatrix);
                BlockPos pos = animatable.getBlockPos();

                bone.setModelSpaceMatrix(RenderUtil.invertAndMultiplyMatrices(poseState, this.modelRenderTranslations));
                bone.setLocalSpaceMatrix(localMatrix);
                bone.setWorldSpaceMatrix(worldState.translate(new Vector3f(pos.getX(), pos.getY(), pos.getZ())));
            }

            RenderUtil.translateAwayFromPivotPoint(poseStack, bone);

            // Names are lowercased first, so "Red_Light" matches as well. Checks run in order:
            // light, then liquid, then glass, then body. For example, "contents3" is liquid, "v12"
            // is glass and "v21" is body.
            String name = bone.getName().toLowerCase();
            boolean indicatorLight = name.equals("red_light") || name.equals("green_light");
            boolean vialGlass = isVialGlassBone(name);
            boolean liquid = name.startsWith("contents");
            // Only the liquid branch replaces this with full-bright light.
            int boneLight = packedLight;
            RenderType boneRenderType;
            MultiBufferSource.BufferSource targetBuffers;
            if (indicatorLight) {
                boneRenderType = LIGHT_RENDER_TYPE;
                targetBuffers = lightBuffers;
            } else if (liquid) {
                boneRenderType = TANK_RENDER_TYPE;
                targetBuffers = liquidBuffers;
                // FULL_BRIGHT is full block and sky light, so the liquid looks lit whatever the
                // surrounding light is.
                boneLight = LightTexture.FULL_BRIGHT;
            } else if (vialGlass) {
                boneRenderType = TANK_RENDER_TYPE;
                targetBuffers = glassBuffers;
            } else {
                boneRenderType = BODY_RENDER_TYPE;
                targetBuffers = bodyBuffers;
            }

            VertexConsumer boneBuffer = targetBuffers.getBuffer(boneRenderType);
            super.renderCubesOfBone(poseStack, bone, boneBuffer, boneLight, packedOverlay, renderColor);
            if (!isReRender) {
                // Layers get the bone's own light and buffer source, so they land in the same
                // flush as the bone.
                applyRenderLayersForBone(poseStack, animatable, bone, boneRenderType, targetBuffers, boneBuffer, partialTick, boneLight, packedOverlay);
            }
            // Children are passed bodyBuffers and the original light, but each child runs this
            // method again and picks its own source and light.
            super.renderChildBones(poseStack, animatable, bone, BODY_RENDER_TYPE, bodyBuffers, bodyBuffers.getBuffer(BODY_RENDER_TYPE), isReRender, partialTick, packedLight, packedOverlay, renderColor);

            poseStack.popPose();
        }
    };

    public DNAProcessorRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * True for 'v' followed by an integer from 1 to 20. "v7" and "v05" pass; "v0", "v21", "v" and
     * "vial" fail, and a non-number is caught as NumberFormatException.
     */
    private static boolean isVialGlassBone(String name) {
        if (name.length() < 2 || name.charAt(0) != 'v') {
            return false;
        }
        try {
            int vialNumber = Integer.parseInt(name.substring(1));
            return vialNumber >= 1 && vialNumber <= 20;
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    @Override
    public void render(DNAProcessorBlockEntity processor, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // The game's buffer source is not used, and every bone goes through the private sources.
        delegate.render(processor, partialTick, poseStack, bodyBuffers, packedLight, packedOverlay);
        // Each endBatch draws and empties its source. Body goes first, then liquid, glass, and
        // last the lights; without these calls the vertices would stay in the buffers undrawn.
        bodyBuffers.endBatch();
        liquidBuffers.endBatch();
        glassBuffers.endBatch();
        lightBuffers.endBatch();
    }

    @Override
    public boolean shouldRenderOffScreen(DNAProcessorBlockEntity blockEntity) {
        // True means the processor is drawn even when its bounding box is out of view.
        return true;
    }
}
