// Stand-in for Minecraft: a status effect kind: per-tick action and attribute modifiers while active.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();

    public MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    // applyEffectTick: what the effect does on its ticks
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    // isDurationEffectTick: whether this tick applies the effect
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    // getCategory
    public MobEffectCategory m_19483_() {
        return category;
    }

    // getColor
    public int m_19484_() {
        return color;
    }

    // getDescriptionId: "effect.<namespace>.<path>"
    public String m_19481_() {
        ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(this);
        return id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_();
    }

    // addAttributeModifier: a modifier applied while active, its amount per level
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        // The name is taken now, before MobEffects registers the effect, so it reads
        // effect.unregistered; Minecraft passes it as a supplier that is read later.
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), m_19481_(), amount, operation));
        return this;
    }

    // addAttributeModifiers
    public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        attributeModifiers.forEach((attribute, modifier) -> {
            // There is no null check here; Minecraft skips an attribute the map lacks instead of
            // throwing.
            AttributeInstance instance = attributes.m_22146_(attribute);
            instance.m_22120_(modifier.m_22209_());
            instance.m_22118_(new AttributeModifier(modifier.m_22209_(), m_19481_() + " " + amplifier, m_7048_(amplifier, modifier), modifier.m_22217_()));
        });
    }

    // removeAttributeModifiers
    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        attributeModifiers.forEach((attribute, modifier) -> attributes.m_22146_(attribute).m_22120_(modifier.m_22209_()));
    }

    // getAttributeModifierValue: amount times level
    public double m_7048_(int amplifier, AttributeModifier modifier) {
        return modifier.m_22218_() * (amplifier + 1);
    }
}
