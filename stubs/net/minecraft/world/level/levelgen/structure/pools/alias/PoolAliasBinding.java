// Stand-in for Minecraft's PoolAliasBinding: a pool alias in jigsaw structure data.
package net.minecraft.world.level.levelgen.structure.pools.alias;

import com.mojang.serialization.Codec;

public interface PoolAliasBinding {
    Codec<PoolAliasBinding> CODEC = new Codec<>() {
    };
}
