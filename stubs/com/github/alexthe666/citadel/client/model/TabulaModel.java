// Stand-in for Citadel's TabulaModel: builds named boxes from a Tabula model's cube tree and lets an animator pose them;
// not generic, so it poses any entity.
package com.github.alexthe666.citadel.client.model;

import java.util.HashMap;
import java.util.Map;

import com.github.alexthe666.citadel.client.model.container.TabulaCubeContainer;
import com.github.alexthe666.citadel.client.model.container.TabulaModelContainer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.entity.Entity;

@SuppressWarnings({"rawtypes", "unchecked"})
public class TabulaModel extends AdvancedEntityModel {
    private final Map<String, AdvancedModelBox> cubes = new HashMap<>();
    private final ITabulaModelAnimator animator;

    public TabulaModel(TabulaModelContainer container) {
        this(container, null);
    }

    public TabulaModel(TabulaModelContainer container, ITabulaModelAnimator animator) {
        this.animator = animator;
        for (TabulaCubeContainer cube : container.getCubes()) {
            build(cube);
        }
        updateDefaultPose();
    }

    // Only the name, rotation point and rotation of each cube are used here, while Citadel's
    // TabulaModel also builds each cube's geometry from its data.
    private void build(TabulaCubeContainer cube) {
        AdvancedModelBox box = new AdvancedModelBox(this, cube.getName());
        double[] position = cube.getPosition();
        double[] rotation = cube.getRotation();
        box.setRotationPoint((float) position[0], (float) position[1], (float) position[2]);
        box.rotateAngleX = (float) Math.toRadians(rotation[0]);
        box.rotateAngleY = (float) Math.toRadians(rotation[1]);
        box.rotateAngleZ = (float) Math.toRadians(rotation[2]);
        cubes.put(box.boxName, box);
        for (TabulaCubeContainer child : cube.getChildren()) {
            build(child);
        }
    }

    public AdvancedModelBox getCube(String name) {
        return cubes.get(name);
    }

    @Override
    public void setupAnim(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        resetToDefaultPose();
        if (animator != null) {
            animator.setRotationAngles(this, entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, 1.0F);
        }
    }

    /** Nothing is drawn. */
    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
    }
}
