// Stand-in for Minecraft's ItemTags: the vanilla item tags the mod reads, holding the stand-in items a data pack would put in them.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class ItemTags {
    private static final Map<TagKey<Item>, Predicate<Item>> MEMBERS = new HashMap<>();

    public static final TagKey<Item> SKULLS = create("skulls", i -> i == Items.SKELETON_SKULL);

    private ItemTags() {
    }

    private static TagKey<Item> create(String name, Predicate<Item> members) {
        TagKey<Item> tag = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name));
        MEMBERS.put(tag, members);
        return tag;
    }

    /** The tag's contents, as ItemStack.is(tag) reads them. */
    public static boolean contains(TagKey<Item> tag, Item item) {
        Predicate<Item> members = MEMBERS.get(tag);
        return members != null && members.test(item);
    }
}
