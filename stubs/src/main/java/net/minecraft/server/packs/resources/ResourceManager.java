// Stand-in of the host (Minecraft): the loaded resource packs.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
