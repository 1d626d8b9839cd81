// Stand-in for Minecraft's Fluid: one kind of fluid, known by its registry id.
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState defaultState = new FluidState(this);

    public FluidState defaultFluidState() {
        return defaultState;
    }

    public int getTickDelay(net.minecraft.world.level.LevelReader level) {
        return 5;
    }
}
