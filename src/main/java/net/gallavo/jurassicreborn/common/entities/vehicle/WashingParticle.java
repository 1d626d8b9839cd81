/*
 * Client-side particle that moves with exactly the velocity it was spawned with, falls under
 * gravity, is tinted light blue and disappears after a short random lifetime. The nested Provider
 * holds the sprite set it is given and builds one particle per spawn request, handing that set to
 * the constructor, which picks one sprite from it.
 */
package net.gallavo.jurassicreborn.common.entities.vehicle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A water droplet thrown up by a wheel.
 */
public class WashingParticle extends TextureSheetParticle {
    protected WashingParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        // The given speeds are kept as they are, without the base class's random spread.
        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;
        // The base particle tick lowers yd by 0.04 times gravity each tick, so 0.8 takes 0.032 off
        // the vertical speed per tick.
        this.gravity = 0.8F;
        // nextInt(8) yields 0 to 7, so each droplet lives 10 to 17 ticks.
        this.lifetime = 10 + random.nextInt(8);
        // These factors multiply the sprite's colours, which shifts a white texture toward pale
        // blue.
        setColor(0.6F, 0.75F, 1.0F);
        pickSprite(sprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        // Opaque sheet: the sprite is drawn without alpha blending, in the batch with other opaque
        // sheet particles.
        return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new WashingParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        }
    }
}
