// Stand-in of the host (Minecraft): the client.
package net.minecraft.client;

import net.minecraft.client.renderer.texture.TextureManager;

/**
 * Created when the class loads, unlike the game's client, which records its instance when
 * constructed.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final TextureManager textureManager = new TextureManager();

    public static Minecraft m_91087_() { return INSTANCE; }

    public TextureManager m_91097_() { return textureManager; }
}
