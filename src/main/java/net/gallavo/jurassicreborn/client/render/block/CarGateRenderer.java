/*
 * Draws the multi-block car gate from the controller block entity alone, assembling it from the
 * standalone part models registered by CarGateModelHandler. The render method picks either an
 * in-world transform rotated by FACING or a fixed item-display transform. It then dispatches on
 * the variant. The JP variant swings two hinged leaves by up to 90 degrees. The JW variants lift a
 * grid of centre panels upward. Both read the eased open progress, and every part goes through
 * renderModelAt at an offset in block units.
 */
package net.gallavo.jurassicreborn.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.gallavo.jurassicreborn.common.blocks.parkBlocks.CarGateBlock;
import net.gallavo.jurassicreborn.common.blocks.parkBlocks.CarGateBlockEntity;

public class CarGateRenderer implements BlockEntityRenderer<CarGateBlockEntity> {

    public CarGateRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(CarGateBlockEntity gate, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        BlockState state = gate.getBlockState();
        // Non-controller blocks of the gate return here, so the structure is drawn exactly once,
        // from the controller.
        if (!(state.getBlock() instanceof CarGateBlock block) || !CarGateBlock.isController(state)) {
            return;
        }

        // Without a level the gate is drawn as an item
        boolean itemRender = gate.getLevel() == null;
        // In world, the raw progress is eased; as an item the gate is always drawn closed.
        float openAmount = itemRender ? 0.0F : ease(gate.getOpenProgress(partialTicks));

        poseStack.pushPose();
        if (itemRender) {
            // Item transform: centre, turn 28 degrees for a three-quarter view, shrink the roughly
            // 4x3-block gate to 0.235, then shift it back so it sits inside the slot.
            poseStack.translate(0.5D, 0.5D, 0.5D);
            poseStack.mulPose(Axis.YP.rotationDegrees(28.0F));
            poseStack.scale(0.235F, 0.235F, 0.235F);
            poseStack.translate(-2.0D, -1.5D, -0.5D);
        } else {
            Direction facing = state.getValue(CarGateBlock.FACING);
            poseStack.translate(0.5D, 0.0D, 0.5D);
            // Rotation happens about the block centre: SOUTH (yRot 0) turns 180 degrees, NORTH
            // (yRot 180) turns 0.
            poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - facing.toYRot()));
            poseStack.translate(-0.5D, 0.0D, -0.5D);
        }

        if (block.getVariant() == CarGateBlock.Variant.JP) {
            renderJurassicParkGate(state, openAmount, poseStack, bufferSource, packedLight, packedOverlay);
        } else {
            renderJurassicWorldGate(state, block.getVariant(), openAmount, poseStack, bufferSource, packedLight, packedOverlay);
        }
        poseStack.popPose();
    }

    private static void renderJurassicParkGate(BlockState state, float openAmount, PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay) {
        // Shared frame: side posts at x = 0 and x = 3.9375 for three rows, then a top beam across
        // four columns at y = 2.
        for (int y = 0; y < 3; y++) {
            renderModelAt(CarGateModelHandler.JP_SIDE, state, poseStack, bufferSource, light, overlay, 0.0D, y, 0.0D);
            renderModelAt(CarGateModelHandler.JP_SIDE, state, poseStack, bufferSource, light, overlay, 3.9375D, y, 0.0D);
        }
        for (int x = 0; x < 4; x++) {
            renderModelAt(CarGateModelHandler.JP_TOP, state, poseStack, bufferSource, light, overlay, x, 2.0D, 0.0D);
        }

        float maxAngle = (float) Math.toRadians(90.0D);
        // Eased progress scales 90 degrees: ease(0.5) = 0.5 gives 45 degrees.
        float angle = maxAngle * openAmount;

        poseStack.pushPose();
        // The left leaf pivots about a vertical hinge at x = 0.0625, z = 0.5. Translating there
        // and back makes the rotation happen about that axis rather than the origin.
        poseStack.translate(0.0625D, 0.0D, 0.5D);
        poseStack.mulPose(Axis.YP.rotation(angle));
        poseStack.translate(-0.0625D, 0.0D, -0.5D);
        renderJurassicParkLeaf(state, false, poseStack, bufferSource, light, overlay);
        poseStack.popPose();

        poseStack.pushPose();
        poseStack.translate(3.9375D, 0.0D, 0.5D);
        // The right leaf hinges at x = 3.9375 with the negated angle, so both leaves swing toward
        // the same side, like double doors.
        poseStack.mulPose(Axis.YP.rotation(-angle));
        poseStack.translate(-3.9375D, 0.0D, -0.5D);
        renderJurassicParkLeaf(state, true, poseStack, bufferSource, light, overlay);
        poseStack.popPose();
    }

    private static void renderJurassicParkLeaf(BlockState state, boolean rightLeaf, PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay) {
        poseStack.pushPose();
        // Each leaf spans two columns: the left covers x 0 to 1 and the right covers x 2 to 3. The
        // fractional strut offsets place the middle struts where the two leaves meet.
        double edgeColumn = rightLeaf ? 3.875D : 0.0D;
        double middleColumn = rightLeaf ? 1.99609375D : 1.87890625D;
        int startColumn = rightLeaf ? 2 : 0;

        for (int y = 0; y < 3; y++) {
            renderModelAt(CarGateModelHandler.JP_VERTICAL_STRUT, state, poseStack, bufferSource, light, overlay, edgeColumn, y, 0.0D);
            renderModelAt(CarGateModelHandler.JP_VERTICAL_STRUT, state, poseStack, bufferSource, light, overlay, middleColumn, y, 0.0D);
        }

        // Horizontal rails sit at these heights in every column of the leaf.
        double[] railHeights = {0.0D, 0.375D, 1.1875D, 2.875D};
        for (int x = startColumn; x < startColumn + 2; x++) {
            for (double railHeight : railHeights) {
                renderModelAt(CarGateModelHandler.JP_HORIZONTAL_STRUT, state, poseStack, bufferSource, light, overlay, x, railHeight, 0.0D);
            }
            for (int y = 0; y < 3; y++) {
                renderModelAt(CarGateModelHandler.JP_BARS, state, poseStack, bufferSource, light, overlay, x, y, 0.0D);
            }
        }

        if (rightLeaf) {
            // The right lock model follows the block's OPEN property, not the animated openAmount.
            renderModelAt(state.getValue(CarGateBlock.OPEN) ? CarGateModelHandler.JP_LOCK_RIGHT_OPEN : CarGateModelHandler.JP_LOCK_RIGHT_CLOSED,
                    state, poseStack, bufferSource, light, overlay, 2.0D, 1.0D, 0.0D);
            renderModelAt(CarGateModelHandler.JP_CROSS_UPPER_RIGHT, state, poseStack, bufferSource, light, overlay, 2.5D, 0.0D, 0.0D);
            renderModelAt(CarGateModelHandler.JP_CROSS_LOWER_RIGHT, state, poseStack, bufferSource, light, overlay, 2.5D, 0.0D, 0.0D);
        } else {
            renderModelAt(CarGateModelHandler.JP_LOCK_LEFT, state, poseStack, bufferSource, light, overlay, 1.0D, 1.0D, 0.0D);
            renderModelAt(CarGateModelHandler.JP_CROSS_UPPER_LEFT, state, poseStack, bufferSource, light, overlay, 0.0D, 0.0D, 0.0D);
            renderModelAt(CarGateModelHandler.JP_CROSS_LOWER_LEFT, state, poseStack, bufferSource, light, overlay, 0.0D, 0.0D, 0.0D);
        }
        poseStack.popPose();
    }

    private static void renderJurassicWorldGate(BlockState state, CarGateBlock.Variant variant, float openAmount, PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay) {
        for (int y = 0; y < 3; y++) {
            renderModelAt(CarGateModelHandler.JW_SIDE, state, poseStack, bufferSource, light, overlay, 0.0D, y, 0.0D);
            renderModelAt(CarGateModelHandler.JW_SIDE, state, poseStack, bufferSource, light, overlay, 3.9375D, y, 0.0D);
        }
        for (int x = 0; x < 4; x++) {
            renderModelAt(CarGateModelHandler.JW_TOP, state, poseStack, bufferSource, light, overlay, x, 2.0D, 0.0D);
        }

        ResourceLocation centerModel = variant == CarGateBlock.Variant.JW_RED ? CarGateModelHandler.JW_CENTER_RED : CarGateModelHandler.JW_CENTER;
        // Fully open moves panels up by 3.05 blocks. At openAmount 0.5 the shift is 1.525: rows
        // land at 1.525 and 2.525, and row 2 at 3.525 is skipped.
        float movement = openAmount * 3.05F;
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 3; y++) {
                double yMovement = y + movement;
                // Segments lifted into the top row are hidden
                if (yMovement >= 2.98D) {
                    continue;
                }
                renderModelAt(centerModel, state, poseStack, bufferSource, light, overlay, x, yMovement, 0.0D);
            }
        }
    }

    /**
     * Smoothstep 3t² − 2t³ after clamping to 0..1. For example, 0.25 gives 0.0625 × 2.5 = 0.15625,
     * so motion starts and ends slowly.
     */
    private static float ease(float value) {
        float t = Mth.clamp(value, 0.0F, 1.0F);
        return t * t * (3.0F - 2.0F * t);
    }

    /**
     * Looks up the baked standalone model on every call and draws it with the cutout render type.
     * The push/pop keeps the x, y, z offset from leaking into later parts.
     */
    private static void renderModelAt(ResourceLocation location, BlockState state, PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay, double x, double y, double z) {
        BlockRenderDispatcher blockRenderer = Minecraft.getInstance().getBlockRenderer();
        BakedModel model = Minecraft.getInstance().getModelManager().getModel(ModelResourceLocation.standalone(location));
        RenderType renderType = RenderType.cutout();
        VertexConsumer vertices = bufferSource.getBuffer(renderType);
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        blockRenderer.getModelRenderer().renderModel(poseStack.last(), vertices, state, model, 1.0F, 1.0F, 1.0F, light, overlay, ModelData.EMPTY, renderType);
        poseStack.popPose();
    }

    @Override
    public AABB getRenderBoundingBox(CarGateBlockEntity blockEntity) {
        // The block entity supplies the box, which has to cover the whole gate for culling.
        return blockEntity.getRenderBoundingBox();
    }

    public int getViewDistance() {
        // A distance of 192 lets the large gate stay visible from farther away.
        return 192;
    }

    @Override
    public boolean shouldRenderOffScreen(CarGateBlockEntity gate) {
        // The gate extends well beyond its controller block, so it keeps drawing when the
        // controller itself is off screen.
        return true;
    }
}
