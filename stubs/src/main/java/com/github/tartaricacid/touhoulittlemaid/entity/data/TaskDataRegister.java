// Stand-in for TLM: registry of per-maid task data keys.
package com.github.tartaricacid.touhoulittlemaid.entity.data;

import com.github.tartaricacid.touhoulittlemaid.api.entity.data.TaskDataKey;
import com.mojang.serialization.Codec;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public final class TaskDataRegister {
    private static final Map<ResourceLocation, TaskDataKey<?>> KEYS = new LinkedHashMap<>();

    // registers a data kind and returns its key
    public <T> TaskDataKey<T> register(ResourceLocation key, Codec<T> codec) {
        TaskDataKey<T> dataKey = new TaskDataKey<>(key, codec);
        KEYS.put(key, dataKey);
        return dataKey;
    }
}
