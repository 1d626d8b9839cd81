// Stand-in for Minecraft's RegistryAccess: the static registries plus the server's data-driven ones.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistryAccess implements HolderLookup.Provider {
    /** Reaches the static registries only. */
    public static final RegistryAccess EMPTY = new RegistryAccess();

    private final Map<ResourceLocation, Registry<?>> dynamic = new HashMap<>();

    public <T> MappedRegistry<T> addDynamic(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        dynamic.put(key.location(), registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<Registry<T>> registry(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> found = dynamic.get(key.location());
        if (found == null) {
            // Any key not found among the dynamic registries falls back to the static ones, so
            // even EMPTY finds them, which Minecraft's empty access does not.
            found = BuiltInRegistries.REGISTRY.get(key.location());
        }
        return Optional.ofNullable((Registry<T>) found);
    }

    @Override
    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry " + key));
    }
}
