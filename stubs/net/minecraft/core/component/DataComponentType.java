// Stand-in for Minecraft's DataComponentType: the key of one typed value carried by an ItemStack.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.network.codec.StreamCodec;

public class DataComponentType<T> {
    private final Codec<T> codec;
    private final boolean persistent;

    private DataComponentType(Codec<T> codec, boolean persistent) {
        this.codec = codec;
        this.persistent = persistent;
    }

    /** Only persistent components are written when a stack is saved. */
    public boolean isTransient() {
        return !persistent;
    }

    public Codec<T> codec() {
        return codec;
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    public static class Builder<T> {
        private Codec<T> codec;
        private boolean persistent;

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            this.persistent = true;
            return this;
        }

        public Builder<T> networkSynchronized(StreamCodec<? super net.minecraft.network.RegistryFriendlyByteBuf, T> streamCodec) {
            return this;
        }

        public DataComponentType<T> build() {
            return new DataComponentType<>(codec, persistent);
        }
    }
}
