/*
 * Supplies the maid's creative-command status text as an agent context value keyed
 * creative_command_status, delegating each getValue call to CreativeCommandService.status.
 */
package com.telrinor.maid_survival.ai;

import com.github.tartaricacid.touhoulittlemaid.ai.agent.context.AbstractMaidContext;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

public final class CreativeCommandContext extends AbstractMaidContext {
    public static final String CATEGORY = "maid_survival_creative";

    public CreativeCommandContext() {
        super("creative_command_status", "Creative command status");
    }

    @Override
    public String getValue(EntityMaid maid) {
        return CreativeCommandService.status(maid);
    }
}
