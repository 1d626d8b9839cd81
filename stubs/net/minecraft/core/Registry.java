// Stand-in for Minecraft's Registry: id <-> value lookup for one kind of game object.
package net.minecraft.core;

import java.util.Set;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    ResourceLocation getKey(T value);

    T get(ResourceLocation id);

    default T get(ResourceKey<T> key) {
        return get(key.location());
    }

    boolean containsKey(ResourceLocation id);

    Set<ResourceLocation> keySet();

    /**
     * Each call builds a new set, a snapshot in keySet() order, while Minecraft's MappedRegistry
     * returns a live view that cannot be modified.
     */
    default Set<java.util.Map.Entry<ResourceKey<T>, T>> entrySet() {
        Set<java.util.Map.Entry<ResourceKey<T>, T>> entries = new java.util.LinkedHashSet<>();
        for (ResourceLocation id : keySet()) {
            entries.add(java.util.Map.entry(ResourceKey.create(key(), id), get(id)));
        }
        return entries;
    }

    default Stream<T> stream() {
        return StreamSupport.stream(spliterator(), false);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(ResourceKey.create(registry.key(), id), value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, ResourceLocation.parse(id), value);
    }
}
