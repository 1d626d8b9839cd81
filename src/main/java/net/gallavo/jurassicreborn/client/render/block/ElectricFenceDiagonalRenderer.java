/*
 * Draws the extra decorations of mk2 electric fences from baked standalone models: danger signs on
 * wires, and toppers, light housings and lenses on top pole blocks. Both entry points read the
 * live block state and stop unless it is the expected block and ElectricFenceDiagonal enables the
 * fence type; they then pick parts by tier. For poles, poleAxisRotation merges straight, sloped
 * and diagonal neighbour connections into one yaw so the parts line up with the fence run. Each
 * part is drawn by renderCenteredModel from the tier folder given by folder, turned about the
 * block's vertical centre line.
 */
package net.gallavo.jurassicreborn.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceDiagonal;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFencePoleBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFencePoleBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceSlope;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceVisual;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceWireBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceWireBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.FenceType;

final class ElectricFenceDiagonalRenderer {

    static void renderWire(ElectricFenceWireBlockEntity be, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // Prefers the state currently in the level at this position, and falls back to the block
        // entity's cached state only when there is no level.
        BlockState state = be.getLevel() != null ? be.getLevel().getBlockState(be.getBlockPos()) : be.getBlockState();
        if (!(state.getBlock() instanceof ElectricFenceWireBlock block)) {
            return;
        }
        FenceType type = block.getType();
        if (!ElectricFenceDiagonal.enabled(type)) {
            return;
        }
        // Only the medium and high tiers draw a sign, and its yaw comes straight from the block
        // entity instead of following the fence axis.
        if ((type == FenceType.MED_MK2 || type == FenceType.HIGH_MK2) && be.hasDangerSign()) {
            renderCenteredModel(state, type, "sign", poseStack, buffer, packedLight, packedOverlay, be.getDangerSignRotationDegrees(), RenderType.cutout());
        }
    }

    static void renderPole(ElectricFencePoleBlockEntity be, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        BlockState state = be.getLevel() != null ? be.getLevel().getBlockState(be.getBlockPos()) : be.getBlockState();
        if (!(state.getBlock() instanceof ElectricFencePoleBlock block)) {
            return;
        }
        FenceType type = block.getType();
        if (!ElectricFenceDiagonal.enabled(type)) {
            return;
        }
        if (type == FenceType.MED_MK2) {
            // The medium tier draws nothing unless the pole is the TOP block and has at least one
            // connection (rotation not null). The block entity's light rotation is added on top of
            // the fence axis.
            Float rotation = poleAxisRotation(be, state, type);
            if (state.getValue(ElectricFencePoleBlock.TOP) && rotation != null) {
                renderMediumPoleDecorAxis(state, type, poseStack, buffer, packedLight, packedOverlay, rotation + be.getLightRotationDegrees());
                renderPoleLights(state, type, poseStack, buffer, packedLight, packedOverlay, rotation + be.getLightRotationDegrees(), true);
            }
        } else if (type == FenceType.LOW_MK2) {
            Float rotation = poleAxisRotation(be, state, type);
            // The low tier falls back to a yaw of 0 when there are no connections, so an isolated
            // top pole still gets its single light.
            float poleRotation = rotation == null ? 0F : rotation;
            if (state.getValue(ElectricFencePoleBlock.TOP)) {
                renderPoleLights(state, type, poseStack, buffer, packedLight, packedOverlay, poleRotation + be.getLightRotationDegrees(), false);
            }
        }
    }

    private static void renderMediumPoleDecorAxis(BlockState state, FenceType type, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay, float rotation) {
        renderCenteredModel(state, type, "pole_topper", poseStack, buffer, packedLight, packedOverlay, rotation, RenderType.cutout());
        // The topper is drawn twice, the second copy turned 180 degrees, so both ends of the fence
        // axis get one.
        renderCenteredModel(state, type, "pole_topper", poseStack, buffer, packedLight, packedOverlay, rotation + 180F, RenderType.cutout());
    }

    private static void renderPoleLights(BlockState state, FenceType type, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay, float rotation, boolean doubleSided) {
        renderLightMount(state, type, poseStack, buffer, packedLight, packedOverlay, rotation);
        if (doubleSided) {
            renderLightMount(state, type, poseStack, buffer, packedLight, packedOverlay, rotation + 180F);
        }
    }

