// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent BOAT_PADDLE_WATER = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("entity.boat.paddle_water"));
    public static final SoundEvent MINECART_RIDING = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("entity.minecart.riding"));
}
