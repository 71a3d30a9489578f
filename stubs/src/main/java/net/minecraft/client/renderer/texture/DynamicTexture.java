// Stand-in of the host (Minecraft): a texture drawn from an image in memory.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    private NativeImage pixels;

    public DynamicTexture(NativeImage pixels) { this.pixels = pixels; }

    /** The image, null once closed. */
    public NativeImage getPixels() { return pixels; }

    public void close() { pixels = null; }
}
