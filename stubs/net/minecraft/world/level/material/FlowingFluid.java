// Stand-in for Minecraft's FlowingFluid: a fluid with source and flowing forms (nothing flows here).
package net.minecraft.world.level.material;

public class FlowingFluid extends Fluid {
    private final FluidState source = new FluidState(this, true);

    public FluidState getSource(boolean falling) {
        return source;
    }
}
