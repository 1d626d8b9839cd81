// Stand-in for GeckoLib's AnimationController: asks its state handler each frame which animation plays and keeps it.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    private RawAnimation currentAnimation;
    private boolean resetPending;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> stateHandler) {
        this.name = name;
        this.stateHandler = stateHandler;
    }

    public String getName() {
        return name;
    }

    /** Starts the animation unless it is already playing; a forced reset restarts it anyway. */
    public void setAnimation(RawAnimation animation) {
        if (animation == null || animation.getAnimationStages().isEmpty()) {
            currentAnimation = null;
        } else if (resetPending || !animation.equals(currentAnimation)) {
            currentAnimation = animation;
        }
        resetPending = false;
    }

    public void forceAnimationReset() {
        resetPending = true;
    }

    /** One animation frame: the handler picks the animation; STOP ends it. */
    public PlayState process(AnimationState<T> state) {
        state.withController(this);
        PlayState result = stateHandler.handle(state);
        if (result == PlayState.STOP) {
            currentAnimation = null;
        }
        return result;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
