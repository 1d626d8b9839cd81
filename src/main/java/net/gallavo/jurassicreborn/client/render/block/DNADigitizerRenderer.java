/*
 * Draws the DNA digitizer: a GeckoLib model, then the source item and the disc item drawn with the
 * vanilla item renderer. render shifts the whole pose one block toward the facing's clockwise side
 * before drawing anything, so the model and both items share that offset. renderSource and
 * renderDisc each push their own pose and call beginMachineTransform, which centres on the block
 * and turns by facing, so their offsets do not leak into each other. The delegate's
 * renderRecursively sends the bone named Window2 to a separate render type, and every other bone
 * uses the cutout body type.
 */
package net.gallavo.jurassicreborn.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.blocks.base.BaseMachineBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNADigitizer.DNADigitizerBlockEntity;
import net.gallavo.jurassicreborn.common.util.block.ModdedModel;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoBlockRenderer;
import software.bernie.geckolib.util.RenderUtil;

public class DNADigitizerRenderer implements BlockEntityRenderer<DNADigitizerBlockEntity> {
    @Override
    public AABB getRenderBoundingBox(DNADigitizerBlockEntity blockEntity) {
        // shouldRenderOffScreen returns false, so this box from the block entity decides culling
        // for the model drawn one block to the side.
        return blockEntity.getRenderBoundingBox();
    }

    private static final ResourceLocation TEXTURE = JurassicReborn.resource("textures/block/dna_digitizer.png");
    /**
     * Used by the model, by every non-window bone, and as the type handed to child bones.
     */
    private static final RenderType BODY_RENDER_TYPE = RenderType.entityCutoutNoCull(TEXTURE);
    /**
     * Picked only for the Window2 bone. It uses the same texture as the body with a different
     * render type.
     */
    private static final RenderType WINDOW_RENDER_TYPE = RenderType.entityNoOutline(TEXTURE);
    /**
     * The model always reports BODY_RENDER_TYPE, and the overridden renderRecursively chooses the
     * real type per bone. The delegate is built once per renderer instance, at field
     * initialisation.
     */
    private final GeoBlockRenderer<DNADigitizerBlockEntity> delegate = new GeoBlockRenderer<>(
            new ModdedModel<>(
                    JurassicReborn.resource("geo/dna_digitizer.geo.json"),
                    TEXTURE,
                    JurassicReborn.resource("animations/dna_digitizer.animation.json")
            ) {
                @Override
                public RenderType getRenderType(DNADigitizerBlockEntity animatable, ResourceLocation texture) {
                    return BODY_RENDER_TYPE;
                }
            }
    ) {
        @Override
        public void renderRecursively(PoseStack poseStack, DNADigitizerBlockEntity animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int renderColor) {
            // Paired with the popPose at the end, so one bone's transform never reaches its
            // siblings.
            poseStack.pushPose();

            // Translate, move to the pivot, rotate, scale, then step back from the pivot below.
            // The rotation and scale therefore act about the bone's pivot.
            RenderUtil.translateMatrixToBone(poseStack, bone);
            RenderUtil.translateToPivotPoint(poseStack, bone);
            RenderUtil.rotateMatrixAroundBone(poseStack, bone);
            RenderUtil.scaleMatrixForBone(poseStack, bone);

            // Tracked bones get model, local and world matrices. The world matrix is the local one
            // moved by the block position; a block at (10, 64, -3) adds (10, 64, -3).
            if (bone.isTrackingMatrices()) {
                // A copy, so later work cannot alter the pose stack's own matrix.
                Matrix4f poseState = new Matrix4f(poseStack.last().pose());
                Matrix4f localMatrix = RenderUtil.invertAndMultiplyMatrices(poseState, this.blockRenderTranslations);
                // JOML translate changes the matrix in place, so the world matrix needs its own
                // copy. Without it, the local matrix stored below would also be moved by the block
                // position.
                Matrix4f worldState = new Matrix4f(localMatrix);
                BlockPos pos = animatable.getBlockPos();

                bone.setModelSpaceMatrix(RenderUtil.invertAndMultiplyMatrices(poseState, this.modelRenderTranslations));
                bone.setLocalSpaceMatrix(localMatrix);
                bone.setWorldSpaceMatrix(worldState.translate(new Vector3f(pos.getX(), pos.getY(), pos.getZ())));
            }

            RenderUtil.translateAwayFromPivotPoint(poseStack, bone);

            // The name check ignores case, so "window2" matches but "Window1" does not.
            boolean window = "Window2".equalsIgnoreCase(bone.getName());
            RenderType selectedType = window ? WINDOW_RENDER_TYPE : BODY_RENDER_TYPE;
            // The buffer passed in is not used. The bone's buffer always comes from the source for
            // the chosen type.
            VertexConsumer selectedBuffer = bufferSource.getBuffer(selectedType);
            super.renderCubesOfBone(poseStack, bone, selectedBuffer, packedLight, packedOverlay, renderColor);
            // Render layers run only on the first pass, not on re-renders.
            if (!isReRender) {
                applyRenderLayersForBone(poseStack, animatable, bone, selectedType, bufferSource, selectedBuffer, partialTick, packedLight, packedOverlay);
            }
            // Children get the body type here, but each child runs this method again and picks its
            // own type. A Window2 child still gets the window type.
            super.renderChildBones(poseStack, animatable, bone, BODY_RENDER_TYPE, bufferSource, bufferSource.getBuffer(BODY_RENDER_TYPE), isReRender, partialTick, packedLight, packedOverlay, renderColor);

            poseStack.popPose();
        }
    };

