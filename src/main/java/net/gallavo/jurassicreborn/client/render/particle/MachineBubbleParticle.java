/*
 * Defines a pale blue, mostly opaque bubble particle that moves in a straight line at exactly its
 * spawn speed, through blocks, for a short random time, showing one random sprite frame. Provider
 * builds one bubble per spawn with its registered SpriteSet.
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
 * A bubble in a machine's liquid: it drifts as it was sent, without gravity.
 */
public class MachineBubbleParticle extends TextureSheetParticle {
    protected MachineBubbleParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        // The given speeds are kept as they are, without the base class's random spread.
        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;
        // No gravity and a friction of 1 keep the speed unchanged, so a bubble sent up at 0.02 per
        // tick rises about 0.32 to 0.46 blocks in its 16 to 23 tick life.
        this.gravity = 0.0F;
        this.friction = 1.0F;
        // Block collision is skipped, so blocks along its path do not stop the bubble.
        this.hasPhysics = false;
        this.lifetime = 16 + random.nextInt(8);
        setColor(0.8F, 0.9F, 1.0F);
        setAlpha(0.8F);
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
            return new MachineBubbleParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        }
    }
}
