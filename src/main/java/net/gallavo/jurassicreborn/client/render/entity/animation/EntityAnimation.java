package net.gallavo.jurassicreborn.client.render.entity.animation;

import com.github.alexthe666.citadel.animation.Animation;

/**
 * The dinosaur animations, each with its length in ticks. Server AI reads these too, so nothing
 * here may be client only.
 */
public enum EntityAnimation {
    IDLE(0),
    EATING(30);

    private final Animation animation;

    EntityAnimation(int duration) {
        this.animation = Animation.create(duration);
    }

    public Animation get() {
        return animation;
    }
}
