// Stand-in for DataFixerUpper: decodes and encodes values of A in any DynamicOps format.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.Optional;

/**
 * Only these members exist here; DataFixerUpper's Codec also has listOf, xmap, comapFlatMap and
 * many more built-in codecs.
 */
public interface Codec<A> {
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    // a required field
    default MapCodec<A> fieldOf(String name) {
        return optionalField(name).flatXmap(name);
    }

    // an optional field as Optional
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return optionalField(name);
    }

    // an optional field with a default; the default is not written
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        MapCodec<Optional<A>> field = optionalField(name);
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, T input) {
                return field.decode(ops, input).map(o -> o.orElse(defaultValue));
            }

            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return field.encode(java.util.Objects.equals(input, defaultValue) ? Optional.empty() : Optional.of(input), ops, prefix);
            }
        };
    }

    private OptionalField<A> optionalField(String name) {
        return new OptionalField<>(this, name);
    }

    final class OptionalField<A> extends MapCodec<Optional<A>> {
        private final Codec<A> codec;
        private final String name;

        OptionalField(Codec<A> codec, String name) {
            this.codec = codec;
            this.name = name;
        }

        @Override
        public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, T input) {
            Optional<T> value = ops.get(input, name).result();
            return value.isEmpty() ? DataResult.success(Optional.empty()) : codec.parse(ops, value.get()).map(Optional::of);
        }

        @Override
        public <T> DataResult<T> encode(Optional<A> input, DynamicOps<T> ops, T prefix) {
            return input.isEmpty() ? DataResult.success(prefix)
                    : codec.encodeStart(ops, input.get()).flatMap(v -> ops.mergeToMap(prefix, ops.createString(name), v));
        }

        MapCodec<A> flatXmap(String name) {
            OptionalField<A> self = this;
            return new MapCodec<>() {
                public <T> DataResult<A> decode(DynamicOps<T> ops, T input) {
                    return self.decode(ops, input).flatMap(o -> o.isPresent() ? DataResult.success(o.get()) : DataResult.error(() -> "No key " + name + " in " + input));
                }

                public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                    return self.encode(Optional.of(input), ops, prefix);
                }
            };
        }
    }

    static <A> Codec<A> primitive(String name, PrimitiveReader<A> reader, PrimitiveWriter<A> writer) {
        return new Codec<>() {
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return reader.read(ops, input).map(a -> Pair.of(a, ops.empty()));
            }

            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                // Ignores prefix and returns the bare value; DataFixerUpper passes it through
                // mergeToPrimitive, which fails unless prefix is empty.
                return DataResult.success(writer.write(ops, input));
            }

            public String toString() {
                return name;
            }
        };
    }

    interface PrimitiveReader<A> {
        <T> DataResult<A> read(DynamicOps<T> ops, T input);
    }

    interface PrimitiveWriter<A> {
        <T> T write(DynamicOps<T> ops, A value);
    }

    Codec<String> STRING = primitive("String", new PrimitiveReader<>() {
        public <T> DataResult<String> read(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }
    }, new PrimitiveWriter<>() {
        public <T> T write(DynamicOps<T> ops, String value) {
            return ops.createString(value);
        }
    });

    Codec<Integer> INT = primitive("Int", new PrimitiveReader<>() {
        public <T> DataResult<Integer> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::intValue);
        }
    }, new PrimitiveWriter<>() {
        public <T> T write(DynamicOps<T> ops, Integer value) {
            return ops.createInt(value);
        }
    });

    Codec<Boolean> BOOL = primitive("Bool", new PrimitiveReader<>() {
        public <T> DataResult<Boolean> read(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }
    }, new PrimitiveWriter<>() {
        public <T> T write(DynamicOps<T> ops, Boolean value) {
            return ops.createBoolean(value);
        }
    });
}
