// Stand-in for Citadel's TabulaCubeContainer: one cube of a Tabula model (name, rotation point, rotation in degrees, children).
package com.github.alexthe666.citadel.client.model.container;

import java.util.List;

public class TabulaCubeContainer {
    private final String name;
    private final double[] position;
    private final double[] rotation;
    private final List<TabulaCubeContainer> children;

    public TabulaCubeContainer(String name, double[] position, double[] rotation, List<TabulaCubeContainer> children) {
        this.name = name;
        this.position = position;
        this.rotation = rotation;
        this.children = children;
    }

    public String getName() {
        return name;
    }

    public double[] getPosition() {
        return position == null ? new double[3] : position;
    }

    public double[] getRotation() {
        return rotation == null ? new double[3] : rotation;
    }

    public List<TabulaCubeContainer> getChildren() {
        return children == null ? List.of() : children;
    }
}
