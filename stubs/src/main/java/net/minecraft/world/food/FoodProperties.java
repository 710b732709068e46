// Stand-in for Minecraft: what eating an item gives.
package net.minecraft.world.food;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Holds the builder's food values and supplier-based effects as Forge does, but has no meat flag,
 * which the game's food properties carry.
 */
public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    private final boolean canAlwaysEat;
    private final boolean fastFood;
    private final List<Pair<Supplier<MobEffectInstance>, Float>> effects;

    private FoodProperties(Builder b) {
        this.nutrition = b.nutrition;
        this.saturationModifier = b.saturationModifier;
        this.canAlwaysEat = b.canAlwaysEat;
        this.fastFood = b.fastFood;
        this.effects = List.copyOf(b.effects);
    }

    public int m_38744_() { return nutrition; } // getNutrition

    public float m_38745_() { return saturationModifier; } // getSaturationModifier

    public boolean m_38747_() { return canAlwaysEat; } // canAlwaysEat

    public boolean m_38748_() { return fastFood; } // isFastFood

    // getEffects (effect and chance)
    public List<Pair<MobEffectInstance, Float>> m_38749_() {
        List<Pair<MobEffectInstance, Float>> out = new ArrayList<>();
        for (Pair<Supplier<MobEffectInstance>, Float> e : effects) out.add(Pair.of(e.getFirst().get(), e.getSecond()));
        return out;
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;
        private boolean fastFood;
        private final List<Pair<Supplier<MobEffectInstance>, Float>> effects = new ArrayList<>();

        public Builder m_38760_(int n) { this.nutrition = n; return this; } // nutrition

        public Builder m_38758_(float s) { this.saturationModifier = s; return this; } // saturationMod

        public Builder m_38757_() { this.canAlwaysEat = true; return this; } // alwaysEat

        public Builder m_38766_() { this.fastFood = true; return this; } // fast

        // effect (Forge's supplier form)
        public Builder effect(Supplier<MobEffectInstance> effect, float chance) {
            effects.add(Pair.of(effect, chance));
            return this;
        }

        public FoodProperties m_38767_() { return new FoodProperties(this); } // build
    }
}
