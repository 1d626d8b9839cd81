/*
 * Holds the texture location for the cleaning station block, built through the mod's resource
 * helper.
 */
package net.gallavo.jurassicreborn.client.render;

import net.minecraft.resources.ResourceLocation;
import net.gallavo.jurassicreborn.JurassicReborn;

public class ModTextures {

    public static ResourceLocation CLEANING_STATION_TEXTURE =
            JurassicReborn.resource("block/cleaning_station");
}
