// Stand-in for Minecraft's Heightmap: only the heightmap kinds, which structure data names.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;

public class Heightmap {
    public enum Types {
        ;

        public static final Codec<Types> CODEC = new Codec<>() {
        };
    }
}
