package net.gallavo.jurassicreborn.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceBaseBlockEntity;

/**
 * Draws the block model of the LOW, MED and HIGH bases, which their render shape leaves out of
 * the baked chunk. MK2 and sloped bases are baked models and are skipped here.
 */
public class ElectricFenceBaseRenderer implements BlockEntityRenderer<ElectricFenceBaseBlockEntity> {

    public ElectricFenceBaseRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(ElectricFenceBaseBlockEntity be, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        BlockState state = be.getBlockState();
        if (state.getRenderShape() != RenderShape.ENTITYBLOCK_ANIMATED) {
            return;
        }
        BlockRenderDispatcher dispatcher = Minecraft.getInstance().getBlockRenderer();
        // The 1F values are a white tint, so the model colours are kept.
        dispatcher.getModelRenderer().renderModel(poseStack.last(), bufferSource.getBuffer(RenderType.cutout()), state, dispatcher.getBlockModel(state),
                1F, 1F, 1F, packedLight, packedOverlay, ModelData.EMPTY, RenderType.cutout());
    }
}
