// Stand-in of the host (Minecraft): the vanilla items that the mod's code names.
package net.minecraft.world.item;

public class Items {
    /** Air: the empty item. */
    public static final Item f_41852_ = new Item(new Item.Properties());
}
