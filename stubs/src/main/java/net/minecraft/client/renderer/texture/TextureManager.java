// Stand-in of the host (Minecraft): the client's textures by id.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    public final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();

    /**
     * A replaced texture stays open here; Minecraft closes it.
     */
    public void m_118495_(ResourceLocation id, DynamicTexture texture) { textures.put(id, texture); }
}
