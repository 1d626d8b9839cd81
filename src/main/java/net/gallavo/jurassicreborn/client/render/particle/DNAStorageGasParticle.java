/*
 * Defines a near-white, half-transparent gas puff that starts at the speed it is given, sinks very
 * slightly, loses speed fast, passes through blocks and shows one random sprite frame. Provider
 * makes one puff per spawn using the SpriteSet it was built with.
 */
package net.gallavo.jurassicreborn.client.render.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Cold gas out of the opened DNA storage: white, slowing, barely falling.
 */
public class DNAStorageGasParticle extends TextureSheetParticle {
    protected DNAStorageGasParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        // The given speeds are kept as they are, without the base class's random spread.
        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;
        // The downward pull is 0.04 × 0.02 = 0.0008 per tick, so the puff hardly falls.
        this.gravity = 0.02F;
        // A friction of 0.92 per tick leaves about an eighth of the start speed after 25 ticks.
        this.friction = 0.92F;
        // Without physics the particle skips block collision, so puffs spawned inside or next to a
        // block are not stopped by it.
        this.hasPhysics = false;
        this.lifetime = 25 + random.nextInt(15);
        setColor(0.92F, 0.96F, 1.0F);
        setAlpha(0.5F);
        scale(3.0F);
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
            return new DNAStorageGasParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        }
    }
}
