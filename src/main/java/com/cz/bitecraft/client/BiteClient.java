/*
 * Shows partly eaten food on the client. On the mod bus it queues BiteVisuals setup and attaches
 * one shared decorator to every registered item that passes the per-stack check. On the game bus
 * it adds a bites-left tooltip. The tooltip and the decorator both resolve the item's registry id,
 * skip blacklisted ids, read max bites from BiteApi, and read remaining bites or units from the
 * stack's tag. A missing key counts as an untouched stack.
 */
package com.cz.bitecraft.client;

import com.cz.bitecraft.BiteCraft;
import com.cz.bitecraft.client.render.BiteVisuals;
import com.cz.bitecraft.core.BiteApi;
import com.cz.bitecraft.core.BiteKeys;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.IItemDecorator;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public class BiteClient {
    public static void init() {
        // Called on the client only, from the mod constructor
    }

    /** MOD bus client setup */
    @Mod.EventBusSubscriber(modid = BiteCraft.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ModBusEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // enqueueWork defers clientInit to the main thread, after parallel setup has finished.
            event.enqueueWork(BiteVisuals::clientInit);
        }

        @SubscribeEvent
        public static void onRegisterDecorations(RegisterItemDecorationsEvent event) {
            // One decorator instance is shared by all items, and it holds no fields.
            IItemDecorator decorator = new BiteVisualDecorator();

            // Register for every edible item (can take bites)
            for (Item item : BuiltInRegistries.f_257033_) {
                ItemStack probe = new ItemStack(item);
                if (!probe.m_41614_()) continue;
                event.register(item, decorator);
            }
        }
    }

    /** FORGE bus tooltips */
    @Mod.EventBusSubscriber(modid = BiteCraft.MODID, value = Dist.CLIENT)
    public static class ForgeBusEvents {
        @SubscribeEvent
        public static void onTooltip(ItemTooltipEvent event) {
            ItemStack stack = event.getItemStack();
            if (stack.m_41619_() || !stack.m_41614_()) return;

            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
            if (id == null) return;
            if (BiteApi.isBlacklisted(id)) return;

            int max = BiteApi.getMaxBites(id);
            // Without a tag or key the stack counts as untouched, so left equals max and no
            // tooltip line is added.
            int left = (stack.m_41783_() != null && stack.m_41783_().m_128441_(BiteKeys.NBT_BITES_LEFT))
                    ? stack.m_41783_().m_128451_(BiteKeys.NBT_BITES_LEFT) : max;

            // Only show when partially eaten
            if (left < max) {
                event.getToolTip().add(Component.m_237110_("tooltip.bitecraft.bites", left, max));
            }
        }
    }

    /** Inventory overlays: mask + progress bar */
    private static class BiteVisualDecorator implements IItemDecorator {
        /**
         * Draws the bite cutout, then a 13-pixel progress bar along the bottom of the slot, and
         * stops before the bar when the stack is full or unsupported.
         */
        @Override
        public boolean render(GuiGraphics guiGraphics, Font font, ItemStack stack, int x, int y) {
            if (stack.m_41619_() || !stack.m_41614_()) return false;

            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
            if (id == null) return false;
            if (BiteApi.isBlacklisted(id)) return false;

            int maxBites = BiteApi.getMaxBites(id);
            // Items with one bite or fewer get neither a cutout nor a bar.
            if (maxBites <= 1) return false;

            // Cutout sprite
            BiteVisuals.applyBiteCutout(guiGraphics, stack, x, y, id, maxBites);

            // Determine progress ratio (prefer sub-units when present)
            float ratio;
            if (stack.m_41783_() != null && stack.m_41783_().m_128441_(BiteKeys.NBT_UNITS_LEFT)
                    && stack.m_41783_().m_128441_(BiteKeys.NBT_UNITS_PER_BITE)) {
                int unitsLeft = Math.max(0, stack.m_41783_().m_128451_(BiteKeys.NBT_UNITS_LEFT));
                int unitsPerBite = Math.max(1, stack.m_41783_().m_128451_(BiteKeys.NBT_UNITS_PER_BITE));
                int totalUnits = maxBites * unitsPerBite;
                if (totalUnits <= 0) return false;
                ratio = unitsLeft / (float) totalUnits;
                // This is checked after the ratio is computed, so a full stack still gets its
                // cutout call but no bar. For example, maxBites 4 and unitsPerBite 3 give 12
                // units, and 5 units left give a ratio of about 0.417.
                if (unitsLeft >= totalUnits) return false;
            } else {
                int bitesLeft = (stack.m_41783_() != null && stack.m_41783_().m_128441_(BiteKeys.NBT_BITES_LEFT))
                        ? stack.m_41783_().m_128451_(BiteKeys.NBT_BITES_LEFT) : maxBites;
                // The value is clamped to 1..maxBites, so a stored 0 draws as one bite left. For
                // example, 1 of 4 gives a ratio of 0.25.
                bitesLeft = Math.min(maxBites, Math.max(1, bitesLeft));
                if (bitesLeft >= maxBites) return false;
                ratio = bitesLeft / (float) maxBites;
            }

            // 2px bar under the item: black background, white fill
            int barFullW = 13;
            // 13 * 0.25 = 3.25 rounds to 3 fill pixels, and 13 * 0.417 rounds to 5.
            int barW = Math.round(barFullW * ratio);

            int barX = x + 2;          // small inset
            int barY = y + 13;         // last lines of the 16px slot
            int barEndX = barX + barFullW;
            int barEndY = barY + 2;

            // The background is drawn first across the full width, then the fill is drawn on top
            // from the left edge.
            guiGraphics.m_280509_(barX, barY, barEndX, barEndY, 0xFF000000);
            guiGraphics.m_280509_(barX, barY, barX + barW, barEndY, 0xFFFFFFFF);

            // Every path returns false, including after drawing.
            return false;
        }
    }
}
