// Stand-in for Citadel's TabulaCubeContainer: one cube of a Tabula model (name, rotation point, rotation in degrees, children).
package com.github.alexthe666.citadel.client.model.container;

import java.util.List;

public class TabulaCubeContainer {
    private String name;
    private double[] position;
    private double[] rotation;
    private List<TabulaCubeContainer> children;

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
