// Stand-in for Minecraft's FluidState: the fluid a block holds, if any.
package net.minecraft.world.level.material;

public final class FluidState {
    private final Fluid type;

    public FluidState(Fluid type) {
        this.type = type;
    }

    public Fluid getType() {
        return type;
    }

    public boolean is(net.minecraft.tags.TagKey<Fluid> tag) {
        return net.minecraft.tags.FluidTags.contains(tag, type);
    }

    /** A full block under the same fluid, else a source's 8/9 of a block. */
    public float getHeight(net.minecraft.world.level.BlockGetter level, net.minecraft.core.BlockPos pos) {
        return isEmpty() ? 0.0F : level.getFluidState(pos.above()).getType() == type ? 1.0F : 8.0F / 9.0F;
    }

    public boolean isEmpty() {
        return type == Fluids.EMPTY;
    }
}
