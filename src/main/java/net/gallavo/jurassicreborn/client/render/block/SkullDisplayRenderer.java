package net.gallavo.jurassicreborn.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.gallavo.jurassicreborn.common.blocks.entities.SkullDisplayBlockEntity;

/**
 * Draws the skull on a skull display, at the block's centre moved by the display's offsets; a display with a
 * stand draws the stand in its colour instead, and the skull sits on it unmoved.
 */
public class SkullDisplayRenderer implements BlockEntityRenderer<SkullDisplayBlockEntity> {

    public SkullDisplayRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(SkullDisplayBlockEntity display, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        ItemStack skull = display.getSkull();
        // Nothing to draw beyond the block model
        if (skull.isEmpty() && !display.hasStand()) {
            return;
        }
        poseStack.pushPose();
        if (display.hasStand()) {
            float[] color = standColor(display);
            BakedModel stand = Minecraft.getInstance().getModelManager().getModel(ModelResourceLocation.standalone(SkullDisplayModelHandler.STAND));
            Minecraft.getInstance().getBlockRenderer().getModelRenderer().renderModel(poseStack.last(), buffer.getBuffer(RenderType.cutout()),
                    display.getBlockState(), stand, color[0], color[1], color[2], packedLight, packedOverlay, ModelData.EMPTY, RenderType.cutout());
        } else {
            poseStack.translate(display.getNoStandOffsetX(), display.getNoStandOffsetY(), display.getNoStandOffsetZ());
        }
        if (!skull.isEmpty()) {
            poseStack.translate(0.5D, 0.5D, 0.5D);
            Minecraft.getInstance().getItemRenderer().renderStatic(skull, ItemDisplayContext.FIXED, packedLight, packedOverlay, poseStack, buffer, display.getLevel(), 0);
        }
        poseStack.popPose();
    }

    /**
     * The default settings leave the stand black. Edited settings start from white: each channel is its scale,
     * stretched about mid-grey by the contrast, raised by the brightness and kept within 0..1.
     */
    private static float[] standColor(SkullDisplayBlockEntity display) {
        float brightness = display.getStandBrightness();
        float contrast = display.getStandContrast();
        float[] color = {display.getStandRedScale(), display.getStandGreenScale(), display.getStandBlueScale()};
        if (color[0] == 1.0F && color[1] == 1.0F && color[2] == 1.0F && brightness == 0.0F && contrast == 1.0F) {
            return new float[] {0.0F, 0.0F, 0.0F};
        }
        for (int i = 0; i < color.length; i++) {
            color[i] = Mth.clamp((color[i] - 0.5F) * contrast + 0.5F + brightness, 0.0F, 1.0F);
        }
        return color;
    }
}
