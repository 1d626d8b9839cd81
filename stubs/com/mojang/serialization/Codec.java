// Stand-in for DataFixerUpper's Codec: typed codec handles for the mod's declarations; the only engine behind them decodes
// the JSON data files the host reads (decodeJson).
package com.mojang.serialization;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public interface Codec<A> {
    Codec<String> STRING = new Codec<>() {
        @Override
        public String decodeJson(JsonElement json) {
            return json.getAsString();
        }
    };
    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public Boolean decodeJson(JsonElement json) {
            return json.getAsBoolean();
        }
    };
    Codec<Integer> INT = new Codec<>() {
        @Override
        public Integer decodeJson(JsonElement json) {
            return json.getAsInt();
        }
    };

    default A decodeJson(JsonElement json) {
        throw new UnsupportedOperationException("This stand-in codec does not decode JSON");
    }

    /**
     * min and max are ignored and decoding throws, unlike DataFixerUpper's intRange, which rejects
     * integers outside the range.
     */
    static Codec<Integer> intRange(int min, int max) {
        return new Codec<>() {
        };
    }

    static <E> Codec<List<E>> list(Codec<E> element) {
        return new Codec<>() {
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return new Codec<>() {
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public A decodeJson(JsonObject json) {
                if (!json.has(name)) {
                    // Thrown here, where DataFixerUpper gives an error result with this message.
                    throw new IllegalArgumentException("No key " + name + " in " + json);
                }
                return self.decodeJson(json.get(name));
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>() {
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>() {
        };
    }
}
