/*
 * Builds a codec that decodes structure definitions into vanilla JigsawStructure objects and
 * encodes them back. Decoding reads the fields one by one through a record codec and ends in the
 * JigsawStructure constructor. Encoding casts an existing structure to a mixin accessor interface
 * and reads each field back through it. The class holds only static members and is never
 * instantiated.
 */
package net.gallavo.jurassicreborn.common.worldgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasBinding;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.gallavo.jurassicreborn.mixin.accessors.JigsawStructureAccessor;

/**
 * Being abstract with only a private constructor, it cannot be instantiated or subclassed from
 * outside; it only hosts the static codec factory.
 */
public abstract class JurassicRebornJigsawStructureCodecs extends Structure {

    /**
     * Needed only because Structure has no no-argument constructor; nothing calls it.
     */
    private JurassicRebornJigsawStructureCodecs(StructureSettings settings) {
        super(settings);
    }

    /**
     * The cast succeeds only when the accessor mixin has been applied to JigsawStructure;
     * otherwise encoding throws ClassCastException.
     */
    private static JigsawStructureAccessor access(JigsawStructure structure) {
        return (JigsawStructureAccessor) structure;
    }

    /**
     * Builds a JigsawStructure codec, reading field values back through the accessor mixin.
     */
    public static MapCodec<JigsawStructure> create() {
        // The order of fields in group must match both the parameter order of the apply lambda and
        // the argument order of the constructor. The range codecs reject out-of-bounds values, so
        // a size of 70 or a max_distance_from_center of 0 fails decoding. A missing optional field
        // decodes to Optional.empty, to an empty alias list, or to the JigsawStructure default
        // padding or liquid settings.
        return RecordCodecBuilder.mapCodec((instance) -> instance.group(settingsCodec(instance),
                        StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter((s) -> access(s).jurassicreborn$getStartPool()),
                        ResourceLocation.CODEC.optionalFieldOf("start_jigsaw_name").forGetter((s) -> access(s).jurassicreborn$getStartJigsawName()),
                        Codec.intRange(0, 64).fieldOf("size").forGetter((s) -> access(s).jurassicreborn$getMaxDepth()),
                        HeightProvider.CODEC.fieldOf("start_height").forGetter((s) -> access(s).jurassicreborn$getStartHeight()),
                        Codec.BOOL.fieldOf("use_expansion_hack").forGetter((s) -> access(s).jurassicreborn$getUseExpansionHack()),
                        Heightmap.Types.CODEC.optionalFieldOf("project_start_to_heightmap").forGetter((s) -> access(s).jurassicreborn$getProjectStartToHeightmap()),
                        Codec.intRange(1, 512).fieldOf("max_distance_from_center").forGetter((s) -> access(s).jurassicreborn$getMaxDistanceFromCenter()),
                        Codec.list(PoolAliasBinding.CODEC).optionalFieldOf("pool_aliases", List.of()).forGetter((s) -> access(s).jurassicreborn$getPoolAliases()),
                        DimensionPadding.CODEC.optionalFieldOf("dimension_padding", JigsawStructure.DEFAULT_DIMENSION_PADDING).forGetter((s) -> access(s).jurassicreborn$getDimensionPadding()),
                        LiquidSettings.CODEC.optionalFieldOf("liquid_settings", JigsawStructure.DEFAULT_LIQUID_SETTINGS).forGetter((s) -> access(s).jurassicreborn$getLiquidSettings()))
                .apply(instance, (settings, startPool, startJigsawName, maxDepth, startHeight, useExpansionHack, projectStartToHeightmap, maxDistanceFromCenter, poolAliases, dimensionPadding, liquidSettings) ->
                        new JigsawStructure(settings, startPool, startJigsawName, maxDepth, startHeight, useExpansionHack, projectStartToHeightmap, maxDistanceFromCenter, poolAliases, dimensionPadding, liquidSettings)));
    }
}
