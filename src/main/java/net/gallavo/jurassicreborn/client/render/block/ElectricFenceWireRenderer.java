/*
 * This wire renderer only forwards. After confirming that a level exists and the block now at this
 * position is still a wire block, it calls ElectricFenceDiagonalRenderer.renderWire, which draws
 * the danger sign on the tiers that have one.
 */
package net.gallavo.jurassicreborn.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceWireBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceWireBlockEntity;

public class ElectricFenceWireRenderer implements BlockEntityRenderer<ElectricFenceWireBlockEntity> {

    public ElectricFenceWireRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(ElectricFenceWireBlockEntity be, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        Level level = be.getLevel();
        if (level == null) {
            return;
        }
        // The live state is read from the level rather than the block entity's cached state, so a
        // block entity whose block was replaced draws nothing.
        BlockState liveState = level.getBlockState(be.getBlockPos());
        if (!(liveState.getBlock() instanceof ElectricFenceWireBlock)) {
            return;
        }
        ElectricFenceDiagonalRenderer.renderWire(be, poseStack, bufferSource, packedLight, packedOverlay);
    }

    @Override
    public int getViewDistance() {
        return 192;
    }
}
