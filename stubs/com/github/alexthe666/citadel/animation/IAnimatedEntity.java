// Stand-in for Citadel's IAnimatedEntity: an entity that plays one of its Animations at a time, with its tick in that
// animation.
package com.github.alexthe666.citadel.animation;

public interface IAnimatedEntity {
    Animation NO_ANIMATION = Animation.create(0);

    Animation getAnimation();

    void setAnimation(Animation animation);

    int getAnimationTick();

    void setAnimationTick(int tick);

    Animation[] getAnimations();
}
