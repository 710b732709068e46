// Stand-in for TLM: base of a prompt context line with a key and a label.
package com.github.tartaricacid.touhoulittlemaid.ai.agent.context;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

public abstract class AbstractMaidContext implements IMaidContext {
    private final String key;
    private final String label;

    protected AbstractMaidContext(String key, String label) {
        this.key = key;
        this.label = label;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public abstract String getValue(EntityMaid maid);
}
