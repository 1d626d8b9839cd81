// Stand-in for Minecraft's DimensionPadding: how far a jigsaw structure keeps from the world's bottom and top.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.Codec;

public record DimensionPadding(int bottom, int top) {
    public static final Codec<DimensionPadding> CODEC = new Codec<>() {
    };
}
