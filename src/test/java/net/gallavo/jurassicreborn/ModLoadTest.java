/*
 * Smoke test that the loader has started this mod and filled its registries. The test checks that
 * registry lookups return the same objects as the mod's static fields. It then walks every item in
 * the mod namespace to make sure its displayed name contains no untranslated key. Last, it
 * confirms that ticking the server advances the tick counter by exactly the requested amount.
 */
package net.gallavo.jurassicreborn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLoader;
import net.gallavo.jurassicreborn.client.sounds.SoundHandler;
import net.gallavo.jurassicreborn.common.util.particles.ModParticles;

class ModLoadTest {
    @Test
    void loaderStartsTheModAndFillsItsRegistries() {
        StandInLoader host = StandInLoader.get();

        // The first loaded mod is this one.
        assertEquals("jurassicreborn", host.mods.get(0).getModId());
        // Checks identity, not equality. This shows the registry holds the very object in the
        // static field.
        assertSame(SoundHandler.MACHINE_BEEP, BuiltInRegistries.SOUND_EVENT.get(JurassicReborn.resource("machine_beep")));
        assertSame(ModParticles.DNA_STORAGE_GAS.get(), BuiltInRegistries.PARTICLE_TYPE.get(JurassicReborn.resource("dna_storage_gas")));

        // Every item the mod registers shows its English name, not its key.
        JsonObject lang = JsonParser.parseReader(new InputStreamReader(ModLoadTest.class.getResourceAsStream("/assets/jurassicreborn/lang/en_us.json"))).getAsJsonObject();
        // This matches a raw translation key, for example "block.jurassicreborn.cycad", which
        // appears in the display text when no English entry exists.
        Pattern key = Pattern.compile("(item|block)\\.jurassicreborn\\.[\\w/.]+");
        for (Item item : BuiltInRegistries.ITEM) {
            if (BuiltInRegistries.ITEM.getKey(item).getNamespace().equals(JurassicReborn.MODID)) {
                // find() is used instead of matches(), so a key anywhere in a composed name is
                // caught, not only a name that is wholly a key.
                Matcher keys = key.matcher(new ItemStack(item).getHoverName().getString());
                while (keys.find()) {
                    // The key is the failure message, so a failing run names the missing lang
                    // entry.
                    assertTrue(lang.has(keys.group()), keys.group());
                }
            }
        }

        // The tick count is read before and after, so the check holds however many ticks earlier
        // tests have run.
        int before = host.server().getTickCount();
        host.tick(3);
        assertEquals(before + 3, host.server().getTickCount());
    }
}
