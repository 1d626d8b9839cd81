/*
 * Defines a client-side venom droplet and the provider the particle engine calls to spawn it. The
 * provider keeps the sprite set of the registered type and hands it to each new particle. That
 * particle keeps the exact speeds it was spawned with, is pulled down by full gravity, and is
 * tinted green. It picks one sprite from the set when it is created.
 */
package net.gallavo.jurassicreborn.common.util.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A drop of venom: green, and it falls.
 */
public class VenomParticle extends TextureSheetParticle {
    protected VenomParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        // The given speeds are kept as they are, without the base class's random spread.
        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;
        // A gravity of 1.0 makes the particle's tick subtract the full per-tick gravity step from
        // yd, so the drop accelerates downward.
        this.gravity = 1.0F;
        // nextInt(10) gives 0 to 9, so each drop lasts 20 to 29 ticks, about one to one and a half
        // seconds.
        this.lifetime = 20 + random.nextInt(10);
        // The RGB factors multiply the sprite's colours, giving a green tint.
        setColor(0.45F, 0.8F, 0.2F);
        // One random sprite is chosen now; the particle does not animate through the set over its
        // life.
        pickSprite(sprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        // The opaque sheet draws without alpha blending.
        return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
    }

    /**
     * There is one provider per registered type, and it shares a single sprite set across every
     * particle it creates.
     */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new VenomParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        }
    }
}
