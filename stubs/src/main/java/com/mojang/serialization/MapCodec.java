// Stand-in for DataFixerUpper's MapCodec: decodes fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

@FunctionalInterface
public interface MapCodec<A> {
    DataResult<A> decode(JsonObject input);

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    default Codec<A> codec() {
        // Ignores ops and reads gson JSON directly, unlike DataFixerUpper.
        return (ops, j) -> j instanceof JsonObject o ? decode(o) : DataResult.error(() -> "Not an object: " + j);
    }
}
