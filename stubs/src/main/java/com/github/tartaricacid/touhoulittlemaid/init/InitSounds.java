// Stand-in for TLM: TLM's sound registrations that the mod uses.
package com.github.tartaricacid.touhoulittlemaid.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class InitSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "touhou_little_maid");
    // the maid's idle voice
    public static final RegistryObject<SoundEvent> MAID_IDLE = SOUNDS.register("maid.idle", () -> SoundEvent.m_262824_(new ResourceLocation("touhou_little_maid", "maid.idle")));

    private InitSounds() {
    }
}
