/*
 * Adapts Citadel's per-frame animator callback to the mod's own hook: setRotationAngles casts the
 * model to AnimatableModel and forwards every other argument unchanged to performAnimations, which
 * each species subclass implements. Because of that cast, an animator only works with models built
 * as AnimatableModel, as DinosaurRenderer builds them.
 */
package net.gallavo.jurassicreborn.client.render.entity.animation;

import com.github.alexthe666.citadel.client.model.ITabulaModelAnimator;
import com.github.alexthe666.citadel.client.model.TabulaModel;

import net.gallavo.jurassicreborn.client.model.AnimatableModel;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;

/**
 * Poses a species' model each frame, starting from the model's default pose.
 */
public abstract class EntityAnimator<T extends DinosaurEntity> implements ITabulaModelAnimator<T> {
    @Override
    public void setRotationAngles(TabulaModel model, T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float rotationYaw, float rotationPitch, float scale) {
        performAnimations((AnimatableModel) model, entity, limbSwing, limbSwingAmount, ageInTicks, rotationYaw, rotationPitch, scale);
    }

    protected abstract void performAnimations(AnimatableModel model, T entity, float limbSwing, float limbSwingAmount, float ticks, float rotationYaw, float rotationPitch, float scale);
}
