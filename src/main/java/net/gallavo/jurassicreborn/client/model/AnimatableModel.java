/*
 * Hands the Tabula model data and a dinosaur animator straight to Citadel's TabulaModel, narrowing
 * the animator to dinosaur entities; EntityAnimator casts the model it receives back to this
 * class.
 */
package net.gallavo.jurassicreborn.client.model;

import com.github.alexthe666.citadel.client.model.ITabulaModelAnimator;
import com.github.alexthe666.citadel.client.model.TabulaModel;
import com.github.alexthe666.citadel.client.model.container.TabulaModelContainer;

import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;

/**
 * A dinosaur's Tabula model, posed each frame by its species' animator.
 */
public class AnimatableModel extends TabulaModel {
    public AnimatableModel(TabulaModelContainer container, ITabulaModelAnimator<? extends DinosaurEntity> animator) {
        super(container, animator);
    }
}
