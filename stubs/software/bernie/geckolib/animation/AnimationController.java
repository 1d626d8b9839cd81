// Stand-in for GeckoLib's AnimationController: asks its state handler each frame which animation plays (nothing plays it here).
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> stateHandler;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> stateHandler) {
        this.name = name;
        this.stateHandler = stateHandler;
    }

    public String getName() {
        return name;
    }

    /** Nothing reads back which animation plays, so it is not kept. */
    public void setAnimation(RawAnimation animation) {
    }

    public void forceAnimationReset() {
    }

    /** One animation frame: the handler picks the animation. */
    public PlayState process(AnimationState<T> state) {
        return stateHandler.handle(state.withController(this));
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
