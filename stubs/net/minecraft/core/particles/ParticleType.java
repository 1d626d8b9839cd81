// Stand-in for Minecraft's ParticleType: one kind of particle (particles are not drawn here).
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    // Whether the type ignores the particle limit: nothing is drawn here, so it is not kept.
    protected ParticleType(boolean overrideLimiter) {
    }
}
