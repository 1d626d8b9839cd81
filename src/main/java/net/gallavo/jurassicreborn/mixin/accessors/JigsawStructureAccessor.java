/*
 * Exposes ten private fields of JigsawStructure through getters that Mixin generates, so mod code
 * can read an existing jigsaw structure's settings. These include its start pool and jigsaw name,
 * depth and distance limits, start height, heightmap projection, pool aliases, padding and liquid
 * handling. The jurassicreborn$ prefix keeps the generated methods apart from names on the target
 * class.
 */
package net.gallavo.jurassicreborn.mixin.accessors;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasBinding;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(JigsawStructure.class)
public interface JigsawStructureAccessor {
    /**
     * Each getter returns the field's current value on the structure instance it is called on, and
     * nothing is validated here.
     */
    @Accessor("startPool")
    Holder<StructureTemplatePool> jurassicreborn$getStartPool();

    @Accessor("startJigsawName")
    Optional<ResourceLocation> jurassicreborn$getStartJigsawName();

    @Accessor("maxDepth")
    int jurassicreborn$getMaxDepth();

    @Accessor("startHeight")
    HeightProvider jurassicreborn$getStartHeight();

    @Accessor("useExpansionHack")
    boolean jurassicreborn$getUseExpansionHack();

    @Accessor("projectStartToHeightmap")
    Optional<Heightmap.Types> jurassicreborn$getProjectStartToHeightmap();

    @Accessor("maxDistanceFromCenter")
    int jurassicreborn$getMaxDistanceFromCenter();

    /**
     * The list returned here is the structure's own field value.
     */
    @Accessor("poolAliases")
    List<PoolAliasBinding> jurassicreborn$getPoolAliases();

    @Accessor("dimensionPadding")
    DimensionPadding jurassicreborn$getDimensionPadding();

    @Accessor("liquidSettings")
    LiquidSettings jurassicreborn$getLiquidSettings();
}
