// Stand-in for GeckoLib's RawAnimation: an ordered list of named animation stages, each played once or looped; nothing plays
// them here, so the stages are not kept.
package software.bernie.geckolib.animation;

public final class RawAnimation {
    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animationName) {
        return this;
    }

    public RawAnimation thenLoop(String animationName) {
        return this;
    }
}
