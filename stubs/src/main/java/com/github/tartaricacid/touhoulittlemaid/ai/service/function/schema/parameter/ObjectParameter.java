// Stand-in for TLM: an object node of a tool's argument schema with named properties.
package com.github.tartaricacid.touhoulittlemaid.ai.service.function.schema.parameter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ObjectParameter extends Parameter {
    private final Map<String, Parameter> properties = new LinkedHashMap<>();
    private final List<String> required = new ArrayList<>();

    protected ObjectParameter() {
        super("object");
    }

    // empty object schema
    public static ObjectParameter create() {
        return new ObjectParameter();
    }

    // adds a required property
    public ObjectParameter addProperties(String name, Parameter parameter) {
        return addProperties(name, parameter, true);
    }

    // adds a property, required or optional
    public ObjectParameter addProperties(String name, Parameter parameter, boolean isRequired) {
        properties.put(name, parameter);
        required.remove(name);
        if (isRequired) {
            required.add(name);
        }
        return this;
    }
}
