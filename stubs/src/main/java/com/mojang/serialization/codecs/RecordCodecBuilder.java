// Stand-in for DataFixerUpper's RecordCodecBuilder: builds an object codec from field codecs (JSON via gson).
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    final Function<O, F> getter;
    final MapCodec<F> decoder;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> decoder) {
        this.getter = getter;
        this.decoder = decoder;
    }

    /**
     * Only decoding is built here; the field getters are stored but never read, whereas the
     * library uses them to encode.
     */
    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).decoder.codec();
    }

    public static final class Instance<O> {
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> a) { return new P1<>(a); }

        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b) {
            return new P2<>(a, b);
        }

        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b,
                                                      RecordCodecBuilder<O, T3> c) {
            return new P3<>(a, b, c);
        }
    }

    @FunctionalInterface
    public interface Function3<A, B, C, R> { R apply(A a, B b, C c); }

    public static final class P1<O, T1> {
        private final RecordCodecBuilder<O, T1> a;

        P1(RecordCodecBuilder<O, T1> a) { this.a = a; }

        public <T2> P2<O, T1, T2> and(RecordCodecBuilder<O, T2> b) { return new P2<>(a, b); }

        public RecordCodecBuilder<O, O> apply(Instance<O> inst, Function<T1, O> f) {
            return new RecordCodecBuilder<>(o -> o, obj -> a.decoder.decode(obj).map(f));
        }
    }

    public static final class P2<O, T1, T2> {
        private final RecordCodecBuilder<O, T1> a;
        private final RecordCodecBuilder<O, T2> b;

        P2(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b) { this.a = a; this.b = b; }

        public <T3> P3<O, T1, T2, T3> and(RecordCodecBuilder<O, T3> c) { return new P3<>(a, b, c); }

        public RecordCodecBuilder<O, O> apply(Instance<O> inst, BiFunction<T1, T2, O> f) {
            // Fields decode in order, and the first error ends decoding with only its message; the
            // library decodes all fields and joins their errors.
            return new RecordCodecBuilder<>(o -> o, obj -> a.decoder.decode(obj)
                    .flatMap(x -> b.decoder.decode(obj).map(y -> f.apply(x, y))));
        }
    }

    public static final class P3<O, T1, T2, T3> {
        private final RecordCodecBuilder<O, T1> a;
        private final RecordCodecBuilder<O, T2> b;
        private final RecordCodecBuilder<O, T3> c;

        P3(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c) {
            this.a = a; this.b = b; this.c = c;
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> inst, Function3<T1, T2, T3, O> f) {
            return new RecordCodecBuilder<>(o -> o, obj -> a.decoder.decode(obj)
                    .flatMap(x -> b.decoder.decode(obj)
                            .flatMap(y -> c.decoder.decode(obj).map(z -> f.apply(x, y, z)))));
        }
    }
}
