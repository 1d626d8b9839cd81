package net.gallavo.jurassicreborn.client.render.entity.animation.entity;

import com.github.alexthe666.citadel.client.model.AdvancedModelBox;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.gallavo.jurassicreborn.client.model.AnimatableModel;
import net.gallavo.jurassicreborn.client.render.entity.animation.EntityAnimator;
import net.gallavo.jurassicreborn.common.entities.FlyingDinosaurEntity;

/**
 * The ground gait of a pterosaur walking on its folded wings and legs; each species gives its
 * speed, swing, how still it holds its head, and how much faster and longer its running stride is.
 */
@OnlyIn(Dist.CLIENT)
public abstract class AbstractPterosaurAnimator<T extends FlyingDinosaurEntity> extends EntityAnimator<T> {
    // Above this swing amount the walk becomes a run.
    private static final float RUNNING_SWING = 0.6F;

    protected abstract float groundSpeed();

    protected abstract float groundDegree();

    /** 0 lets the head bob with the body, 1 holds it still. */
    protected abstract float groundHeadStability();

    protected abstract float runningCadenceMultiplier();

    protected abstract float runningStrideMultiplier();

    @Override
    protected void performAnimations(AnimatableModel model, T entity, float limbSwing, float limbSwingAmount, float ticks, float rotationYaw, float rotationPitch, float scale) {
        AdvancedModelBox body = model.getCube("Body");
        AdvancedModelBox head = model.getCube("Head");
        model.faceTarget(rotationYaw, rotationPitch, 1.0F, head);
        if (!entity.isTouchingGround()) {
            return;
        }
        boolean running = limbSwingAmount > RUNNING_SWING;
        float speed = groundSpeed() * (running ? runningCadenceMultiplier() : 1.0F);
        float degree = groundDegree() * (running ? runningStrideMultiplier() : 1.0F);
        // Each wing moves with the opposite leg, and the two sides half a stride apart.
        model.chainSwing(new AdvancedModelBox[] {model.getCube("LeftWing"), model.getCube("RightLeg")}, speed, degree, 0, limbSwing, limbSwingAmount);
        model.chainSwing(new AdvancedModelBox[] {model.getCube("RightWing"), model.getCube("LeftLeg")}, speed, -degree, 0, limbSwing, limbSwingAmount);
        float bodyRest = body.rotationPointY;
        model.bob(body, speed * 2.0F, degree, true, limbSwing, limbSwingAmount);
        head.rotationPointY -= (body.rotationPointY - bodyRest) * groundHeadStability();
    }
}
