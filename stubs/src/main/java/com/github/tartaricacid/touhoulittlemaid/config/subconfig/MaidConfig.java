// Stand-in for TLM: maid section of TLM's config (values are set by GeneralConfig.init).
package com.github.tartaricacid.touhoulittlemaid.config.subconfig;

import net.minecraftforge.common.ForgeConfigSpec;

public final class MaidConfig {
    // wander radius when no home is set
    public static ForgeConfigSpec.IntValue MAID_NON_HOME_RANGE;
    // bow search range
    public static ForgeConfigSpec.IntValue BOW_RANGE;
    // crossbow search range
    public static ForgeConfigSpec.IntValue CROSS_BOW_RANGE;
    // trident search range
    public static ForgeConfigSpec.IntValue TRIDENT_RANGE;
    // danmaku search range
    public static ForgeConfigSpec.IntValue DANMAKU_RANGE;
    // gun long-range search distance
    public static ForgeConfigSpec.IntValue MAID_GUN_LONG_DISTANCE;

    private MaidConfig() {
    }

    // defines the section
    public static void init(ForgeConfigSpec.Builder builder) {
        builder.push("maid");
        MAID_NON_HOME_RANGE = builder.defineInRange("maid_non_home_range", 8, 3, 32);
        BOW_RANGE = builder.defineInRange("bow_range", 24, 8, 64);
        CROSS_BOW_RANGE = builder.defineInRange("cross_bow_range", 24, 8, 64);
        TRIDENT_RANGE = builder.defineInRange("trident_range", 12, 8, 64);
        DANMAKU_RANGE = builder.defineInRange("danmaku_range", 8, 8, 64);
        MAID_GUN_LONG_DISTANCE = builder.defineInRange("maid_gun_long_distance", 64, 16, 256);
        builder.pop();
    }
}
