// Stand-in for TLM: one node of a tool's JSON argument schema.
package com.github.tartaricacid.touhoulittlemaid.ai.service.function.schema.parameter;

public abstract class Parameter {
    private final String type;
    protected String description = "";

    protected Parameter(String type) {
        this.type = type;
    }
}
