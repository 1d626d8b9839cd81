// Stand-in for DataFixerUpper's MapCodec: a codec handle for record fields and block codecs; holds no engine.
package com.mojang.serialization;

import java.util.function.Function;
import java.util.function.Supplier;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public abstract class MapCodec<A> {
    // A codec with no fields that always stands for the supplied value.
    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
        };
    }

    public static <A> MapCodec<A> unit(A value) {
        return unit(() -> value);
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public A decodeJson(JsonObject json) {
        throw new UnsupportedOperationException("This stand-in codec does not decode JSON");
    }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public A decodeJson(JsonElement json) {
                return self.decodeJson(json.getAsJsonObject());
            }
        };
    }
}
