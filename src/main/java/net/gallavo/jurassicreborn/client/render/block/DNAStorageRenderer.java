/*
 * Draws the DNA storage GeckoLib model, then the stored vials once the open progress is above
 * 0.001. The vials sit in two rings of ten, each with a species label. The ring is turned by
 * facing about the block centre. Vials rise from 0.75 below their resting height to that height as
 * progress goes from 0 to 1. A vial's item and its label use the same position and yaw, so they
 * move together.
 */
package net.gallavo.jurassicreborn.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.blocks.base.BaseMachineBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAStorage.DNAStorageBlockEntity;
import net.gallavo.jurassicreborn.common.items.genetics.DNAVialItem;
import net.gallavo.jurassicreborn.common.util.block.ModdedModel;

import org.joml.Matrix4f;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class DNAStorageRenderer implements BlockEntityRenderer<DNAStorageBlockEntity> {
    @Override
    public AABB getRenderBoundingBox(DNAStorageBlockEntity blockEntity) {
        return blockEntity.getRenderBoundingBox();
    }

    private static final ResourceLocation TEXTURE = JurassicReborn.resource("textures/block/dna_storage.png");
    /**
     * Scaled by one minus progress: -0.75 at 0, -0.375 at 0.5 and 0 when fully open.
     */
    private static final float CLOSED_VIAL_OFFSET_Y = -0.75F;
    /**
     * Slots 0 to 9 form the lower ring. Any slot from 10 on takes the upper height, since only
     * ring 0 picks the lower one.
     */
    private static final int VIALS_PER_RING = 10;
    /**
     * The radius is measured around (0.5, 0.5) in the ring's turned frame.
     */
    private static final float RING_RADIUS = 0.16875F;
    private static final float LOWER_RING_Y = 1.203125F;
    private static final float UPPER_RING_Y = 1.515625F;

    private final GeoBlockRenderer<DNAStorageBlockEntity> delegate;
    /**
     * Both the item renderer and the font are fetched once, when the renderer is constructed.
     */
    private final ItemRenderer itemRenderer = Minecraft.getInstance().getItemRenderer();
    private final Font font = Minecraft.getInstance().font;

    public DNAStorageRenderer(BlockEntityRendererProvider.Context context) {
        this.delegate = new GeoBlockRenderer<>(new ModdedModel<>(
                JurassicReborn.resource("geo/dna_storage.geo.json"),
                TEXTURE,
                JurassicReborn.resource("animations/dna_storage.animation.json")
        ) {
            @Override
            public RenderType getRenderType(DNAStorageBlockEntity animatable, ResourceLocation texture) {
                return RenderType.entityCutoutNoCull(TEXTURE);
            }
        }) {
        };
    }

    @Override
    public void render(DNAStorageBlockEntity storage, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // The model is always drawn. Vials and labels are drawn only when the storage is open.
        delegate.render(storage, partialTick, poseStack, bufferSource, packedLight, packedOverlay);
        float openProgress = storage.getOpenProgress(partialTick);
        if (openProgress <= 0.001F) {
            return;
        }

        poseStack.pushPose();
        // The ring is turned with the model about the block centre. Facing north, its centre
        // lands at x 0.435, z 0.5 in the block.
        poseStack.translate(0.5D, 0.0D, 0.5D);
        poseStack.mulPose(Axis.YP.rotationDegrees(getBlockRotation(storage)));
        poseStack.translate(-0.5D, 0.0D, -0.565D);
        // At progress 0.2, for example, the offset is -0.75 × 0.8 = -0.6.
        float verticalOffset = CLOSED_VIAL_OFFSET_Y * (1.0F - openProgress);

        for (int slot = 0; slot < DNAStorageBlockEntity.SLOT_COUNT; slot++) {
            ItemStack vial = storage.getStoredVial(slot);
            // Empty slots are skipped. The slot index goes on as the item render seed.
            if (!vial.isEmpty()) {
                renderVial(vial, slot, verticalOffset, storage, poseStack, bufferSource, packedLight, packedOverlay);
            }
        }

        poseStack.popPose();
    }

    private void renderVial(ItemStack vial, int slot, float verticalOffset, DNAStorageBlockEntity storage, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // The step is 360/10 = 36°. Slot 13 gives ringSlot 3, ring 1, angle 108°.
        int ringSlot = slot % VIALS_PER_RING;
        int ring = slot / VIALS_PER_RING;
        float angleDegrees = ringSlot * 36.0F;
        double angleRadians = Math.toRadians(angleDegrees);
        // Slot 0 (angle 0) sits at x 0.5, z 0.66875. Slot 13 sits at x ≈ 0.5 + 0.951 × 0.16875 ≈
        // 0.660 and z ≈ 0.5 - 0.309 × 0.16875 ≈ 0.448.
        float x = 0.5F + (float) Math.sin(angleRadians) * RING_RADIUS;
        float z = 0.5F + (float) Math.cos(angleRadians) * RING_RADIUS;
        float y = (ring == 0 ? LOWER_RING_Y : UPPER_RING_Y) + verticalOffset;
        float outwardYaw = angleDegrees;

        poseStack.pushPose();
        poseStack.translate(x, y, z);
        // The label uses the same yaw plus 180°, so it turns with its vial.
        poseStack.mulPose(Axis.YP.rotationDegrees(outwardYaw + 180.0F));
        poseStack.scale(0.19F, 0.19F, 0.19F);
        itemRenderer.renderStatic(vial, ItemDisplayContext.FIXED, packedLight, packedOverlay, poseStack, bufferSource, storage.getLevel(), slot);
        poseStack.popPose();

        renderVialLabel(vial, x, y, z, outwardYaw, poseStack, bufferSource, packedLight);
    }

    private void renderVialLabel(ItemStack vial, float x, float y, float z, float yaw, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Names are uppercased with the root locale, so the result does not depend on the player's
        // language. A blank name shows UNKNOWN.
        String label = DNAVialItem.getSpeciesName(vial).trim().toUpperCase(Locale.ROOT);
        if (label.isBlank()) {
            label = "UNKNOWN";
        }

        // The floor of 1 keeps the division below from dividing by zero.
        int width = Math.max(1, this.font.width(label));
        // The scale is capped at 0.00225, and wider labels shrink to span 0.115 blocks. Width 40
        // stays at 0.00225, making it 0.09 blocks wide; width 100 gets 0.00115.
        float textScale = Math.min(0.00225F, 0.115F / width);

        poseStack.pushPose();
        // The label starts at the vial's point, 0.002 lower, and after the yaw moves 0.009 along
        // the turned z axis.
        poseStack.translate(x, y - 0.002D, z);
        poseStack.mulPose(Axis.YP.rotationDegrees(yaw + 180.0F));
        poseStack.translate(0.0D, 0.0D, -0.009D);
        // The 90° Z turn runs the text along the vial. The negative x and y scale flip the font's
        // y-down drawing so the text reads the right way.
        poseStack.mulPose(Axis.ZP.rotationDegrees(90.0F));
        poseStack.scale(-textScale, -textScale, textScale);
        Matrix4f matrix = poseStack.last().pose();
        // Offsets of half the width and half the line height centre the text on the point. The
        // background colour has alpha 0xB8, so it is partly see-through.
        this.font.drawInBatch(
                label,
                -width / 2.0F,
                -this.font.lineHeight / 2.0F,
                0xFF2A1712,
                false,
                matrix,
                bufferSource,
                Font.DisplayMode.NORMAL,
                0xB8E9E4D9,
                packedLight
        );
        poseStack.popPose();
    }

    private static float getBlockRotation(DNAStorageBlockEntity storage) {
        Direction facing = storage.getBlockState().getValue(BaseMachineBlock.FACING);
        // North gives 90°, and each other horizontal facing adds the model's own turn; only other
        // values give 180°.
        return switch (facing) {
            case NORTH -> 90.0F;
            case SOUTH -> 270.0F;
            case EAST -> 0.0F;
            case WEST -> 180.0F;
            default -> 180.0F;
        };
    }

    @Override
    public boolean shouldRenderOffScreen(DNAStorageBlockEntity blockEntity) {
        // True means the vials are drawn even when the bounding box is out of view.
        return true;
    }
}
