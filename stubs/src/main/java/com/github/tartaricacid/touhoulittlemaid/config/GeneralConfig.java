// Stand-in for TLM: TLM's common config spec (maid and AI sections); TLM registers it as a COMMON config.
package com.github.tartaricacid.touhoulittlemaid.config;

import com.github.tartaricacid.touhoulittlemaid.config.subconfig.AIConfig;
import com.github.tartaricacid.touhoulittlemaid.config.subconfig.MaidConfig;
import net.minecraftforge.common.ForgeConfigSpec;

public final class GeneralConfig {
    private GeneralConfig() {
    }

    // builds the spec and fills the config values
    public static ForgeConfigSpec init() {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        MaidConfig.init(builder);
        AIConfig.init(builder);
        return builder.build();
    }
}
