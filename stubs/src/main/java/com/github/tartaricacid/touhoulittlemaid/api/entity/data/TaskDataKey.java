// Stand-in for TLM: key of one kind of per-maid task data, with its codec.
package com.github.tartaricacid.touhoulittlemaid.api.entity.data;

import com.mojang.serialization.Codec;
import net.minecraft.resources.ResourceLocation;

public final class TaskDataKey<T> {
    private final ResourceLocation key;
    private final Codec<T> codec;

    public TaskDataKey(ResourceLocation key, Codec<T> codec) {
        this.key = key;
        this.codec = codec;
    }

    // id of the data
    public ResourceLocation getKey() {
        return key;
    }

    // codec that saves the data
    public Codec<T> getCodec() {
        return codec;
    }
}
