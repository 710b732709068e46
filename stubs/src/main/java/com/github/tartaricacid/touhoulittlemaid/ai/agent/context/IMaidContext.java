// Stand-in for TLM: one line of game context put into the AI prompt.
package com.github.tartaricacid.touhoulittlemaid.ai.agent.context;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

public interface IMaidContext {
    // context key
    String getKey();

    // label shown before the value
    String getLabel();

    // current value for the maid
    String getValue(EntityMaid maid);
}
