// Stand-in for Minecraft's Attributes: the vanilla attributes the mod sets.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = create("generic.max_health", 20.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = create("generic.movement_speed", 0.7);
    public static final Holder<Attribute> ATTACK_DAMAGE = create("generic.attack_damage", 2.0);
    public static final Holder<Attribute> FOLLOW_RANGE = create("generic.follow_range", 32.0);

    private Attributes() {
    }

    private static Holder<Attribute> create(String name, double defaultValue) {
        // Unregistered direct holders of unranged attributes; Minecraft registers each attribute
        // and clamps its values to a range.
        return Holder.direct(new Attribute("attribute.name." + name, defaultValue));
    }
}
