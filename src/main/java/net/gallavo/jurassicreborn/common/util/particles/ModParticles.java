/*
 * Registers the mod's simple particle types on one deferred register. Each field is a holder bound
 * when that register fires. Ids take the mod namespace, so the name "dna_storage_gas" becomes the
 * same particle type the registry returns for JurassicReborn.resource("dna_storage_gas"). Clients
 * pair each type with a provider such as VenomParticle.Provider.
 */
package net.gallavo.jurassicreborn.common.util.particles;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.gallavo.jurassicreborn.JurassicReborn;

public class ModParticles {
    /**
     * Entries are added to this register as the static fields below initialise, in declaration
     * order.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(Registries.PARTICLE_TYPE, JurassicReborn.MODID);

    /**
     * get() on these holders works only after the register has fired.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> VENOM = simple("venom");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> HELICOPTER_ENGINE = simple("helicopter_engine");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> HELICOPTER_GROUND = simple("helicopter_ground");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> WASHING_DROPLET = simple("washing_droplet");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MACHINE_BUBBLE = simple("machine_bubble");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FOSSIL_GRINDER_SMOKE = simple("fossil_grinder_smoke");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DNA_STORAGE_GAS = simple("dna_storage_gas");

    /**
     * Every holder is created the same way. Only the registry name differs between types.
     */
    private static DeferredHolder<ParticleType<?>, SimpleParticleType> simple(String name) {
        // The supplier delays construction until registration. The false argument means these
        // particles do not override the client's particle limiter.
        Supplier<SimpleParticleType> factory = () -> new SimpleParticleType(false);
        return PARTICLE_TYPES.register(name, factory);
    }
}
