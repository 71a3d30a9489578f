package com.cz.bitecraft.client.render;

import com.cz.bitecraft.BiteCraft;
import com.cz.bitecraft.core.BiteApi;
import com.cz.bitecraft.core.BiteKeys;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side visuals for BiteCraft:
 *  - Bite "mask" overlay that punches transparent holes based on bites eaten
 *  - Edge overlay (highlight + shadow) to make bites read clearly
 *
 * NOTE: This is a visual effect only. The real "bites remaining" are read from the ItemStack's
 * NBT tag (BiteCraftBitesLeft).
 */
public final class BiteVisuals {
    private BiteVisuals() {}

    // Cached dynamic textures and their ids, keyed by shape
    private static final Map<String, DynamicTexture> DYN = new ConcurrentHashMap<>();
    private static final Map<String, ResourceLocation> RL = new ConcurrentHashMap<>();

    public static void clientInit() {
    }

    // Clear dynamic textures on resource reload (safe: they regenerate on demand)
    @Mod.EventBusSubscriber(modid = BiteCraft.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ReloadHook {
        @net.minecraftforge.eventbus.api.SubscribeEvent
        public static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
            event.registerReloadListener(new net.minecraft.server.packs.resources.SimplePreparableReloadListener<Void>() {
                @Override protected Void m_5944_(net.minecraft.server.packs.resources.ResourceManager rm, net.minecraft.util.profiling.ProfilerFiller pf) { return null; }
                @Override protected void m_5787_(Void unused, net.minecraft.server.packs.resources.ResourceManager rm, net.minecraft.util.profiling.ProfilerFiller pf) {
                    // Cached textures are dropped on every resource reload and rebuilt on next
                    // draw.
                    clear();
                }
            });
        }
    }

    public static void clear() {
        for (DynamicTexture t : DYN.values()) {
            // A failing close must not stop the rest being closed or the maps being cleared.
            try { t.close(); } catch (Throwable ignored) {}
        }
        DYN.clear();
        RL.clear();
    }

    /**
     * Applies a visible bite "mask" (holes) + edge overlay.
     *
     * @param itemId optional item id hint (used for deterministic shape); can be null.
     */
    public static void applyBiteCutout(GuiGraphics gg, ItemStack stack, int x, int y, ResourceLocation itemId, int maxBites) {
        if (stack == null || stack.m_41619_()) return;
        if (itemId == null) itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        if (itemId == null) return;
        if (BiteApi.isBlacklisted(itemId)) return;

        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(BiteKeys.NBT_BITES_LEFT)) return;

        int bitesLeft = tag.m_128451_(BiteKeys.NBT_BITES_LEFT);
        bitesLeft = Math.min(maxBites, Math.max(0, bitesLeft));

        // Full bite = no mask
        if (bitesLeft >= maxBites) return;
        // Zero bites left draws nothing, as does a full stack.
        if (bitesLeft <= 0) return;

        int used = maxBites - bitesLeft;

        // Mask: transparent where removed (destination alpha => 0 where SrcA=0)
        ResourceLocation maskRL = getOrCreateMask(itemId, used, maxBites);
        if (maskRL == null) return;
        RenderSystem.enableBlend();
        // With source factor ZERO and dest factor SRC_ALPHA, pixels already drawn keep their
        // colour where the mask is opaque and are multiplied to zero where the mask alpha is 0.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.ZERO, GlStateManager.DestFactor.SRC_ALPHA);
        gg.m_280163_(maskRL, x, y, 0.0F, 0.0F, 16, 16, 16, 16);
        // Blend state is reset at once so later GUI draws are not multiplied by the mask.
        RenderSystem.defaultBlendFunc();

