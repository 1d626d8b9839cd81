/*
 * Draws the DNA assembler's drive discs as items that slide between a point outside the machine
 * and their slots. The render method handles drive 0 and drive 1 in turn. Each disc is positioned,
 * turned with the block's FACING, moved along z by the smoothed insertion progress, then laid flat
 * and scaled down. Empty drives draw nothing.
 */
package net.gallavo.jurassicreborn.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.blocks.base.BaseMachineBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAAssembler.DNAAssemblerBlockEntity;

public class DNAAssemblerRenderer implements BlockEntityRenderer<DNAAssemblerBlockEntity> {

    public DNAAssemblerRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(DNAAssemblerBlockEntity assembler, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        renderDriveDisc(assembler, 0, partialTick, poseStack, bufferSource, packedLight, packedOverlay);
        renderDriveDisc(assembler, 1, partialTick, poseStack, bufferSource, packedLight, packedOverlay);
    }

    private static void renderDriveDisc(DNAAssemblerBlockEntity assembler, int drive, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay) {
        ItemStack disc = assembler.getDriveDisc(drive);
        // An empty drive skips all pose changes, so nothing is pushed or popped.
        if (disc.isEmpty()) {
            return;
        }

        poseStack.pushPose();
        poseStack.translate(0.93D, -0.02D, 0.82D);
        // Rotation by facing is applied after the base offset, so the disc offsets below are in
        // the block's rotated frame.
        rotateWithBlock(assembler, poseStack);

        // Slide the disc between its outside position and its slot
        float processed = 1.0F - assembler.getDriveInsertion(partialTick);
        double targetZ = drive == 0 ? -0.203125D : -0.171875D;
        double outsideZ = -0.48D;
        // Drive 0 at insertion 0.5: processed 0.5, smoothStep 0.5, z = -0.48 + 0.276875 × 0.5 =
        // -0.3415625.
        double z = outsideZ + (targetZ - outsideZ) * smoothStep(processed);
        double y = drive == 0 ? 0.22625D : 0.335625D;

        poseStack.translate(0.15625D, y, z);
        // Tilting -90 degrees about X lays the item flat to slide into a horizontal slot.
        poseStack.mulPose(Axis.XP.rotationDegrees(-90.0F));
        poseStack.scale(0.25F, 0.25F, 0.25F);
        // The drive index is passed as the render seed.
        Minecraft.getInstance().getItemRenderer().renderStatic(disc, ItemDisplayContext.FIXED, light, overlay, poseStack, bufferSource, assembler.getLevel(), drive);
        poseStack.popPose();
    }

    private static void rotateWithBlock(DNAAssemblerBlockEntity assembler, PoseStack poseStack) {
        Direction direction = assembler.getBlockState().getValue(BaseMachineBlock.FACING);
        // FACING maps to a yaw: NORTH 0, EAST 90, SOUTH 180, WEST 270. Any other value falls back
        // to 0.
        float rotation = switch (direction) {
            case NORTH -> 0.0F;
            case EAST -> 90.0F;
            case SOUTH -> 180.0F;
            case WEST -> 270.0F;
            default -> 0.0F;
        };
        poseStack.mulPose(Axis.YP.rotationDegrees(rotation));
    }

    /**
     * Same clamped smoothstep curve as the car gate's ease.
     */
    private static float smoothStep(float value) {
        float x = Math.max(0.0F, Math.min(1.0F, value));
        return x * x * (3.0F - 2.0F * x);
    }
}
