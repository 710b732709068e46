// Stand-in for Minecraft: a registry of values by id (insertion order, int ids, tags).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<T> byInt = new ArrayList<>();

    // defaultId: the entry get/getKey fall back to (like a defaulted registry), or null
    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    // adds an entry (stand-in registration)
    @SuppressWarnings("unchecked")
    public Holder.Reference<T> register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
        Holder.Reference<T> ref = new Holder.Reference<>(ResourceKey.m_135785_((ResourceKey<? extends Registry<T>>) key, id), value);
        byId.put(id, ref);
        byValue.put(value, ref);
        byInt.add(value);
        return ref;
    }

    // binds the given values to a tag (stand-in tag data)
    @SafeVarargs
    public final void bindTag(TagKey<T> tag, T... values) {
        for (T v : values) {
            Holder.Reference<T> ref = byValue.get(v);
            if (ref != null) ref.tags.add(tag);
        }
    }

    // the holder of a registered value, or null
    public Holder.Reference<T> holderOf(T value) {
        return byValue.get(value);
    }

    // key
    public ResourceKey<? extends Registry<T>> m_123023_() {
        return key;
    }

    // getKey
    public ResourceLocation m_7981_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref.m_205785_().m_135782_() : defaultId;
    }

    // get
    public T m_7745_(ResourceLocation id) {
        Holder.Reference<T> ref = id == null ? null : byId.get(id);
        if (ref == null && defaultId != null) ref = byId.get(defaultId);
        return ref == null ? null : ref.m_203334_();
    }

    // containsKey
    public boolean m_7804_(ResourceLocation id) {
        return byId.containsKey(id);
    }

    // keySet
    public Set<ResourceLocation> m_6566_() {
        return new LinkedHashSet<>(byId.keySet());
    }

    // registryKeySet
    public Set<ResourceKey<T>> m_214010_() {
        Set<ResourceKey<T>> out = new LinkedHashSet<>();
        byId.values().forEach(r -> out.add(r.m_205785_()));
        return out;
    }

    // getResourceKey
    public Optional<ResourceKey<T>> m_7854_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? Optional.empty() : Optional.of(ref.m_205785_());
    }

    // getHolderOrThrow
    public Holder.Reference<T> m_246971_(ResourceKey<T> k) {
        Holder.Reference<T> ref = byId.get(k.m_135782_());
        if (ref == null) throw new IllegalStateException("Missing key in " + key.m_135782_() + ": " + k.m_135782_());
        return ref;
    }

    // getId: the int id of a value, -1 when absent
    public int m_7447_(T value) {
        return byInt.indexOf(value);
    }
}
