// Stand-in of the host (Minecraft): the GUI font.
package net.minecraft.client.gui;

public class Font {
}
