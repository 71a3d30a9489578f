/*
 * Static bridge between game objects and the loaded rules: item ids become strings for BiteRules
 * lookups, and each stack's bite count is kept under NBT_BITES_LEFT.
 */
package com.cz.bitecraft.core;

import com.cz.bitecraft.config.BiteRulesLoader;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class BiteApi {

    public static int getMaxBites(ResourceLocation itemId) {
        return BiteRulesLoader.get().getMaxBites(itemId.toString());
    }

    public static boolean isBlacklisted(ResourceLocation itemId) {
        return BiteRulesLoader.get().isBlacklisted(itemId.toString());
    }

    public static int getBitesLeft(ItemStack stack, int maxBites) {
        if (stack.m_41783_() != null && stack.m_41783_().m_128441_(BiteKeys.NBT_BITES_LEFT)) {
            // A stored value below 1 reads as 1, and a stack without the key counts as whole.
            return Math.max(1, stack.m_41783_().m_128451_(BiteKeys.NBT_BITES_LEFT));
        }
        return maxBites; // по умолчанию — целый предмет
    }

    public static void setBitesLeft(ItemStack stack, int left) {
        // Clamped so a stack never records zero bites left.
        stack.m_41784_().m_128405_(BiteKeys.NBT_BITES_LEFT, Math.max(1, left));
    }

    public static boolean isPartiallyEaten(ItemStack stack, int maxBites) {
        // With max 4, a stored 3 gives true, while no key gives 4 and so false.
        return getBitesLeft(stack, maxBites) < maxBites;
    }

    public static String getLeftover(ResourceLocation itemId) {
        return BiteRulesLoader.get().getLeftover(itemId.toString());
    }

    public static float getInterruptThreshold() {
        return BiteRulesLoader.get().interrupt_threshold;
    }
}
