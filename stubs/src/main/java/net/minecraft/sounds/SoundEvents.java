// Stand-in for Minecraft: the vanilla sounds the mod plays (ids of the less certain ones are assumed).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11699_ = of("block.amethyst_block.chime"); // clock toggle chime (assumed)
    public static final SoundEvent f_11757_ = of("block.beacon.activate"); // rewind pointer (assumed)
    public static final SoundEvent f_11911_ = of("entity.generic.drink"); // GENERIC_DRINK
    public static final SoundEvent f_11912_ = of("entity.generic.eat"); // GENERIC_EAT
    public static final SoundEvent f_12107_ = of("item.lodestone_compass.lock"); // command target set (assumed)
    public static final SoundEvent f_12457_ = of("block.sweet_berry_bush.pick_berries"); // SWEET_BERRY_BUSH_PICK_BERRIES
    public static final SoundEvent f_12512_ = of("entity.tnt.primed"); // TNT_PRIMED

    private static SoundEvent of(String path) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", path));
    }
}
