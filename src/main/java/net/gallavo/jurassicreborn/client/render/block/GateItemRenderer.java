package net.gallavo.jurassicreborn.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * Draws a car or park gate item through the gate's block entity renderer: a gate block entity
 * with no level is drawn as a small closed gate.
 */
public class GateItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Registered for the gate items. The renderer is made on first use, once the client's
     * renderers exist.
     */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private GateItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) {
                renderer = new GateItemRenderer();
            }
            return renderer;
        }
    };

    private GateItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // The block's default state is the gate's controller part, which holds the block entity.
        if (stack.getItem() instanceof BlockItem item && item.getBlock() instanceof EntityBlock block) {
            BlockEntity gate = block.newBlockEntity(BlockPos.ZERO, item.getBlock().defaultBlockState());
            if (gate != null) {
                Minecraft.getInstance().getBlockEntityRenderDispatcher().renderItem(gate, poseStack, buffer, packedLight, packedOverlay);
            }
        }
    }
}
