// Stand-in for Minecraft: access to the built-in and the world's data registries by key (data: plains biome, villages, damage types registered by their owners).
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;

public class RegistryAccess {
    // the single world registry set of the stand-in (built-in plus data registries)
    public static final RegistryAccess STANDIN = new RegistryAccess();

    private final Map<ResourceLocation, Registry<?>> registries = new LinkedHashMap<>();

    public RegistryAccess() {
        add(BuiltInRegistries.f_257033_);
        add(BuiltInRegistries.f_256975_);
        add(BuiltInRegistries.f_256780_);
        add(BuiltInRegistries.f_256974_);
        // Only the plains biome is registered, where Minecraft's biome registry holds every
        // vanilla biome, so getting any other id gives null.
        Registry<Biome> biomes = new Registry<>(Registries.f_256952_, null);
        biomes.register(new ResourceLocation("plains"), new Biome());
        add(biomes);
        Registry<Structure> structures = new Registry<>(Registries.f_256944_, null);
        for (String v : new String[]{"village_plains", "village_desert", "village_savanna", "village_snowy", "village_taiga"}) {
            structures.bindTag(StructureTags.f_215889_, structures.register(new ResourceLocation(v), new Structure()).m_203334_());
        }
        add(structures);
        // The damage type registry starts empty, unlike Minecraft's, which holds the vanilla
        // damage types.
        add(new Registry<DamageType>(Registries.f_268580_, null));
    }

    private void add(Registry<?> registry) {
        registries.put(registry.m_123023_().m_135782_(), registry);
    }

    // registry
    @SuppressWarnings("unchecked")
    public <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) {
        return Optional.ofNullable((Registry<E>) registries.get(key.m_135782_()));
    }

    // registryOrThrow
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.m_135782_()));
    }
}
