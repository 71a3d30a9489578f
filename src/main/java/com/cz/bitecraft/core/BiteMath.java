package com.cz.bitecraft.core;

public class BiteMath {
    /**
     * Разбивает total на parts почти равных частей, добавляя остаток по одному по очереди.
     */
    public static int[] splitNutrition(int total, int parts) {
        // Example: total 10 and parts 4 give 3, 3, 2, 2. A parts of 0 gives an empty array.
        int[] out = new int[parts];
        if (parts <= 0) return out;
        int base = total / parts;
        int rem = total % parts;
        for (int i = 0; i < parts; i++) {
            out[i] = base + (i < rem ? 1 : 0);
        }
        return out;
    }
}
