// Stand-in for Minecraft: one attribute of one entity: a base value plus modifiers by UUID.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.m_22082_();
    }

    // getBaseValue
    public double m_22115_() {
        return baseValue;
    }

    // setBaseValue
    public void m_22100_(double value) {
        baseValue = value;
    }

    // getModifier
    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    // addTransientModifier; a UUID already applied is refused as in the game
    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public void addTransientModifier(AttributeModifier modifier) {
        m_22118_(modifier);
    }

    // removeModifier
    public void m_22120_(UUID id) {
        modifiers.remove(id);
    }

    public void removeModifier(UUID id) {
        m_22120_(id);
    }

    // getValue: base plus additions, times (1 + base multipliers), times each (1 + total multiplier), clamped
    public double m_22135_() {
        double value = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) {
                value += m.m_22218_();
            }
        }
        double result = value;
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) {
                result += value * m.m_22218_();
            }
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) {
                result *= 1.0D + m.m_22218_();
            }
        }
        return attribute.m_6740_(result);
    }
}
