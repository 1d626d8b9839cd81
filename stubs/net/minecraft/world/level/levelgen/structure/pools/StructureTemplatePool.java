// Stand-in for Minecraft's StructureTemplatePool: a pool of jigsaw pieces in structure data.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;

public class StructureTemplatePool {
    public static final Codec<Holder<StructureTemplatePool>> CODEC = new Codec<>() {
    };
}
