/*
 * Poses the Crassigyrinus model each frame by stacking procedural motions on named cubes. An idle
 * layer driven by ticks always bobs the body and ripples the body and tail chains. A swimming
 * layer driven by limbSwing is added only above a speed threshold, and its size depends on whether
 * the entity is in a fluid. Living entities also get a small jaw sway, and the tail buffer is
 * applied last.
 */
package net.gallavo.jurassicreborn.client.render.entity.animation.entity;

import com.github.alexthe666.citadel.client.model.AdvancedModelBox;

import net.gallavo.jurassicreborn.client.model.AnimatableModel;
import net.gallavo.jurassicreborn.client.render.entity.animation.EntityAnimator;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntities.CrassigyrinusEntity;

public class CrassigyrinusAnimator extends EntityAnimator<CrassigyrinusEntity> {

    @Override
    protected void performAnimations(AnimatableModel model, CrassigyrinusEntity entity, float limbSwing, float limbSwingAmount, float ticks, float rotationYaw, float rotationPitch, float scale) {
        AdvancedModelBox body1 = model.getCube("Body1");
        AdvancedModelBox frontBody1 = model.getCube("FrontBody1");
        AdvancedModelBox frontBody2 = model.getCube("FrontBody2");
        AdvancedModelBox head = model.getCube("Head");
        AdvancedModelBox jaw = model.getCube("Jaw");
        AdvancedModelBox tail1 = model.getCube("Tail1");
        AdvancedModelBox tail2 = model.getCube("Tail2");
        AdvancedModelBox tail3 = model.getCube("Tail3");
        AdvancedModelBox tail4 = model.getCube("Tail4");
        AdvancedModelBox[] body = new AdvancedModelBox[] {body1, frontBody1, frontBody2, head};
        AdvancedModelBox[] tail = new AdvancedModelBox[] {tail4,tail3,tail2,tail1};

        model.bob(body1, 0.08F, 0.22F, false, ticks, 1.0F);
        model.chainWave(body, 0.08F, 0.025F, -2, ticks, 1.0F);
        model.chainSwing(tail, 0.09F, 0.075F, -2, ticks, 1.0F);
        model.chainWave(tail, 0.08F, 0.02F, -2, ticks, 1.0F);
        // Below 0.08 limbSwingAmount the tail keeps only the idle layer, so slight drift starts no
        // strokes.
        if (limbSwingAmount > 0.08F) {
            // In water or lava the degree is 0.11 and the speed 0.48, so the wave below runs at
            // 0.408 speed and 0.0275 degree. On land the values are 0.045 and 0.34.
            float movementDegree = entity.inWater() || entity.inLava() ? 0.11F : 0.045F;
            float movementSpeed = entity.inWater() || entity.inLava() ? 0.48F : 0.34F;
            model.chainSwing(tail, movementSpeed, movementDegree, -2, limbSwing, limbSwingAmount);
            model.chainWave(tail, movementSpeed * 0.85F, movementDegree * 0.25F, -2, limbSwing, limbSwingAmount);
        }
        if (!entity.isCarcass()) {
            jaw.rotateAngleX += Math.sin(ticks * 0.07F) * 0.01F;
        }
        entity.tailBuffer.applyChainSwingBuffer(tail);
    }
}
