// Stand-in for Minecraft's Ingredient: accepts the stacks of one item; read from JSON as {"item": "<id>"}, and sent as
// the item's id.
package net.minecraft.world.item.crafting;

import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Codec<Ingredient> CODEC_NONEMPTY = new Codec<>() {
        @Override
        public Ingredient decodeJson(JsonElement json) {
            // Only the single-object "item" form is read; a "tag" key or a JSON array of choices,
            // both of which Minecraft accepts, fails here.
            ResourceLocation id = ResourceLocation.parse(json.getAsJsonObject().get("item").getAsString());
            Item item = BuiltInRegistries.ITEM.get(id);
            if (item == null) {
                throw new IllegalArgumentException("Unknown item " + id);
            }
            return new Ingredient(item);
        }
    };

    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buffer, ingredient) -> buffer.writeResourceLocation(BuiltInRegistries.ITEM.getKey(ingredient.item)),
            buffer -> new Ingredient(BuiltInRegistries.ITEM.get(buffer.readResourceLocation())));

    private final Item item;

    private Ingredient(Item item) {
        this.item = item;
    }

    @Override
    public boolean test(ItemStack stack) {
        return !stack.isEmpty() && stack.is(item);
    }
}
