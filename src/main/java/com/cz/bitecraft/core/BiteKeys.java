package com.cz.bitecraft.core;

/**
 * These are saved NBT key names. Renaming one orphans data already stored on item stacks.
 */
public class BiteKeys {
    // сколько кусков осталось
    public static final String NBT_BITES_LEFT = "BiteCraftBitesLeft";
    // сколько "единиц еды" ещё не выдано из этого стека
    public static final String NBT_UNITS_LEFT = "BiteCraftUnitsLeft";
    // сколько единиц выдаётся за один укус
    public static final String NBT_UNITS_PER_BITE = "BiteCraftUnitsPerBite";
    // остаток округления питательности
    public static final String NBT_NUTRITION_REMAINDER = "BiteCraftNutritionRemainder";
}
