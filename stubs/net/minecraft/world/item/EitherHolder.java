// Stand-in for Minecraft's EitherHolder: a registry entry given by its key, resolved later.
package net.minecraft.world.item;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public final class EitherHolder<T> {
    private final ResourceKey<T> key;

    public EitherHolder(ResourceKey<T> key) {
        this.key = key;
    }

    public Optional<ResourceKey<T>> key() {
        return Optional.of(key);
    }
}
