/*
 * Draws the fossil grinder block entity in two layers: the animated GeckoLib machine model through
 * a delegate renderer, then the held input item laid flat inside the machine. The item's position
 * and rotation follow the block's FACING value, turned about the block centre. Its size, small
 * height drop and jitter come from the grinder's visual compression at the current partial tick.
 * The item transform is pushed and popped, so the caller's pose stack is left as it was given.
 */
package net.gallavo.jurassicreborn.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.blocks.base.BaseMachineBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.grinder.FossilGrinderBlockEntity;
import net.gallavo.jurassicreborn.common.util.block.ModdedModel;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class FossilGrinderRenderer implements BlockEntityRenderer<FossilGrinderBlockEntity> {
    private static final ResourceLocation TEXTURE = JurassicReborn.resource("textures/block/fossil_grinder.png");

    /**
     * Built once per renderer and reused for every grinder it draws, from the geometry, texture
     * and animation resources named here.
     */
    private final GeoBlockRenderer<FossilGrinderBlockEntity> delegate = new GeoBlockRenderer<>(new ModdedModel<>(
            JurassicReborn.resource("geo/fossil_grinder.geo.json"),
            TEXTURE,
            JurassicReborn.resource("animations/fossil_grinder.animation.json")
    ) {
        @Override
        public RenderType getRenderType(FossilGrinderBlockEntity animatable, ResourceLocation texture) {
            // Alpha-cutout textured rendering with back-face culling turned off, so faces seen
            // from behind still show.
            return RenderType.entityCutoutNoCull(texture);
        }
    });

    /**
     * The context is not used, because all state lives in the fields.
     */
    public FossilGrinderRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * Moves the origin to the horizontal centre of the block's floor and turns about the vertical
     * axis, so machine-local offsets follow FACING. NORTH and any value not listed get no
     * rotation.
     */
    private static void beginMachineTransform(FossilGrinderBlockEntity grinder, PoseStack poseStack) {
        poseStack.translate(0.5D, 0.0D, 0.5D);

        Direction facing = grinder.getBlockState().getValue(BaseMachineBlock.FACING);
        float rotation = switch (facing) {
            case SOUTH -> 180.0F;
            case WEST -> 90.0F;
            case EAST -> -90.0F;
            default -> 0.0F;
        };

        poseStack.mulPose(Axis.YP.rotationDegrees(rotation));
    }

    @Override
    public void render(FossilGrinderBlockEntity grinder, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // The machine is drawn first and always, so an empty grinder still shows.
        this.delegate.render(grinder, partialTick, poseStack, bufferSource, packedLight, packedOverlay);

        ItemStack fossil = grinder.getRenderableInput();
        if (fossil.isEmpty()) {
            return;
        }

        // At compression 0 the item is scaled 0.64 flat and 1.0 thick. At compression 1 it is 0.64
        // × 0.86 = 0.5504 flat and 0.24 thick, so it is mostly flattened rather than shrunk.
        float compression = grinder.getVisualCompression(partialTick);
        float planarScale = 0.64F * (1.0F - compression * 0.14F);
        float thicknessScale = 1.0F * (1.0F - compression * 0.76F);
        double vibration = 0.0D;
        // Jitter only near full compression while active. The amplitude is ±0.008 blocks, and
        // adding partialTick to game time keeps the motion smooth between ticks.
        if (grinder.isActive() && compression > 0.82F && grinder.getLevel() != null) {
            vibration = Math.sin((grinder.getLevel().getGameTime() + partialTick) * 2.8D) * 0.008D;
        }

        poseStack.pushPose();
        beginMachineTransform(grinder, poseStack);
        poseStack.translate(0.2D, -0.015D, 0.2D);
        // Vibration moves the item by v along x and by −v/2 along z. The height drops by up to
        // 0.008 as compression rises.
        poseStack.translate(-0.1125D + vibration, 0.078D - compression * 0.008D, -0.3D - vibration * 0.5D);
        poseStack.mulPose(Axis.YP.rotationDegrees(90.0F));
        // These two quarter turns lay the item flat. Because the scale comes after them, its third
        // factor thins the item along its own depth.
        poseStack.mulPose(Axis.XP.rotationDegrees(90.0F));
        poseStack.scale(planarScale, planarScale, thicknessScale);

        // FIXED display context with seed 0, lit by the block's packed light.
        Minecraft.getInstance().getItemRenderer().renderStatic(
                fossil,
                ItemDisplayContext.FIXED,
                packedLight,
                packedOverlay,
                poseStack,
                bufferSource,
                grinder.getLevel(),
                0
        );
        poseStack.popPose();
    }
}
