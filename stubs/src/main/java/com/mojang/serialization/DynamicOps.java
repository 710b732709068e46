// Stand-in for DataFixerUpper: reads and writes values of one serialized format T.
package com.mojang.serialization;

public interface DynamicOps<T> {
    T empty();

    T emptyMap();

    T createString(String value);

    T createInt(int value);

    T createBoolean(boolean value);

    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    // the field of a map; an error when the input is no map or the field is absent
    DataResult<T> get(T input, String key);

    // a map with the entry added
    DataResult<T> mergeToMap(T map, T key, T value);
}
