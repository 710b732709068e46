// Stand-in for TLM: a string node of a tool's argument schema.
package com.github.tartaricacid.touhoulittlemaid.ai.service.function.schema.parameter;

public class StringParameter extends Parameter {
    private int minLength = -1;
    private int maxLength = -1;

    protected StringParameter() {
        super("string");
    }

    // empty string schema
    public static StringParameter create() {
        return new StringParameter();
    }

    // sets the description
    public StringParameter setDescription(String description) {
        this.description = description;
        return this;
    }

    // sets the maximum length
    public StringParameter setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    // sets the minimum and maximum length
    public StringParameter setRange(int minLength, int maxLength) {
        this.minLength = minLength;
        this.maxLength = maxLength;
        return this;
    }
}
