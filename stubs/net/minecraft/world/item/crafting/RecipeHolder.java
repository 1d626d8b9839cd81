// Stand-in for Minecraft's RecipeHolder: a loaded recipe with its id; sent as the id, its serializer's id and the
// recipe through that serializer's stream codec.
package net.minecraft.world.item.crafting;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public record RecipeHolder<T extends Recipe<?>>(ResourceLocation id, T value) {
    @SuppressWarnings("unchecked")
    public static final StreamCodec<RegistryFriendlyByteBuf, RecipeHolder<?>> STREAM_CODEC = StreamCodec.of((buffer, holder) -> {
        RecipeSerializer<?> serializer = holder.value().getSerializer();
        buffer.writeResourceLocation(holder.id());
        buffer.writeResourceLocation(BuiltInRegistries.RECIPE_SERIALIZER.getKey(serializer));
        ((StreamCodec<RegistryFriendlyByteBuf, Recipe<?>>) serializer.streamCodec()).encode(buffer, holder.value());
    }, buffer -> {
        ResourceLocation id = buffer.readResourceLocation();
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(buffer.readResourceLocation());
        return new RecipeHolder<>(id, serializer.streamCodec().decode(buffer));
    });
}
