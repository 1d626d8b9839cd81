// Stand-in for DataFixerUpper's Codec: typed codec handles for the mod's declarations; no encoding engine behind them.
package com.mojang.serialization;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = new Codec<>() {
    };
    Codec<Boolean> BOOL = new Codec<>() {
    };
    Codec<Integer> INT = new Codec<>() {
    };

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
        return new MapCodec<>() {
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