        // Edge: rim around the hole (normal alpha blend)
        ResourceLocation edgeRL = getOrCreateEdge(itemId, used, maxBites);
        if (edgeRL != null) {
            RenderSystem.enableBlend();
            gg.m_280163_(edgeRL, x, y, 0.0F, 0.0F, 16, 16, 16, 16);
            // The edge texture is drawn three times so its partly transparent rim builds up
            // stronger.
            gg.m_280163_(edgeRL, x, y, 0.0F, 0.0F, 16, 16, 16, 16);
            gg.m_280163_(edgeRL, x, y, 0.0F, 0.0F, 16, 16, 16, 16);
            RenderSystem.defaultBlendFunc();
        }
    }

    private static ResourceLocation getOrCreateMask(ResourceLocation itemId, int bitesUsed, int maxBites) {
        return getOrCreateDyn(itemId, bitesUsed, maxBites, true);
    }

    private static ResourceLocation getOrCreateEdge(ResourceLocation itemId, int bitesUsed, int maxBites) {
        return getOrCreateDyn(itemId, bitesUsed, maxBites, false);
    }

    private static ResourceLocation getOrCreateDyn(ResourceLocation itemId, int bitesUsed, int maxBites, boolean isMask) {
        // The key holds kind, item, bites used and max, so each combination is built and
        // registered once and reused until clear().
        String key = (isMask ? "m:" : "e:") + itemId.toString() + ":" + bitesUsed + "/" + maxBites;
        ResourceLocation existing = RL.get(key);
        if (existing != null) return existing;

        // A new 16x16 image with alpha; both generators first fill every pixel, so no earlier
        // contents remain.
        NativeImage img = new NativeImage(16, 16, true);

        if (isMask) {
            generateMask(img, itemId, bitesUsed, maxBites);
        } else {
            generateEdge(img, itemId, bitesUsed, maxBites);
        }

        DynamicTexture dyn = new DynamicTexture(img);
        String path = (isMask ? "dynmask/" : "dynedge/")
                + itemId.m_135827_() + "/"
                + itemId.m_135815_() + "_"
                + bitesUsed + "of" + maxBites;
        ResourceLocation rl = new ResourceLocation(BiteCraft.MODID, path);

        TextureManager tm = Minecraft.m_91087_().m_91097_();
        // Registering under the id lets the GUI blit by ResourceLocation; the texture is kept in
        // DYN so clear() can close it.
        tm.m_118495_(rl, dyn);

        DYN.put(key, dyn);
        RL.put(key, rl);
        return rl;
    }

    /**
     * Mask format: white visible (A=255), transparent holes (A=0).
     * The holes only exist when bitesUsed>0.
     */
    private static void generateMask(NativeImage img, ResourceLocation itemId, int bitesUsed, int maxBites) {
        // Fill visible
        for (int yy = 0; yy < 16; yy++) {
            for (int xx = 0; xx < 16; xx++) img.m_84988_(xx, yy, 0xFFFFFFFF);
        }
        if (maxBites <= 0 || bitesUsed <= 0) return;

        boolean[][] removed = computeRemoved(itemId, bitesUsed, maxBites);

        for (int yy = 0; yy < 16; yy++) {
            for (int xx = 0; xx < 16; xx++) {
                // A hole sets alpha 0, which the ZERO/SRC_ALPHA blend turns into transparency on
                // the item.
                if (removed[xx][yy]) img.m_84988_(xx, yy, 0x00FFFFFF);
            }
        }
    }

    /**
     * Edge format: bright rim with dark shading around the removed region.
     */
    private static void generateEdge(NativeImage img, ResourceLocation itemId, int bitesUsed, int maxBites) {
        // Transparent
        for (int yy = 0; yy < 16; yy++) {
            for (int xx = 0; xx < 16; xx++) img.m_84988_(xx, yy, 0x00000000);
        }
        if (maxBites <= 0 || bitesUsed <= 0) return;

        boolean[][] removed = computeRemoved(itemId, bitesUsed, maxBites);

        // Build a high-contrast "broken" rim: bright highlight + dark shadow
        // The bite edge is generated as a mask, so we derive the rim from the removed map.
        int rim1 = rgba(255, 255, 255, 230); // bright
        int rim2 = rgba(230, 230, 230, 210); // light gray
        int rim3 = rgba(25,  25,  25,  200); // dark
        int rim4 = rgba(0,   0,   0,   140); // shadow

        // Deterministic RNG for jagged rim break
        long seed = -4417276706812531889L;
        // Item, bites used and max seed the generator, so the same stack state always gives the
        // same specks.
        seed ^= itemId.toString().hashCode() * 1609587929392839161L;
        seed ^= bitesUsed * 2870177450012600261L;
        seed ^= maxBites * -7046029254386353131L;
        XorShift64 rng = new XorShift64(seed);

        for (int yy = 0; yy < 16; yy++) {
            for (int xx = 0; xx < 16; xx++) {
                // This pixel is on the rim if it is NOT removed but touches a removed pixel.
                if (!removed[xx][yy] && touchesRemoved(removed, xx, yy)) {
                    // Main rim color
                    img.m_84988_(xx, yy, rim1);

                    // Left/top neighbours darker to make a bite feel "cut in"
                    if (xx > 0 && !removed[xx - 1][yy]) img.m_84988_(xx - 1, yy, rim3);
                    // These neighbour writes may overwrite rim pixels painted earlier in the scan,
                    // so scan order shapes the result.
                    if (yy > 0 && !removed[xx][yy - 1]) img.m_84988_(xx, yy - 1, rim3);

                    // A couple shadow pixels for depth
                    if (xx > 0 && yy > 0 && !removed[xx - 1][yy - 1]) img.m_84988_(xx - 1, yy - 1, rim4);

                    // Patterned highlight pixels to break up the rim
                    if (((xx * 7 + yy * 13 + bitesUsed * 17) & 3) == 0) {
                        img.m_84988_(xx, yy, rgba(255, 255, 255, 245));
                    }
                }
            }
        }

        // Scatter rim-coloured specks around the bite
        int scratchAttempts = 30 + bitesUsed * 16;
        for (int i = 0; i < scratchAttempts; i++) {
            int xx = rng.nextInt(16);
            int yy = rng.nextInt(16);

            // Bias to the upper right side
            if (xx < 8) xx = 8 + rng.nextInt(8);
            // Specks are moved to x 8..15 and y 0..10, where the wedge and corner cut lie.
            if (yy > 10) yy = rng.nextInt(11);

            int col = (i % 7 == 0) ? rim1 : ((i % 3 == 0) ? rim2 : rim3);

            // Only paint removed or rim pixels to avoid painting the whole sprite
            if (removed[xx][yy] || touchesRemoved(removed, xx, yy)) {
                img.m_84988_(xx, yy, col);
            }
        }
    }

    private static void carveCircle(NativeImage img, int cx, int cy, int r) {
        int r2 = r * r;
        for (int y = cy - r; y <= cy + r; y++) {
            for (int x = cx - r; x <= cx + r; x++) {
                if (x < 0 || x >= 16 || y < 0 || y >= 16) continue;
                int dx = x - cx;
                int dy = y - cy;
                if (dx * dx + dy * dy <= r2) img.m_84988_(x, y, 0x00FFFFFF);
            }
        }
    }

    private static boolean touchesRemoved(boolean[][] removed, int x, int y) {
        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                if (dx == 0 && dy == 0) continue;
                int xx = x + dx;
                int yy = y + dy;
                if (xx < 0 || xx >= 16 || yy < 0 || yy >= 16) continue;
                if (removed[xx][yy]) return true;
            }
        }
        return false;
    }

    /**
     * Works on the removed map, unlike the image overload, and tests all 256 cells.
     */
    private static void carveCircle(boolean[][] removed, int cx, int cy, int r) {
        int rr = r * r;
        for (int y = 0; y < 16; y++) {
            int dy = y - cy;
            for (int x = 0; x < 16; x++) {
                int dx = x - cx;
                if (dx * dx + dy * dy <= rr) removed[x][y] = true;
            }
        }
    }

    /**
     * Depends only on item id, bites used and max, so the mask and edge for one state always
     * match.
     */
    private static boolean[][] computeRemoved(ResourceLocation itemId, int bitesUsed, int maxBites) {
        boolean[][] removed = new boolean[16][16];
        if (maxBites <= 0 || bitesUsed <= 0) return removed;

        // Bite progress, clamped to [0,1]
        float pRaw = (float) bitesUsed / Math.max(1, maxBites);
        pRaw = Math.min(1f, Math.max(0f, pRaw));

        // Curve (bigger early bites), plus a small fixed baseline so bite 1 still looks real.
        float p = (float) Math.pow(pRaw, 0.55f);
        p = Math.min(1f, Math.max(0f, p + 0.25f));

        long seed = -7046029254386353131L;
        seed ^= itemId.toString().hashCode() * -4658895280553007687L;
        seed ^= bitesUsed * -7723592293110705685L;
        seed ^= maxBites * -2960836687051489901L;
        XorShift64 rng = new XorShift64(seed);

        // Large diagonal cut (like a real bite) - grows with bitesUsed
        int diagSize = 9 + Math.round(p * 6);
        diagSize = clamp(diagSize, 8, 15);
        // The wedge starts further left as it grows; example: diagSize 13 starts at x 3.
        int diagX = clamp(16 - diagSize, 1, 13);
        int diagY = 9 + Math.round(p * 5);
        diagY = clamp(diagY, 6, 15);

        // First edge starts near the top-right corner (corner biting look)
        int topBite = 2 + Math.round(p * 2);
        topBite = clamp(topBite, 0, 6);

        // A little random wobble so every bite looks different.
        diagX = clamp(diagX + (rng.nextInt(3) - 1), 1, 13);
        diagY = clamp(diagY + (rng.nextInt(3) - 1), 6, 15);
        topBite = clamp(topBite + (rng.nextInt(3) - 1), 0, 6);

        // Remove a big wedge (diagonal slash) from the top right
        for (int x = diagX; x < 16; x++) {
            // t runs 0 to 1 across the wedge, so the cut depth slopes from topBite at its left
            // edge to diagY at x 15.
            float t = (float) (x - diagX) / Math.max(1f, (15f - diagX));
            int yMax = topBite + Math.round(t * (diagY - topBite));
            // Jaggedness
            int jag = rng.nextInt(3) - 1;
            // Even x columns are pushed down one extra pixel on top of the random jag, giving a
            // serrated edge.
            if (((x * 11 + bitesUsed * 7) & 1) == 0) jag += 1;
            yMax = clamp(yMax + jag, 0, 15);
            for (int y = 0; y <= yMax; y++) removed[x][y] = true;
        }

        // Extra rectangular chunks near the cut edge
        int scratch = 4 + rng.nextInt(4);
        for (int i = 0; i < scratch; i++) {
            // Chunks start no further left than the wedge, at x 10..15, and are cut off at the
            // right edge.
            int sx = clamp(10 + rng.nextInt(6), diagX, 15);
            int sy = clamp(1 + rng.nextInt(12), 0, 15);
            int sw = 2 + rng.nextInt(2);
            int sh = 2 + rng.nextInt(2);
            for (int x = sx; x < clamp(sx + sw, 0, 16); x++) {
                for (int y = sy; y < clamp(sy + sh, 0, 16); y++) {
                    removed[x][y] = true;
                }
            }
        }

        // Corner bite (top-right)
        int cornerSize = 3 + Math.round(p * 3);
        // The top-right corner square is always removed, 4 to 7 pixels wide depending on progress.
        for (int y = 0; y <= cornerSize; y++) {
            for (int x = 15 - cornerSize; x < 16; x++) {
                removed[x][y] = true;
            }
        }
        return removed;
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    /**
     * Packs bytes as ABGR, the layout NativeImage pixels are written in here.
     */
    private static int rgba(int r, int g, int b, int a) {
        return
                ((a & 0xFF) << 24) |
                        ((b & 0xFF) << 16) |
                        ((g & 0xFF) << 8)  |
                        (r & 0xFF);
    }

    private static final class XorShift64 {
        private long x;

        XorShift64(long seed) {
            // A zero state would stay zero forever, so it is swapped for a fixed nonzero seed.
            this.x = (seed == 0) ? 0x123456789ABCDEFL : seed;
        }

        int nextInt(int bound) {
            // A bound of 0 or less returns 0 without advancing the state.
            if (bound <= 0) return 0;
            x ^= (x << 13);
            x ^= (x >>> 7);
            x ^= (x << 17);
            // The sign bit is cleared so the remainder is never negative, giving 0..bound-1.
            long v = x & 0x7FFFFFFFFFFFFFFFL;
            return (int) (v % bound);
        }
    }
}
