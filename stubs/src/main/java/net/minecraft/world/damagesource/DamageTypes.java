// Stand-in for Minecraft: keys of the vanilla damage types, and their registration in the world's registry.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;

/**
 * Unlike the game, where damage types and their tags load from data packs, this stub builds twelve
 * types in code, binds the shield-bypassing tag to some itself, and skips any key already in the
 * registry, so running bootstrap again adds nothing.
 */
public interface DamageTypes {
    ResourceKey<DamageType> f_268631_ = key("in_fire"); // IN_FIRE
    ResourceKey<DamageType> f_268468_ = key("on_fire"); // ON_FIRE
    ResourceKey<DamageType> f_268546_ = key("lava"); // LAVA
    ResourceKey<DamageType> f_268612_ = key("in_wall"); // IN_WALL
    ResourceKey<DamageType> f_268722_ = key("drown"); // DROWN
    ResourceKey<DamageType> f_268671_ = key("fall"); // FALL
    ResourceKey<DamageType> f_268724_ = key("out_of_world"); // FELL_OUT_OF_WORLD
    ResourceKey<DamageType> f_286973_ = key("outside_border"); // OUTSIDE_BORDER
    ResourceKey<DamageType> f_268515_ = key("magic"); // MAGIC
    ResourceKey<DamageType> f_268566_ = key("mob_attack"); // MOB_ATTACK
    ResourceKey<DamageType> f_268464_ = key("player_attack"); // PLAYER_ATTACK
    ResourceKey<DamageType> ARROW = key("arrow");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(name));
    }

    // bootstrap: registers the vanilla types not yet in the registry, with the shield-bypassing tag
    static void bootstrap(Registry<DamageType> registry) {
        add(registry, f_268631_, new DamageType("inFire", 0.1F), false);
        add(registry, f_268468_, new DamageType("onFire", 0.0F), true);
        add(registry, f_268546_, new DamageType("lava", 0.1F), false);
        add(registry, f_268612_, new DamageType("inWall", 0.0F), true);
        add(registry, f_268722_, new DamageType("drown", 0.0F), true);
        add(registry, f_268671_, new DamageType("fall", 0.0F), true);
        add(registry, f_268724_, new DamageType("outOfWorld", 0.0F), true);
        add(registry, f_286973_, new DamageType("outsideBorder", 0.0F), true);
        add(registry, f_268515_, new DamageType("magic", 0.0F), true);
        add(registry, f_268566_, new DamageType("mob", 0.1F), false);
        add(registry, f_268464_, new DamageType("player", 0.1F), false);
        add(registry, ARROW, new DamageType("arrow", 0.1F), false);
    }

    private static void add(Registry<DamageType> registry, ResourceKey<DamageType> key, DamageType type, boolean bypassesShield) {
        if (!registry.m_7804_(key.m_135782_())) {
            registry.register(key.m_135782_(), type);
            if (bypassesShield) {
                registry.bindTag(DamageTypeTags.f_276146_, type);
            }
        }
    }
}
