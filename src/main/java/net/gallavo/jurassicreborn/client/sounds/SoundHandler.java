/*
 * Creates each mod sound event once as a static field, collects them in ALL in declaration order,
 * and registers that list when NeoForge fires its registry event. The fields and the registry hold
 * the same instances, so code that plays a field plays the registered sound.
 */
package net.gallavo.jurassicreborn.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.gallavo.jurassicreborn.JurassicReborn;

/**
 * The mod's sounds as plain fields, so common code can play them; registered when the sound registry fills.
 */
public class SoundHandler {
    // Every sound made by create, in order; declared first so it exists when the fields below are made
    private static final List<SoundEvent> ALL = new ArrayList<>();

    /**
     * Each name is a path in the mod's namespace. Adding a sound only needs a new field here,
     * because create also queues it for registration.
     */
    public static final SoundEvent MACHINE_CLICK = create("machine_click");
    public static final SoundEvent MACHINE_CLICK_QUICK = create("machine_click_quick");
    public static final SoundEvent MACHINE_DOUBLE_CLICK = create("machine_double_click");
    public static final SoundEvent MACHINE_BUTTON = create("machine_button");
    public static final SoundEvent MACHINE_BEEP = create("machine_beep");
    public static final SoundEvent MACHINE_SLIDE_GLASS = create("machine_slide_glass");
    public static final SoundEvent MACHINE_SLIDE_METAL = create("machine_slide_metal");
    public static final SoundEvent MACHINE_SLIDE_METAL_2 = create("machine_slide_metal_2");
    public static final SoundEvent MACHINE_LIQUID_SUCK = create("machine_liquid_suck");
    public static final SoundEvent MACHINE_LIQUID_FILL = create("machine_liquid_fill");
    public static final SoundEvent MACHINE_GAS_ESCAPE = create("machine_gas_escape");
    public static final SoundEvent MACHINE_MAG_CLICK_1 = create("machine_mag_click_1");
    public static final SoundEvent MACHINE_MAG_CLICK_2 = create("machine_mag_click_2");
    public static final SoundEvent MACHINE_SPIN_SHORT = create("machine_spin_short");
    public static final SoundEvent MACHINE_WATER_PRESSURE = create("machine_water_pressure");
    public static final SoundEvent FIRE = create("fire");
    public static final SoundEvent EMPTY = create("empty");
    public static final SoundEvent RELOAD = create("reload");
    // The theme record's song (data/jurassicreborn/jukebox_song/theme.json)
    public static final SoundEvent THEME = create("theme");

    private static SoundEvent create(String name) {
        // This is a variable-range event, whose audible distance grows with the volume it is
        // played at.
        SoundEvent sound = SoundEvent.createVariableRangeEvent(JurassicReborn.resource(name));
        ALL.add(sound);
        return sound;
    }

    /**
     * RegisterEvent fires once per registry, and register with the sound key acts only on the
     * sound registry's event. Each supplier returns the instance already held in its field.
     */
    public static void register(RegisterEvent event) {
        for (SoundEvent sound : ALL) {
            event.register(Registries.SOUND_EVENT, sound.getLocation(), () -> sound);
        }
    }
}
