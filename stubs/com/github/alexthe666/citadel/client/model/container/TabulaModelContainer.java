// Stand-in for Citadel's TabulaModelContainer: a Tabula model as read from its file (its cube tree; nothing is drawn, so texture data is not kept).
package com.github.alexthe666.citadel.client.model.container;

import java.util.List;

public class TabulaModelContainer {
    private List<TabulaCubeContainer> cubes;

    public List<TabulaCubeContainer> getCubes() {
        return cubes == null ? List.of() : cubes;
    }
}