    private static void renderLightMount(BlockState state, FenceType type, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay, float rotation) {
        renderCenteredModel(state, type, "light_housing", poseStack, buffer, packedLight, packedOverlay, rotation, RenderType.cutout());
        // An active lens is drawn at full brightness so it glows whatever the surrounding light;
        // the off lens uses the world light passed in. Both lenses go in the translucent layer.
        if (state.getValue(ElectricFencePoleBlock.ACTIVE)) {
            renderCenteredModel(state, type, "light_lens", poseStack, buffer, LightTexture.FULL_BRIGHT, packedOverlay, rotation, RenderType.translucent());
        } else {
            renderCenteredModel(state, type, "light_lens_off", poseStack, buffer, packedLight, packedOverlay, rotation, RenderType.translucent());
        }
    }

    /**
     * Returns null when there is no level or no connection of any kind. Otherwise it returns
     * degrees in (-90, 90], an axis rather than a heading, because directions 180 degrees apart
     * are folded together.
     */
    private static Float poleAxisRotation(ElectricFencePoleBlockEntity be, BlockState state, FenceType type) {
        if (be.getLevel() == null) {
            return null;
        }
        BlockPos pos = be.getBlockPos();
        boolean northEast = ElectricFenceDiagonal.connectsPart(be.getLevel(), pos, type, 1, -1);
        boolean northWest = ElectricFenceDiagonal.connectsPart(be.getLevel(), pos, type, -1, -1);
        boolean southEast = ElectricFenceDiagonal.connectsPart(be.getLevel(), pos, type, 1, 1);
        boolean southWest = ElectricFenceDiagonal.connectsPart(be.getLevel(), pos, type, -1, 1);
        ElectricFenceDiagonal.SlopeConnections diagonalSlopes = ElectricFenceDiagonal.slopedPartConnections(be.getLevel(), pos, type);
        // A diagonal counts as connected if either a flat or a sloped diagonal part joins it; the
        // cardinal directions below merge sloped connections the same way.
        northEast |= diagonalSlopes.northEast() != 0;
        northWest |= diagonalSlopes.northWest() != 0;
        southEast |= diagonalSlopes.southEast() != 0;
        southWest |= diagonalSlopes.southWest() != 0;
        ElectricFenceSlope.Connections slopeConnections = ElectricFenceSlope.partConnections(be.getLevel(), pos, type);
        boolean east = ElectricFenceVisual.connection(state, ElectricFencePoleBlock.EAST) || slopeConnections.get(Direction.EAST) != 0;
        boolean west = ElectricFenceVisual.connection(state, ElectricFencePoleBlock.WEST) || slopeConnections.get(Direction.WEST) != 0;
        boolean north = ElectricFenceVisual.connection(state, ElectricFencePoleBlock.NORTH) || slopeConnections.get(Direction.NORTH) != 0;
        boolean south = ElectricFenceVisual.connection(state, ElectricFencePoleBlock.SOUTH) || slopeConnections.get(Direction.SOUTH) != 0;

        // x and z sum unit vectors toward each connection, with east as +x and north as -z.
        // axisCos and axisSin sum the cosine and sine of twice each direction's angle, so opposite
        // directions add instead of cancelling: east and west both give +1, and north and south
        // both give -1.
        double x = 0D;
        double z = 0D;
        double axisCos = 0D;
        double axisSin = 0D;
        int count = 0;
        if (east) {
            x += 1D;
            axisCos += 1D;
            count++;
        }
        if (west) {
            x -= 1D;
            axisCos += 1D;
            count++;
        }
        if (north) {
            z -= 1D;
            axisCos -= 1D;
            count++;
        }
        if (south) {
            z += 1D;
            axisCos -= 1D;
            count++;
        }

        // This is cos 45 degrees, the x and z size of a unit vector along a diagonal.
        double diagonal = 0.7071067811865476D;
        if (northEast) {
            x += diagonal;
            z -= diagonal;
            axisSin += 1D;
            count++;
        }
        if (southWest) {
            x -= diagonal;
            z += diagonal;
            axisSin += 1D;
            count++;
        }
        if (northWest) {
            x -= diagonal;
            z -= diagonal;
            axisSin -= 1D;
            count++;
        }
        if (southEast) {
            x += diagonal;
            z += diagonal;
            axisSin -= 1D;
            count++;
        }

        if (count == 0) {
            return null;
        }

        double lengthSquared = x * x + z * z;
        double angle;
        if (lengthSquared > 1.0E-6D) {
            // This measures the angle with north at +90: east alone gives 0, north gives 90, and
            // north plus east gives atan2(1, 1) = 45.
            angle = Math.toDegrees(Math.atan2(-z, x));
        } else if (axisCos * axisCos + axisSin * axisSin > 1.0E-6D) {
            // Opposite connections cancel out, so use the doubled-angle axis average instead
            angle = 0.5D * Math.toDegrees(Math.atan2(axisSin, axisCos));
        } else {
            angle = 0D;
        }
        angle = correctMediumMixedCornerAxis(type, angle, count, east, west, north, south, northEast, northWest, southEast, southWest);
        // Folds the angle into (-90, 90], since a line and its reverse share an axis: west alone
        // gives 180, which becomes 0.
        while (angle > 90D) {
            angle -= 180D;
        }
        while (angle <= -90D) {
            angle += 180D;
        }
        return (float) angle;
    }

