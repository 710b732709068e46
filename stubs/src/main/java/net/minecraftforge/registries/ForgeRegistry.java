// Stand-in for Forge: the Forge view of a vanilla registry; entries added here go into that registry.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceLocation, ForgeRegistry<?>> BY_NAME = new LinkedHashMap<>();
    private final Registry<V> vanilla;
    private final Map<ResourceLocation, V> added = new LinkedHashMap<>();

    private ForgeRegistry(Registry<V> vanilla) {
        this.vanilla = vanilla;
    }

    // The Forge view of this vanilla registry.
    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> of(Registry<V> vanilla) {
        return (ForgeRegistry<V>) BY_NAME.computeIfAbsent(vanilla.m_123023_().m_135782_(), n -> new ForgeRegistry<>(vanilla));
    }

    // The registry with this key; a fresh vanilla registry backs it when none was made yet.
    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> named(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) BY_NAME.computeIfAbsent(key.m_135782_(), n -> new ForgeRegistry<>(new Registry<V>(key, null)));
    }

    // Every registry made so far, in creation order (the host fires a RegisterEvent for each).
    public static synchronized List<ForgeRegistry<?>> all() {
        return new ArrayList<>(BY_NAME.values());
    }

    public Registry<V> getVanillaRegistry() {
        return vanilla;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return vanilla.m_123023_().m_135782_();
    }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        vanilla.register(key, value);
        added.put(key, value);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return vanilla.m_7981_(value);
    }

    @Override
    public V getValue(ResourceLocation key) {
        return vanilla.m_7745_(key);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return vanilla.m_7804_(key);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return vanilla.m_6566_();
    }

    // The entries added through Forge (mod content), in registration order.
    public synchronized Map<ResourceLocation, V> getRegisteredEntries() {
        return new LinkedHashMap<>(added);
    }
}
