// Stand-in for Minecraft's LiquidSettings: whether placed structure pieces take on the water around them.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;

public enum LiquidSettings {
    APPLY_WATERLOGGING;

    public static final Codec<LiquidSettings> CODEC = new Codec<>() {
    };
}
