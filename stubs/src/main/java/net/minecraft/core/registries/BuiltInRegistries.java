// Stand-in of the host (Minecraft): the game's registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class BuiltInRegistries {
    /** Items; an unknown id gives the empty item. */
    public static final Registry<Item> f_257033_ = new Registry<>(Items.f_41852_);
}
