package net.gallavo.jurassicreborn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.loading.StandInLoader;
import net.gallavo.jurassicreborn.client.sounds.SoundHandler;
import net.gallavo.jurassicreborn.common.util.particles.ModParticles;

class ModLoadTest {
    @Test
    void loaderStartsTheModAndFillsItsRegistries() {
        StandInLoader host = StandInLoader.get();

        assertEquals("jurassicreborn", host.mods.get(0).getModId());
        assertSame(SoundHandler.MACHINE_BEEP, BuiltInRegistries.SOUND_EVENT.get(JurassicReborn.resource("machine_beep")));
        assertSame(ModParticles.DNA_STORAGE_GAS.get(), BuiltInRegistries.PARTICLE_TYPE.get(JurassicReborn.resource("dna_storage_gas")));

        int before = host.server().getTickCount();
        host.tick(3);
        assertEquals(before + 3, host.server().getTickCount());
    }
}
