// Stand-in for Minecraft's FluidTags: the vanilla fluid tags the mod reads, holding the stand-in fluids.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidTags {
    private static final Map<TagKey<Fluid>, Predicate<Fluid>> MEMBERS = new HashMap<>();

    /**
     * Minecraft's water tag also holds flowing water, and its lava tag holds both lava fluids;
     * here lava is empty.
     */
    public static final TagKey<Fluid> WATER = create("water", f -> f == Fluids.WATER);
    public static final TagKey<Fluid> LAVA = create("lava", f -> false);

    private FluidTags() {
    }

    private static TagKey<Fluid> create(String name, Predicate<Fluid> members) {
        TagKey<Fluid> tag = TagKey.create(Registries.FLUID, ResourceLocation.withDefaultNamespace(name));
        MEMBERS.put(tag, members);
        return tag;
    }

    /** The tag's contents, as FluidState.is(tag) reads them. */
    public static boolean contains(TagKey<Fluid> tag, Fluid fluid) {
        Predicate<Fluid> members = MEMBERS.get(tag);
        return members != null && members.test(fluid);
    }
}
