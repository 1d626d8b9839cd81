// Stand-in for Citadel's AdvancedEntityModel: an entity model of AdvancedModelBoxes with the procedural motion helpers animators call.
package com.github.alexthe666.citadel.client.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.client.model.EntityModel;

public abstract class AdvancedEntityModel<T extends Entity> extends EntityModel<T> {
    final List<AdvancedModelBox> boxes = new ArrayList<>();

    public void updateDefaultPose() {
        boxes.forEach(AdvancedModelBox::updateDefaultPose);
    }

    public void resetToDefaultPose() {
        boxes.forEach(AdvancedModelBox::resetToDefaultPose);
    }

    /** Moves the box up and down with a sine of f; a bouncing box only ever rises. */
    public void bob(AdvancedModelBox box, float speed, float degree, boolean bounce, float f, float f1) {
        float move = (float) Math.sin(f * speed) * f1 * degree;
        box.rotationPointY += bounce ? -Math.abs(move) : move;
    }

    /** A wave along the chain about X: each box lags its predecessor by rootOffset spread over the chain. */
    public void chainWave(AdvancedModelBox[] boxes, float speed, float degree, double rootOffset, float swing, float swingAmount) {
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].rotateAngleX += chainAngle(boxes.length, i, speed, degree, rootOffset, swing, swingAmount);
        }
    }

    /** As chainWave, about Y. */
    public void chainSwing(AdvancedModelBox[] boxes, float speed, float degree, double rootOffset, float swing, float swingAmount) {
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].rotateAngleY += chainAngle(boxes.length, i, speed, degree, rootOffset, swing, swingAmount);
        }
    }

    private static float chainAngle(int count, int index, float speed, float degree, double rootOffset, float swing, float swingAmount) {
        double offset = rootOffset * Math.PI / (2 * count);
        return (float) (Math.cos(swing * speed + offset * index) * swingAmount * degree);
    }

    /** Turns the boxes toward the look direction (degrees), sharing it out over the boxes and the divisor. */
    public void faceTarget(float yaw, float pitch, float rotationDivisor, AdvancedModelBox... boxes) {
        float share = rotationDivisor * boxes.length;
        for (AdvancedModelBox box : boxes) {
            box.rotateAngleY += (float) Math.toRadians(yaw) / share;
            box.rotateAngleX += (float) Math.toRadians(pitch) / share;
        }
    }
}
