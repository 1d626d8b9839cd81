package net.gallavo.jurassicreborn.client.model;

import com.github.alexthe666.citadel.client.model.ITabulaModelAnimator;
import com.github.alexthe666.citadel.client.model.TabulaModel;
import com.github.alexthe666.citadel.client.model.container.TabulaModelContainer;

import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;

/**
 * A dinosaur's Tabula model, posed each frame by its species' animator.
 */
public class AnimatableModel<T extends DinosaurEntity> extends TabulaModel<T> {
    public AnimatableModel(TabulaModelContainer container, ITabulaModelAnimator<T> animator) {
        super(container, animator);
    }
}
