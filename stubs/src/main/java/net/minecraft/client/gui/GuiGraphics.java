// Stand-in of the host (Minecraft): the GUI renderer; with no GPU here it records each call as a line of text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final List<String> calls = new ArrayList<>();

    /** Fills the rectangle from (x1, y1) to (x2, y2), ARGB colour. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        calls.add(String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, color));
    }

    /** Draws a width x height part of a texture at (x, y), from (u, v). */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // Drops u, v and the texture size, which Minecraft draws with.
        calls.add(String.format("blit %s at %d,%d size %dx%d", texture, x, y, width, height));
    }
}