    /**
     * The context is unused because the delegate is already built as a field.
     */
    public DNADigitizerRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(DNADigitizerBlockEntity digitizer, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        poseStack.pushPose();
        // The shift happens before the model and both items are drawn, so all three move together.
        translateOneBlockLeft(digitizer, poseStack);
        delegate.render(digitizer, partialTick, poseStack, bufferSource, packedLight, packedOverlay);
        renderSource(digitizer, partialTick, poseStack, bufferSource, packedLight, packedOverlay);
        renderDisc(digitizer, partialTick, poseStack, bufferSource, packedLight, packedOverlay);
        poseStack.popPose();
    }

    /**
     * Shifts by one block along the facing's clockwise side. Facing NORTH gives EAST, step (1, 0),
     * so +1 x; facing SOUTH gives WEST, so -1 x.
     */
    private static void translateOneBlockLeft(DNADigitizerBlockEntity digitizer, PoseStack poseStack) {
        Direction facing = digitizer.getBlockState().getValue(BaseMachineBlock.FACING);
        Direction left = facing.getClockWise();
        poseStack.translate(left.getStepX(), 0.0D, left.getStepZ());
    }

    /**
     * After this call, offsets are in machine space and follow the facing. NORTH gives 0°, SOUTH
     * 180°, WEST 90°, EAST -90°, and any other value gets 0°.
     */
    private static void beginMachineTransform(DNADigitizerBlockEntity digitizer, PoseStack poseStack) {
        poseStack.translate(0.5D, 0.0D, 0.5D);
        Direction facing = digitizer.getBlockState().getValue(BaseMachineBlock.FACING);
        float yaw = switch (facing) {
            case NORTH -> 0.0F;
            case SOUTH -> 180.0F;
            case WEST -> 90.0F;
            case EAST -> -90.0F;
            default -> 0.0F;
        };
        poseStack.mulPose(Axis.YP.rotationDegrees(yaw));
    }

    private static void renderSource(DNADigitizerBlockEntity digitizer, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay) {
        ItemStack source = digitizer.getRenderableSource();
        // An empty source slot draws nothing and pushes no pose.
        if (source.isEmpty()) {
            return;
        }

        poseStack.pushPose();
        beginMachineTransform(digitizer, poseStack);
        double bob = 0.0D;
        // The item bobs only while active and when the level is present. Otherwise bob stays 0 and
        // the game time is never read.
        if (digitizer.isActive() && digitizer.getLevel() != null) {
            double animationTime = digitizer.getLevel().getGameTime() + partialTick;
            // Amplitude is 0.65/16 ≈ 0.041 blocks. Period is 2π/0.28 ≈ 22.4 ticks, and partialTick
            // keeps the motion smooth between ticks.
            bob = Math.sin(animationTime * 0.28D) * (0.65D / 16.0D);
        }
        // The two x moves net 0.08 - 0.0625 = 0.0175. The height is 0.44375 plus the bob.
        poseStack.translate(0.08D, 0.0D, 0.0D);
        poseStack.translate(-0.0625D, 0.44375D + bob, 0.0D);
        poseStack.mulPose(Axis.XP.rotationDegrees(90.0F));
        poseStack.mulPose(Axis.ZP.rotationDegrees(90.0F));
        poseStack.scale(0.34F, 0.34F, 0.34F);
        // The last argument, the item render seed, is fixed at 0.
        Minecraft.getInstance().getItemRenderer().renderStatic(source, ItemDisplayContext.FIXED, light, overlay, poseStack, bufferSource, digitizer.getLevel(), 0);
        poseStack.popPose();
    }

    private static void renderDisc(DNADigitizerBlockEntity digitizer, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay) {
        ItemStack disc = digitizer.getRenderableDisc();
        if (disc.isEmpty()) {
            return;
        }

        poseStack.pushPose();
        beginMachineTransform(digitizer, poseStack);
        // Progress feeds the tray position. At 0, loaderZ = -5/16 = -0.3125, and at 1 it is -7/16
        // = -0.4375, so opening moves the disc 2/16 further along -z.
        double trayOut = digitizer.getDiscLoaderProgress(partialTick);
        double loaderZ = (-5.0D - trayOut * 2.0D) / 16.0D;
        // Together the two moves net x -0.625, y 0.131875 and z 0.05 + loaderZ.
        poseStack.translate(-1.25D, -0.09D, 0.05D);
        poseStack.translate(0.625D, 0.221875D, loaderZ);
        poseStack.mulPose(Axis.XP.rotationDegrees(90.0F));
        poseStack.scale(0.25F, 0.25F, 0.25F);
        Minecraft.getInstance().getItemRenderer().renderStatic(disc, ItemDisplayContext.FIXED, light, overlay, poseStack, bufferSource, digitizer.getLevel(), 0);
        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(DNADigitizerBlockEntity blockEntity) {
        // False means the bounding box above culls the whole drawing, items included.
        return false;
    }
}
