// Stand-in for Minecraft: a change to an attribute value, identified by UUID.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/**
 * Equality is by identity in this stub, while Minecraft's modifiers compare equal by id.
 */
public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    // getId
    public UUID m_22209_() {
        return id;
    }

    // getOperation
    public Operation m_22217_() {
        return operation;
    }

    // getAmount
    public double m_22218_() {
        return amount;
    }

    @Override
    public String toString() {
        return "AttributeModifier{" + amount + ", " + operation + ", " + name + ", " + id + "}";
    }

    public enum Operation {
        ADDITION,
        MULTIPLY_BASE,
        MULTIPLY_TOTAL
    }
}
