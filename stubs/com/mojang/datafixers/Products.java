// Stand-in for DataFixerUpper's Products: the field groups that RecordCodecBuilder.Instance.group returns.
package com.mojang.datafixers;

import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.datafixers.util.Function11;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public interface Products {
    record P1<O, T1>(RecordCodecBuilder<O, T1> t1) {
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function<T1, O> function) {
            // The codec built here has no decodeJson, so decoding throws
            // UnsupportedOperationException; DataFixerUpper's apply builds a codec that decodes
            // and encodes the record.
            return RecordCodecBuilder.of(null, new com.mojang.serialization.MapCodec<>() {
            });
        }
    }

    record P2<O, T1, T2>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, BiFunction<T1, T2, O> function) {
            return RecordCodecBuilder.of(null, new com.mojang.serialization.MapCodec<>() {
                @Override
                public O decodeJson(com.google.gson.JsonObject json) {
                    return function.apply(t1.decodeJson(json), t2.decodeJson(json));
                }
            });
        }
    }

    record P11<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11>(
            RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3,
            RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6,
            RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8, RecordCodecBuilder<O, T9> t9,
            RecordCodecBuilder<O, T10> t10, RecordCodecBuilder<O, T11> t11) {
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance,
                Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, O> function) {
            // As with P1, decoding this codec throws.
            return RecordCodecBuilder.of(null, new com.mojang.serialization.MapCodec<>() {
            });
        }
    }
}
