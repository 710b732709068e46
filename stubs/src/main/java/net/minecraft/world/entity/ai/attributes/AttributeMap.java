// Stand-in for Minecraft: an entity's attributes; an instance is made at its default value on first use.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    // getInstance
    public AttributeInstance m_22146_(Attribute attribute) {
        return instances.computeIfAbsent(attribute, AttributeInstance::new);
    }

    // getValue
    public double m_22181_(Attribute attribute) {
        return m_22146_(attribute).m_22135_();
    }
}
