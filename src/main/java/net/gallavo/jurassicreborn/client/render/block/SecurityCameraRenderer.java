/*
 * Draws a security camera as two baked models, a fixed base and a head turned by the camera's pan
 * and tilt, picking the black or white pair by block. Both parts are first rotated about the block
 * centre to match FACING, and the head is then rotated about its own pivot. Each part goes through
 * the block model renderer with cutout rendering, the block entity's light and overlay, and a
 * fixed SOUTH-facing state, while orientation is applied only through the pose stack.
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
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.blocks.entities.securitycamera.SecurityCameraBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.securitycamera.SecurityCameraBlockEntity;

public class SecurityCameraRenderer implements BlockEntityRenderer<SecurityCameraBlockEntity> {
    /**
     * Head pivot in block units from the block's corner, which is (8, 10.2, 6.7) in sixteenths.
     */
    private static final double HEAD_PIVOT_X = 0.5D;
    private static final double HEAD_PIVOT_Y = 0.6375D;
    private static final double HEAD_PIVOT_Z = 0.41875D;

    public SecurityCameraRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(SecurityCameraBlockEntity camera, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // Draws nothing without a level or when the block is not a security camera.
        if (camera.getLevel() == null || !(camera.getBlockState().getBlock() instanceof SecurityCameraBlock)) {
            return;
        }

        boolean white = camera.getBlockState().is(ModBlocks.WHITE_SECURITY_CAMERA.get());
        SecurityCameraModelHandler.CameraModels models = white
                ? SecurityCameraModelHandler.WHITE_MODELS
                : SecurityCameraModelHandler.BLACK_MODELS;
        // The same state is used for every camera of a colour. SOUTH matches the unrotated pose,
        // since SOUTH's yaw is 0.
        BlockState modelState = (white ? ModBlocks.WHITE_SECURITY_CAMERA.get() : ModBlocks.SECURITY_CAMERA.get())
                .defaultBlockState()
                .setValue(SecurityCameraBlock.FACING, Direction.SOUTH);
        Direction facing = camera.getBlockState().getValue(SecurityCameraBlock.FACING);
        BlockRenderDispatcher dispatcher = Minecraft.getInstance().getBlockRenderer();
        BakedModel baseModel = Minecraft.getInstance().getModelManager().getModel(ModelResourceLocation.standalone(models.base()));
        BakedModel headModel = Minecraft.getInstance().getModelManager().getModel(ModelResourceLocation.standalone(models.head()));
        RenderType renderType = RenderType.cutout();
        // One vertex consumer serves both parts, since they share a render type.
        VertexConsumer vertices = buffer.getBuffer(renderType);

        poseStack.pushPose();
        orientForWall(poseStack, facing);
        renderModel(dispatcher, poseStack, vertices, modelState, baseModel, packedLight, packedOverlay, renderType);
        poseStack.popPose();

        poseStack.pushPose();
        orientForWall(poseStack, facing);
        // Translate to the pivot, rotate, then translate back, so the head turns about the pivot.
        // Pan is applied before tilt, which means tilt happens in the already panned frame.
        poseStack.translate(HEAD_PIVOT_X, HEAD_PIVOT_Y, HEAD_PIVOT_Z);
        poseStack.mulPose(Axis.YP.rotationDegrees(-camera.getPan()));
        poseStack.mulPose(Axis.XP.rotationDegrees(camera.getTilt()));
        poseStack.translate(-HEAD_PIVOT_X, -HEAD_PIVOT_Y, -HEAD_PIVOT_Z);
        renderModel(dispatcher, poseStack, vertices, modelState, headModel, packedLight, packedOverlay, renderType);
        poseStack.popPose();
    }

    /**
     * Turns by negative yaw about the block centre. SOUTH gives no turn, WEST −90 degrees and
     * NORTH −180 degrees.
     */
    private static void orientForWall(PoseStack poseStack, Direction facing) {
        poseStack.translate(0.5D, 0.5D, 0.5D);
        poseStack.mulPose(Axis.YP.rotationDegrees(-facing.toYRot()));
        poseStack.translate(-0.5D, -0.5D, -0.5D);
    }

    private static void renderModel(BlockRenderDispatcher dispatcher, PoseStack poseStack, VertexConsumer vertices, BlockState state, BakedModel model, int packedLight, int packedOverlay, RenderType renderType) {
        // Full white tint (1, 1, 1) and empty model data, so the colours come from the texture
        // alone.
        dispatcher.getModelRenderer().renderModel(
                poseStack.last(),
                vertices,
                state,
                model,
                1.0F,
                1.0F,
                1.0F,
                packedLight,
                packedOverlay,
                ModelData.EMPTY,
                renderType
        );
    }
}
