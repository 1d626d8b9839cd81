// Stand-in for GeckoLib's GeoBone: a named model part with its pose (rotation, position, scale, pivot) and visibility.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

public class GeoBone {
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private float rotX, rotY, rotZ;
    private float posX, posY, posZ;
    private float scaleX = 1, scaleY = 1, scaleZ = 1;
    private float pivotX, pivotY, pivotZ;
    private boolean hidden;

    public GeoBone(GeoBone parent, String name) {
        this.name = name;
        // Here a bone joins its parent's children when it is made; in GeckoLib the constructor
        // does not, and the model baker adds each child to its parent.
        if (parent != null) {
            parent.children.add(this);
        }
    }

    public String getName() {
        return name;
    }

    public List<GeoBone> getChildBones() {
        return children;
    }

    public float getRotX() {
        return rotX;
    }

    public float getRotY() {
        return rotY;
    }

    public float getRotZ() {
        return rotZ;
    }

    public void setRotX(float rotX) {
        this.rotX = rotX;
    }

    public void setRotY(float rotY) {
        this.rotY = rotY;
    }

    public void setRotZ(float rotZ) {
        this.rotZ = rotZ;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public float getPosZ() {
        return posZ;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getScaleZ() {
        return scaleZ;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getPivotZ() {
        return pivotZ;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** Nothing here asks a bone for its matrices, so none is tracked and the setters keep nothing. */
    public boolean isTrackingMatrices() {
        return false;
    }

    public void setModelSpaceMatrix(Matrix4f matrix) {
    }

    public void setLocalSpaceMatrix(Matrix4f matrix) {
    }

    public void setWorldSpaceMatrix(Matrix4f matrix) {
    }
}
