// Stand-in for TLM: AI chat section of TLM's config (values are set by GeneralConfig.init).
package com.github.tartaricacid.touhoulittlemaid.config.subconfig;

import net.minecraftforge.common.ForgeConfigSpec;

public final class AIConfig {
    // whether the LLM chat is on
    public static ForgeConfigSpec.BooleanValue LLM_ENABLED;

    private AIConfig() {
    }

    // defines the section
    public static void init(ForgeConfigSpec.Builder builder) {
        builder.push("ai");
        LLM_ENABLED = builder.define("llm_enabled", true);
        builder.pop();
    }
}
