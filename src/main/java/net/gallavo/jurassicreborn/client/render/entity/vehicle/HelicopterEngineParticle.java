/*
 * Defines a grey, 60% opaque smoke particle that keeps its spawn speed, floats upward, slows each
 * tick and shows one random frame of its sprite set. Provider is the factory the particle engine
 * calls for each spawn, and it passes on the SpriteSet it got at registration.
 */
package net.gallavo.jurassicreborn.client.render.entity.vehicle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Engine exhaust: grey smoke that rises and thins out.
 */
public class HelicopterEngineParticle extends TextureSheetParticle {
    protected HelicopterEngineParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        // The given speeds are kept as they are, without the base class's random spread.
        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;
        // Negative gravity lifts the particle: each tick yd changes by -0.04 × gravity, which here
        // is +0.004.
        this.gravity = -0.1F;
        // Speeds are multiplied by this each tick, so after 30 ticks about 0.29 of the start speed
        // remains.
        this.friction = 0.96F;
        // nextInt(10) gives 0 to 9, so the particle lives 30 to 39 ticks.
        this.lifetime = 30 + random.nextInt(10);
        setColor(0.35F, 0.35F, 0.35F);
        setAlpha(0.6F);
        scale(2.0F);
        pickSprite(sprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new HelicopterEngineParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        }
    }
}
