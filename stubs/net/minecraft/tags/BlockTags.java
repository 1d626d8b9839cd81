// Stand-in for Minecraft's BlockTags: the vanilla block tags the mod reads, holding the stand-in blocks a data pack would put in them.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockTags {
    private static final Map<TagKey<Block>, Predicate<Block>> MEMBERS = new HashMap<>();

    public static final TagKey<Block> FENCES = create("fences", b -> b == Blocks.OAK_FENCE);
    public static final TagKey<Block> WALLS = create("walls", b -> false);
    public static final TagKey<Block> FIRE = create("fire", b -> false);
    public static final TagKey<Block> WOODEN_DOORS = create("wooden_doors", b -> b == Blocks.OAK_DOOR);
    public static final TagKey<Block> WOODEN_TRAPDOORS = create("wooden_trapdoors", b -> false);

    private BlockTags() {
    }

    private static TagKey<Block> create(String name, Predicate<Block> members) {
        TagKey<Block> tag = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
        MEMBERS.put(tag, members);
        return tag;
    }

    /** The tag's contents, as BlockState.is(tag) reads them. */
    public static boolean contains(TagKey<Block> tag, Block block) {
        Predicate<Block> members = MEMBERS.get(tag);
        return members != null && members.test(block);
    }
}
