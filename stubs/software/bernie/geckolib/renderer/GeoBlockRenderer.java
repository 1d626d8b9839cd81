// Stand-in for GeckoLib's GeoBlockRenderer: renders a GeckoLib block entity through the shared bone walk.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.joml.Matrix4f;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable> implements GeoRenderer<T>, BlockEntityRenderer<T> {
    protected final GeoModel<T> model;
    /** The pose at the block's corner, and at the model's origin (the block's bottom centre). */
    protected Matrix4f blockRenderTranslations = new Matrix4f();
    protected Matrix4f modelRenderTranslations = new Matrix4f();

    public GeoBlockRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public void render(T animatable, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        poseStack.pushPose();
        blockRenderTranslations = new Matrix4f(poseStack.last().pose());
        // This only centres the model on the block; GeckoLib's block renderer also turns it to the
        // block's facing property, which this stub skips.
        poseStack.translate(0.5, 0, 0.5);
        modelRenderTranslations = new Matrix4f(poseStack.last().pose());
        defaultRender(poseStack, animatable, animatable.getBlockPos().asLong(), bufferSource, partialTick, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
