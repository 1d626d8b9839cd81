/*
 * Draws a vehicle through GeckoLib, turns the model by its interpolated yaw, and then lays tyre
 * marks on the ground beneath it. The final stage re-renders the same baked model for a crumbling
 * overlay that grows as health falls, and for an optional glass pass. actuallyRender stores the
 * pass light before GeckoLib walks the bones, so renderRecursively can make lamp bones full bright
 * while someone controls the vehicle and give every other bone the stored light. The damage pass
 * wraps its buffer so the destroy texture's UVs are scaled to the vehicle texture's size.
 */
package net.gallavo.jurassicreborn.client.render.entity.vehicle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;
import java.util.Locale;
import java.util.stream.IntStream;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.entities.vehicle.VehicleEntity;

import org.joml.Matrix4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GeoVehicleRenderer<T extends VehicleEntity> extends GeoEntityRenderer<T> {
    /**
     * Ten crumbling textures, indices 0 to 9, chosen by renderFinal from lost health.
     */
    private static final ResourceLocation[] DESTROY_STAGES = IntStream.range(0, 10)
            .mapToObj(i -> ResourceLocation.fromNamespaceAndPath("minecraft", "textures/block/destroy_stage_" + i + ".png"))
            .toArray(ResourceLocation[]::new);
    /** The soft dark spot the game draws shadows with, laid under each tyre mark. */
    private static final ResourceLocation TYRE_MARK = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/misc/shadow.png");
    /**
     * Half the side of each mark's square, so a mark is 0.4 blocks wide.
     */
    private static final float TYRE_MARK_HALF_SIZE = 0.2F;
    /**
     * Example: a 256-pixel texture gives 16. Math.max turns a width of zero or less into 1, giving
     * 1/16.
     */
    private final float damageUvScaleU;
    private final float damageUvScaleV;
    /**
     * Null when splitGlass is false, which turns the glass pass off.
     */
    private final ResourceLocation glassTexture;
    /** The light the current pass was given, which every bone that is not a lamp gets. */
    private int passLight;

    public GeoVehicleRenderer(EntityRendererProvider.Context context, String modelName, String textureEntityName, GeoVehicleAnimator animator) {
        this(context, modelName, textureEntityName, animator, 256, 256, false);
    }

    public GeoVehicleRenderer(EntityRendererProvider.Context context, String modelName, String textureEntityName, GeoVehicleAnimator animator, boolean splitGlass) {
        this(context, modelName, textureEntityName, animator, 256, 256, splitGlass);
    }

    public GeoVehicleRenderer(EntityRendererProvider.Context context, String modelName, String textureEntityName, GeoVehicleAnimator animator, int textureWidth, int textureHeight) {
        this(context, modelName, textureEntityName, animator, textureWidth, textureHeight, false);
    }

    private GeoVehicleRenderer(EntityRendererProvider.Context context, String modelName, String textureEntityName, GeoVehicleAnimator animator, int textureWidth, int textureHeight, boolean splitGlass) {
        // splitGlass is also passed as the model's opaqueBase, so a split-glass vehicle draws its
        // base with the _opaque texture and a cutout type.
        super(context, new GeoVehicleModel<>(modelName, textureEntityName, animator, splitGlass));
        this.damageUvScaleU = Math.max(1, textureWidth) / 16.0F;
        this.damageUvScaleV = Math.max(1, textureHeight) / 16.0F;
        this.glassTexture = splitGlass ? JurassicReborn.resource("textures/entities/" + textureEntityName + "/" + textureEntityName + "_glass.png") : null;
        this.shadowRadius = 1.5F;
    }

    @Override
    protected void applyRotations(T entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick, float nativeScale) {
        // Uses the same yaw interpolation as the animator's door hinge position, so door distances
        // match the drawn model.
        float vehicleYaw = Mth.rotLerp(partialTick, entity.yRotO, entity.getYRot());
        // The base rotations are not called, so only this yaw turn is applied and rotationYaw is
        // ignored.
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - vehicleYaw));
    }


    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        // Marks are drawn after the model, using whatever pose the stack holds once the base
        // render returns.
        renderTyreMarks(entity, partialTick, poseStack, bufferSource, packedLight);
    }

    /**
     * Each tyre mark is a small dark square flat on the ground where a wheel rolled, placed
     * relative to where the vehicle is drawn and fading out over its life.
     */
    private void renderTyreMarks(T entity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        Matrix4f pose = poseStack.last().pose();
        // Interpolates the drawn position so that each mark's world position can be made relative
        // to it.
        Vec3 drawn = new Vec3(Mth.lerp(partialTick, entity.xo, entity.getX()), Mth.lerp(partialTick, entity.yo, entity.getY()), Mth.lerp(partialTick, entity.zo, entity.getZ()));
        VertexConsumer buffer = null;
        for (List<VehicleEntity.WheelParticleData> marks : entity.wheelDataList) {
            for (VehicleEntity.WheelParticleData mark : marks) {
                // The buffer is fetched only once a mark exists, so a vehicle with no marks never
                // requests it.
                if (buffer == null)
                    buffer = bufferSource.getBuffer(RenderType.entityShadow(TYRE_MARK));
                Vec3 at = mark.position.subtract(drawn);
                float x = (float) at.x;
                // Lifted a little so the mark does not flicker into the ground's face.
                float y = (float) at.y + 0.01F;
                float z = (float) at.z;
                // Fade in 0 to 1 becomes an 8-bit alpha, so 0.5 gives 127.
                int alpha = (int) (mark.getAlpha() * 255.0F);
                // The four corners span the square on the XZ plane, and the UVs cover the whole
                // texture.
                tyreMarkVertex(buffer, pose, x - TYRE_MARK_HALF_SIZE, y, z - TYRE_MARK_HALF_SIZE, 0.0F, 0.0F, alpha, packedLight);
                tyreMarkVertex(buffer, pose, x - TYRE_MARK_HALF_SIZE, y, z + TYRE_MARK_HALF_SIZE, 0.0F, 1.0F, alpha, packedLight);
                tyreMarkVertex(buffer, pose, x + TYRE_MARK_HALF_SIZE, y, z + TYRE_MARK_HALF_SIZE, 1.0F, 1.0F, alpha, packedLight);
                tyreMarkVertex(buffer, pose, x + TYRE_MARK_HALF_SIZE, y, z - TYRE_MARK_HALF_SIZE, 1.0F, 0.0F, alpha, packedLight);
            }
        }
    }

    private static void tyreMarkVertex(VertexConsumer buffer, Matrix4f pose, float x, float y, float z, float u, float v, int alpha, int packedLight) {
        buffer.addVertex(pose, x, y, z).setColor(255, 255, 255, alpha).setUv(u, v).setOverlay(OverlayTexture.NO_OVERLAY).setLight(packedLight).setNormal(0.0F, 1.0F, 0.0F);
    }

    @Override
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                               boolean isReRender, float partialTick, int packedLight, int packedOverlay, int renderColor) {
        // Stored before super so that renderRecursively, called inside it, reads this pass's
        // light.
        passLight = packedLight;
        super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, renderColor);
    }

    @Override
    public void renderRecursively(PoseStack poseStack, T animatable, GeoBone bone,
                                  RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                                  boolean isReRender, float partialTick, int packedLight, int packedOverlay, int renderColor) {
        String name = bone.getName().toLowerCase(Locale.ROOT);
        // Matches on a lowercase substring, so a bone named "HeadLight_L" counts as a lamp.
        boolean lampBone = name.contains("light") || name.contains("lamp");
        // The engine counts as running whenever there is a controlling passenger, with no other
        // check.
        boolean engineRunning = animatable.getControllingPassenger() != null;
        // FULL_BRIGHT is full block and sky light. Lamps glow only while the vehicle has a
        // controlling passenger. Other bones get the pass's own light, not a lamp parent's.
        int light = lampBone && engineRunning ? LightTexture.FULL_BRIGHT : passLight;
        super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender, partialTick, light, packedOverlay, renderColor);
    }

    @Override
    public void renderFinal(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay, int renderColor) {
        // Example: at 40 health the result is 0, which becomes -1, so no overlay is drawn. At 20
        // health the result is 5, which picks stage 4. At 0 health or below, the min caps the
        // index at 9. Health above 36 gives no overlay.
        int stage = (int) (10.0F - animatable.getHealth() / 40.0F * 10.0F);
        stage = Math.min(10, stage) - 1;
        if (stage >= 0) {
            RenderType damageType = RenderType.crumbling(DESTROY_STAGES[stage]);
            VertexConsumer damageBuffer = new DamageUvVertexConsumer(bufferSource.getBuffer(damageType), damageUvScaleU, damageUvScaleV);
            // Drawn with no hurt overlay and color -1, which has every channel at full.
            reRender(model, poseStack, bufferSource, animatable, damageType, damageBuffer, partialTick, packedLight, OverlayTexture.NO_OVERLAY, -1);
        }

        if (glassTexture != null) {
            RenderType glassType = VehicleRenderTypes.glass(glassTexture);
            VertexConsumer glassBuffer = bufferSource.getBuffer(glassType);
            // The glass pass keeps the pass's own overlay and color, so it tints like the base
            // model.
            reRender(model, poseStack, bufferSource, animatable, glassType, glassBuffer, partialTick, packedLight, packedOverlay, renderColor);
        }

        super.renderFinal(poseStack, animatable, model, bufferSource, buffer, partialTick, packedLight, packedOverlay, renderColor);
    }

    /**
     * Forwards every call to the wrapped consumer but scales the primary UV. Each method returns
     * the wrapper, so chained vertex calls keep going through it.
     */
    private static final class DamageUvVertexConsumer implements VertexConsumer {
        private final VertexConsumer delegate;
        private final float scaleU;
        private final float scaleV;

        private DamageUvVertexConsumer(VertexConsumer delegate, float scaleU, float scaleV) {
            this.delegate = delegate;
            this.scaleU = scaleU;
            this.scaleV = scaleV;
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            this.delegate.addVertex(x, y, z);
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            this.delegate.setColor(red, green, blue, alpha);
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            // Example: with scale 16, u 0.5 becomes 8.
            this.delegate.setUv(u * this.scaleU, v * this.scaleV);
            return this;
        }

        @Override
        public VertexConsumer setUv1(int u, int v) {
            this.delegate.setUv1(u, v);
            return this;
        }

        @Override
        public VertexConsumer setUv2(int u, int v) {
            this.delegate.setUv2(u, v);
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            this.delegate.setNormal(x, y, z);
            return this;
        }
    }
}
