// Stand-in for DataFixerUpper's Codec: decodes a value from JSON (gson); only the codecs this mod names.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

@FunctionalInterface
public interface Codec<A> {
    DataResult<A> parse(JsonOps ops, JsonElement input);

    Codec<String> STRING = (ops, j) -> j instanceof JsonPrimitive p && p.isString()
            ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + j);
    Codec<Float> FLOAT = (ops, j) -> j instanceof JsonPrimitive p && p.isNumber()
            ? DataResult.success(p.getAsFloat()) : DataResult.error(() -> "Not a number: " + j);
    Codec<Boolean> BOOL = (ops, j) -> j instanceof JsonPrimitive p && p.isBoolean()
            ? DataResult.success(p.getAsBoolean()) : DataResult.error(() -> "Not a boolean: " + j);

    static <A> Codec<A> unit(Supplier<A> value) {
        return (ops, j) -> DataResult.success(value.get());
    }

    default MapCodec<A> fieldOf(String name) {
        return obj -> obj.has(name) ? parse(JsonOps.INSTANCE, obj.get(name))
                : DataResult.error(() -> "No key " + name + " in " + obj);
    }

    /**
     * A present but malformed field gives an error here; in 1.20.1 the library returns the default
     * instead.
     */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return obj -> obj.has(name) ? parse(JsonOps.INSTANCE, obj.get(name)) : DataResult.success(defaultValue);
    }

    default Codec<List<A>> listOf() {
        return (ops, j) -> {
            if (!(j instanceof JsonArray arr)) return DataResult.error(() -> "Not a list: " + j);
            List<A> out = new ArrayList<>();
            for (JsonElement e : arr) {
                DataResult<A> r = parse(ops, e);
                // The first bad element gives an error with no partial list, unlike the library,
                // which keeps a partial result.
                if (r.error().isPresent()) return DataResult.error(() -> r.error().get());
                out.add(r.result().orElse(null));
            }
            return DataResult.success(out);
        };
    }
}
