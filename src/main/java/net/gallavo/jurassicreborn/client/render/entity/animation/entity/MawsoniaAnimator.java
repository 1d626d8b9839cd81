/*
 * Declares the animator for the Mawsonia entity on the shared EntityAnimator base. Its
 * performAnimations override has an empty body, so this class moves no model cube, whatever
 * arguments it receives.
 */
package net.gallavo.jurassicreborn.client.render.entity.animation.entity;

import net.gallavo.jurassicreborn.client.model.AnimatableModel;
import net.gallavo.jurassicreborn.client.render.entity.animation.EntityAnimator;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntities.MawsoniaEntity;

public class MawsoniaAnimator extends EntityAnimator<MawsoniaEntity> {
    @Override
    protected void performAnimations(AnimatableModel model, MawsoniaEntity entity, float limbSwing, float limbSwingAmount, float ticks, float rotationYaw, float rotationPitch, float scale) {
    }
}
