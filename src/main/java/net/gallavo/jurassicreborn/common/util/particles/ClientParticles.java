/*
 * Binds a client-side particle provider to each of the mod's particle types when NeoForge fires
 * RegisterParticleProvidersEvent. Each registration pairs a ModParticles type with the provider
 * constructor that builds particles from that type's sprite set.
 */
package net.gallavo.jurassicreborn.common.util.particles;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.gallavo.jurassicreborn.client.render.entity.vehicle.HelicopterEngineParticle;
import net.gallavo.jurassicreborn.client.render.entity.vehicle.HelicopterGroundParticle;
import net.gallavo.jurassicreborn.client.render.particle.DNAStorageGasParticle;
import net.gallavo.jurassicreborn.client.render.particle.FossilGrinderSmokeParticle;
import net.gallavo.jurassicreborn.client.render.particle.MachineBubbleParticle;
import net.gallavo.jurassicreborn.common.entities.vehicle.WashingParticle;

/**
 * The annotation subscribes the static handler on the mod bus automatically, and Dist.CLIENT keeps
 * the class, with its client render imports, from being loaded on a dedicated server.
 */
@EventBusSubscriber(modid = "jurassicreborn", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientParticles {
    /**
     * registerSpriteSet takes a factory that receives the sprite set the game loads from the
     * particle's JSON definition, so these providers get their textures without looking them up.
     */
    @SubscribeEvent
    public static void onRegisterParticles(RegisterParticleProvidersEvent event) {
        // Each provider must be paired with the ParticleType that code spawns.
        event.registerSpriteSet(ModParticles.VENOM.get(), VenomParticle.Provider::new);
        // The order of these calls does not matter; each type needs exactly one provider.
        event.registerSpriteSet(ModParticles.HELICOPTER_ENGINE.get(), HelicopterEngineParticle.Provider::new);
        event.registerSpriteSet(ModParticles.HELICOPTER_GROUND.get(), HelicopterGroundParticle.Provider::new);
        event.registerSpriteSet(ModParticles.WASHING_DROPLET.get(), WashingParticle.Provider::new);
        event.registerSpriteSet(ModParticles.MACHINE_BUBBLE.get(), MachineBubbleParticle.Provider::new);
        event.registerSpriteSet(ModParticles.FOSSIL_GRINDER_SMOKE.get(), FossilGrinderSmokeParticle.Provider::new);
        event.registerSpriteSet(ModParticles.DNA_STORAGE_GAS.get(), DNAStorageGasParticle.Provider::new);
    }
}
