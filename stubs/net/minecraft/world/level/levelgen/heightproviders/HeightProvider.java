// Stand-in for Minecraft's HeightProvider: a height rule in world-generation data (generation is not run here).
package net.minecraft.world.level.levelgen.heightproviders;

import com.mojang.serialization.Codec;

public abstract class HeightProvider {
    public static final Codec<HeightProvider> CODEC = new Codec<>() {
    };
}
