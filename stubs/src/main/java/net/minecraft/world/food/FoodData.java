// Stand-in for Minecraft: a player's hunger (food level and saturation).
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int m_38702_() { return foodLevel; } // getFoodLevel

    public void m_38705_(int level) { this.foodLevel = level; } // setFoodLevel

    public float m_38722_() { return saturationLevel; } // getSaturationLevel

    public boolean m_38721_() { return foodLevel < 20; } // needsFood

    // eat(nutrition, saturationModifier)
    public void m_38707_(int nutrition, float saturationModifier) {
        foodLevel = Math.min(nutrition + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + nutrition * saturationModifier * 2.0F, foodLevel);
    }
}
