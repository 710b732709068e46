// Stand-in for TLM: TLM's damage type keys that the mod uses.
package com.github.tartaricacid.touhoulittlemaid.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class InitDamage {
    // danmaku hit that can kill endermen
    public static final ResourceKey<DamageType> DANMAKU_ENDER_KILLER = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("touhou_little_maid", "danmaku_ender_killer"));

    private InitDamage() {
    }
}
