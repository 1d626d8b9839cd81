/*
 * Draws a park gate block entity from one of two Tabula models, chosen by the block's variant, and
 * swings its two frame cubes open in opposite directions by an eased progress value. Both models
 * are loaded once in the constructor and shared by every gate, so each frame resets the pose
 * before adding rotations. A block entity without a level gets a small fixed preview pose instead.
 * The world model is scaled 2.5 times and shifted five blocks sideways, which is why the render
 * box comes from the block entity, offscreen rendering is on and the view distance is 192.
 */
package net.gallavo.jurassicreborn.client.render.block;

import com.github.alexthe666.citadel.client.model.AdvancedModelBox;
import com.github.alexthe666.citadel.client.model.container.TabulaModelContainer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.client.model.FixedTabulaModel;
import net.gallavo.jurassicreborn.common.blocks.parkBlocks.ParkGateBlock;
import net.gallavo.jurassicreborn.common.blocks.parkBlocks.ParkGateBlockEntity;
import net.gallavo.jurassicreborn.common.legacy.tabula.TabulaModelHelper;

public class ParkGateRenderer implements BlockEntityRenderer<ParkGateBlockEntity> {

    @Override
    public AABB getRenderBoundingBox(ParkGateBlockEntity blockEntity) {
        // Culling uses whatever area the block entity reports, not the single block.
        return blockEntity.getRenderBoundingBox();
    }

    private static final ResourceLocation TEXTURE_1 = JurassicReborn.resource("textures/block/park_gate_1.png");
    private static final ResourceLocation TEXTURE_2 = JurassicReborn.resource("textures/block/park_gate_2.png");

    private final FixedTabulaModel gate1;
    private final FixedTabulaModel gate2;

    public ParkGateRenderer(BlockEntityRendererProvider.Context context) {
        // A failure loading either model is rethrown unchecked, so the renderer itself cannot be
        // created.
        try {
            TabulaModelContainer modelContainer1 = TabulaModelHelper.loadTabulaModel(JurassicReborn.resource("models/block/park_gate_1"));
            TabulaModelContainer modelContainer2 = TabulaModelHelper.loadTabulaModel(JurassicReborn.resource("models/block/park_gate_2"));
            this.gate1 = new FixedTabulaModel(modelContainer1);
            this.gate2 = new FixedTabulaModel(modelContainer2);
        } catch (Exception exception) {
            throw new RuntimeException("Unable to load park gate models", exception);
        }
    }

    @Override
    public void render(ParkGateBlockEntity gate, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        BlockState state = gate.getBlockState();
        // Any other block under this block entity draws nothing.
        if (!(state.getBlock() instanceof ParkGateBlock block)) {
            return;
        }
        // Variant 2 picks the second model and texture. Every other variant value falls back to
        // the first.
        FixedTabulaModel model = block.getVariant() == 2 ? gate2 : gate1;
        ResourceLocation texture = block.getVariant() == 2 ? TEXTURE_2 : TEXTURE_1;
        // Rotations below are added with += and -=, so without this reset the shared model would
        // keep turning further each frame.
        model.resetToDefaultPose();

        if (gate.getLevel() == null) {
            renderItemModel(model, texture, poseStack, buffer, packedLight);
            return;
        }

        float progress = gate.getOpenProgress(partialTick);
        float eased = easeInOutCubic(progress);
        // Full opening is 82 degrees. For example, progress 0.25 eases to 4 × 0.25³ = 0.0625, or
        // about 5.1 degrees.
        float swing = (float) Math.toRadians(82.0D) * eased;

        // Cubes are found by name. A cube that is absent is skipped, so the other leaf can still
        // swing.
        AdvancedModelBox left = model.getCubeByName("frame_0");
        AdvancedModelBox right = model.getCubeByName("frame_0_1");
        if (left != null) {
            left.rotateAngleY += swing;
        }
        if (right != null) {
            right.rotateAngleY -= swing;
        }

        Direction facing = state.getValue(ParkGateBlock.FACING);
        Direction rightDir = facing.getClockWise();
        float scale = 2.5F;
        poseStack.pushPose();
        // Shifts five blocks toward FACING's clockwise side and lifts 1.5 × 2.5 = 3.75 blocks.
        poseStack.translate(0.5D + rightDir.getStepX() * 5.0D, 1.5D * scale, 0.5D + rightDir.getStepZ() * 5.0D);
        poseStack.mulPose(Axis.YP.rotationDegrees(-facing.toYRot()));
        // Negative X and Y mirror the model, the usual flip for entity-style models whose Y axis
        // points down.
        poseStack.scale(-scale, -scale, scale);
        model.renderToBuffer(poseStack, buffer.getBuffer(RenderType.entityCutout(texture)), packedLight, OverlayTexture.NO_OVERLAY, FastColor.ARGB32.colorFromFloat(1.0F, 1.0F, 1.0F, 1.0F));
        poseStack.popPose();
    }

    /**
     * Progress is clamped to 0..1. Both branches give 0.5 at t = 0.5, and for example t = 0.75
     * gives 1 − 0.5³ × 0.5 = 0.9375.
     */
    private static float easeInOutCubic(float value) {
        float t = Mth.clamp(value, 0.0F, 1.0F);
        return t < 0.5F ? 4.0F * t * t * t : 1.0F - (float) Math.pow(-2.0F * t + 2.0F, 3.0D) * 0.5F;
    }

    /**
     * Static pose turned 28 degrees and scaled to 0.18, with no swing applied.
     */
    private static void renderItemModel(FixedTabulaModel model, ResourceLocation texture, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        model.resetToDefaultPose();
        poseStack.pushPose();
        poseStack.translate(0.5D, 0.32D, 0.5D);
        poseStack.mulPose(Axis.YP.rotationDegrees(28.0F));
        poseStack.scale(-0.18F, -0.18F, 0.18F);
        model.renderToBuffer(poseStack, buffer.getBuffer(RenderType.entityCutout(texture)), packedLight, OverlayTexture.NO_OVERLAY, FastColor.ARGB32.colorFromFloat(1.0F, 1.0F, 1.0F, 1.0F));
        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(ParkGateBlockEntity gate) {
        // Keeps drawing when the gate's own block is out of view but its large model is not.
        return true;
    }

    @Override
    public int getViewDistance() {
        return 192;
    }
}
