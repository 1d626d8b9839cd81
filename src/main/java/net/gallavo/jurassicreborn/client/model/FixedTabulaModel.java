package net.gallavo.jurassicreborn.client.model;

import com.github.alexthe666.citadel.client.model.AdvancedModelBox;
import com.github.alexthe666.citadel.client.model.TabulaModel;
import com.github.alexthe666.citadel.client.model.container.TabulaModelContainer;

/**
 * A Tabula model without an entity or animator, posed by hand (e.g. by block renderers).
 */
public class FixedTabulaModel extends TabulaModel {
    public FixedTabulaModel(TabulaModelContainer container) {
        super(container);
    }

    public AdvancedModelBox getCubeByName(String name) {
        return getCube(name);
    }
}
