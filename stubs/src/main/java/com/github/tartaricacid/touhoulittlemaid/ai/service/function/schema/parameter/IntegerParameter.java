// Stand-in for TLM: an integer node of a tool's argument schema.
package com.github.tartaricacid.touhoulittlemaid.ai.service.function.schema.parameter;

public class IntegerParameter extends Parameter {
    private Integer minimum;
    private Integer maximum;

    protected IntegerParameter() {
        super("integer");
    }

    // empty integer schema
    public static IntegerParameter create() {
        return new IntegerParameter();
    }

    // sets the description
    public IntegerParameter setDescription(String description) {
        this.description = description;
        return this;
    }

    // sets the minimum
    public IntegerParameter setMinimum(int minimum) {
        this.minimum = minimum;
        return this;
    }

    // sets the maximum
    public IntegerParameter setMaximum(int maximum) {
        this.maximum = maximum;
        return this;
    }
}
