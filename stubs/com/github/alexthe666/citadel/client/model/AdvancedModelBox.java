// Stand-in for Citadel's AdvancedModelBox: a named model part with its rotation angles, rotation point and default pose.
package com.github.alexthe666.citadel.client.model;

/**
 * This stub keeps only pose data, with no cubes, texture or render call, unlike Citadel's class,
 * which adds boxes and draws them.
 */
public class AdvancedModelBox {
    public final String boxName;
    public float rotateAngleX, rotateAngleY, rotateAngleZ;
    public float rotationPointX, rotationPointY, rotationPointZ;
    public float defaultRotationX, defaultRotationY, defaultRotationZ;
    public float defaultPositionX, defaultPositionY, defaultPositionZ;

    public AdvancedModelBox(AdvancedEntityModel<?> model, String name) {
        this.boxName = name;
        model.boxes.add(this);
    }

    public void setRotationPoint(float x, float y, float z) {
        rotationPointX = x;
        rotationPointY = y;
        rotationPointZ = z;
    }

    public void updateDefaultPose() {
        defaultRotationX = rotateAngleX;
        defaultRotationY = rotateAngleY;
        defaultRotationZ = rotateAngleZ;
        defaultPositionX = rotationPointX;
        defaultPositionY = rotationPointY;
        defaultPositionZ = rotationPointZ;
    }

    public void resetToDefaultPose() {
        rotateAngleX = defaultRotationX;
        rotateAngleY = defaultRotationY;
        rotateAngleZ = defaultRotationZ;
        rotationPointX = defaultPositionX;
        rotationPointY = defaultPositionY;
        rotationPointZ = defaultPositionZ;
    }
}
