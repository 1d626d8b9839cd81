// Stand-in for Minecraft's FlowingFluid: a fluid with source and flowing forms (nothing flows here, so its one state
// is the source).
package net.minecraft.world.level.material;

public class FlowingFluid extends Fluid {
    public FluidState getSource(boolean falling) {
        return defaultFluidState();
    }
}
