package com.cz.bitecraft.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BiteRules {
    // генеральная настройка, если предмет не переопределён
    public int default_bites = 4;

    // порог прерывания поедания
    public float interrupt_threshold = 0.55f;

    // чёрный список: например, торт
    public List<String> blacklist = new ArrayList<>();

    // точечные настройки
    public Map<String, Integer> overrides = new HashMap<>(); // точная кусаемость
    public Map<String, String> leftovers = new HashMap<>();  // кастомные «остатки»

    // список «vanilla food»
    public List<String> vanilla_foods = new ArrayList<>();

    /**
     * Each call builds a new instance, so callers may change it. The blacklist comes from
     * Arrays.asList and is fixed-size, so adding to or removing from it throws.
     */
    public static BiteRules defaultRules() {
        BiteRules r = new BiteRules();
        r.default_bites = 4;
        r.interrupt_threshold = 0.55f;
        r.blacklist = Arrays.asList("minecraft:cake");

        // Примеры разумных остатков:
        r.leftovers.put("minecraft:apple", "bitecraft:apple_core");

        // Примеры кастомных значений (можно расширять):
        r.overrides.put("minecraft:cookie", 2);
        r.overrides.put("minecraft:dried_kelp", 2);
        r.overrides.put("minecraft:sweet_berries", 2);
        r.overrides.put("minecraft:glow_berries", 2);
        r.overrides.put("minecraft:melon_slice", 3);
        r.overrides.put("minecraft:honey_bottle", 3);
        return r;
    }

    /**
     * An override takes precedence over default_bites. The result is never below 1, so a
     * configured 0 or negative value becomes 1.
     */
    public int getMaxBites(String itemId) {
        Integer o = overrides.get(itemId);
        if (o != null) return Math.max(1, o);
        return Math.max(1, default_bites);
    }

    /**
     * A null list, for example one set to null in the JSON, means nothing is blacklisted.
     */
    public boolean isBlacklisted(String itemId) {
        return blacklist != null && blacklist.contains(itemId);
    }

    /** Возвращает null, если остатка нет. */
    public String getLeftover(String itemId) {
        // Guards against the config setting the map to null.
        if (leftovers == null) return null;
        return leftovers.get(itemId);
    }
}
