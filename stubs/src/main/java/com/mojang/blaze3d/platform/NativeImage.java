// Stand-in of the host (Minecraft): an image in memory, one int a pixel packed as ABGR.
package com.mojang.blaze3d.platform;

public class NativeImage {
    private final int width;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.pixels = new int[width * height];
    }

    /**
     * No bounds check here; Minecraft throws outside the image.
     */
    public void m_84988_(int x, int y, int abgr) { pixels[x + y * width] = abgr; }

    public int getPixelRGBA(int x, int y) { return pixels[x + y * width]; }
}
