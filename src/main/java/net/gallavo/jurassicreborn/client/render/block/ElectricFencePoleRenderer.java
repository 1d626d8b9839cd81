/*
 * This pole renderer draws nothing itself. It skips a pole with no level or whose live block is no
 * longer a pole, then hands off to ElectricFenceDiagonalRenderer.renderPole, which decides by tier
 * which decorations appear.
 */
package net.gallavo.jurassicreborn.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFencePoleBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFencePoleBlockEntity;

public class ElectricFencePoleRenderer implements BlockEntityRenderer<ElectricFencePoleBlockEntity> {

    public ElectricFencePoleRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(ElectricFencePoleBlockEntity be, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        Level level = be.getLevel();
        if (level == null) {
            return;
        }
        // The check uses the block now at this position rather than the cached state, so a block
        // entity left behind after its block was replaced draws nothing.
        BlockState liveState = level.getBlockState(be.getBlockPos());
        if (!(liveState.getBlock() instanceof ElectricFencePoleBlock)) {
            return;
        }
        ElectricFenceDiagonalRenderer.renderPole(be, poseStack, bufferSource, packedLight, packedOverlay);
    }

    @Override
    public int getViewDistance() {
        return 192;
    }
}
