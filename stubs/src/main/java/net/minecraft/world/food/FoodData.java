// Stand-in of the host (Minecraft): a player's food level (0 to 20) and saturation.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int m_38702_() { return foodLevel; }

    public float m_38722_() { return saturationLevel; }

    public void m_38705_(int foodLevel) { this.foodLevel = foodLevel; }

    public void m_38717_(float saturationLevel) { this.saturationLevel = saturationLevel; }

    /** Adds a food's points: the food level up to 20, saturation by twice nutrition times the modifier, up to the food level. */
    public void m_38707_(int nutrition, float saturationModifier) {
        foodLevel = Math.min(foodLevel + nutrition, 20);
        saturationLevel = Math.min(saturationLevel + nutrition * saturationModifier * 2.0F, foodLevel);
    }
}