    /**
     * This applies only to a medium fence with exactly one cardinal and one diagonal connection,
     * which are always 45 or 135 degrees apart. At 135 the summed vector points into the narrow
     * gap, so 90 is added. For example, east plus north-west gives x = 1 - 0.707 and z = -0.707,
     * an angle near 67.5; delta is 135, so the result is near 157.5, later folded to -22.5.
     */
    private static double correctMediumMixedCornerAxis(FenceType type, double angle, int count, boolean east, boolean west, boolean north, boolean south, boolean northEast, boolean northWest, boolean southEast, boolean southWest) {
        if (type != FenceType.MED_MK2 || count != 2) {
            return angle;
        }
        int cardinalCount = (east ? 1 : 0) + (west ? 1 : 0) + (north ? 1 : 0) + (south ? 1 : 0);
        int diagonalCount = (northEast ? 1 : 0) + (northWest ? 1 : 0) + (southEast ? 1 : 0) + (southWest ? 1 : 0);
        if (cardinalCount != 1 || diagonalCount != 1) {
            return angle;
        }

        double cardinalAngle = east ? 0D : north ? 90D : west ? 180D : -90D;
        double diagonalAngle = northEast ? 45D : northWest ? 135D : southEast ? -45D : -135D;
        // Wraps the difference into (-180, 180]: south-east (-45) against west (180) gives -225,
        // which becomes 135.
        double delta = diagonalAngle - cardinalAngle;
        while (delta > 180D) {
            delta -= 360D;
        }
        while (delta <= -180D) {
            delta += 360D;
        }
        if (Math.abs(delta) > 90D) {
            angle += 90D;
        }
        return angle;
    }

    /**
     * Fetches the standalone model from the tier folder and draws it with a white tint in the
     * given layer. Pushing and popping the pose leaves the caller's pose stack unchanged.
     */
    private static void renderCenteredModel(BlockState state, FenceType type, String modelPath, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay, float rotation, RenderType renderType) {
        BlockRenderDispatcher dispatcher = Minecraft.getInstance().getBlockRenderer();
        VertexConsumer vertices = buffer.getBuffer(renderType);
        var location = JurassicReborn.resource("block/" + folder(type) + "/" + modelPath);
        BakedModel model = Minecraft.getInstance().getModelManager().getModel(ModelResourceLocation.standalone(location));
        poseStack.pushPose();
        // Turns about the vertical line through the block centre by moving there, rotating and
        // moving back; a zero rotation skips all three steps.
        if (rotation != 0F) {
            poseStack.translate(0.5D, 0D, 0.5D);
            poseStack.mulPose(Axis.YP.rotationDegrees(rotation));
            poseStack.translate(-0.5D, 0D, -0.5D);
        }
        dispatcher.getModelRenderer().renderModel(poseStack.last(), vertices, state, model, 1F, 1F, 1F, packedLight, packedOverlay, ModelData.EMPTY, renderType);
        poseStack.popPose();
    }

    private static String folder(FenceType type) {
        return switch (type) {
            case LOW_MK2 -> "low_security_fence_mk2";
            case MED_MK2 -> "med_security_fence_mk2";
            case HIGH_MK2 -> "high_security_fence_mk2";
            default -> "";
        };
    }

    private ElectricFenceDiagonalRenderer() {
    }
}
