/*
 * Checks the rules without booting the game: how nutrition is split into bites, how max bites are
 * chosen and clamped, and how null JSON fields are read.
 */
package com.cz.bitecraft;

import static org.junit.jupiter.api.Assertions.*;

import com.cz.bitecraft.config.BiteRules;
import com.cz.bitecraft.core.BiteMath;
import com.google.gson.Gson;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on. */
class RulesTest {
    @Test
    void nutritionIsSplitIntoNearlyEqualPartsTheFirstTakingTheRest() {
        // 10 over 4 is 2 remainder 2, so the first two parts each take one more.
        assertArrayEquals(new int[] {3, 3, 2, 2}, BiteMath.splitNutrition(10, 4));
        assertEquals(0, BiteMath.splitNutrition(10, 0).length);
    }

    @Test
    void maxBitesTakeTheOverrideElseTheDefaultAndNeverGoBelowOne() {
        BiteRules rules = BiteRules.defaultRules();
        assertEquals(2, rules.getMaxBites("minecraft:cookie"));
        assertEquals(4, rules.getMaxBites("minecraft:bread"));
        rules.overrides.put("minecraft:cookie", 0);
        // An override of 0 and a default of -3 both clamp up to 1.
        rules.default_bites = -3;
        assertEquals(1, rules.getMaxBites("minecraft:cookie"));
        assertEquals(1, rules.getMaxBites("minecraft:bread"));
    }

    @Test
    void aNullBlacklistOrLeftoverMapFromTheJsonMeansNone() {
        // Gson sets the explicit nulls on the fields, which the rules read as empty.
        BiteRules rules = new Gson().fromJson("{\"blacklist\": null, \"leftovers\": null}", BiteRules.class);
        assertFalse(rules.isBlacklisted("minecraft:cake"));
        assertNull(rules.getLeftover("minecraft:apple"));
    }
}
