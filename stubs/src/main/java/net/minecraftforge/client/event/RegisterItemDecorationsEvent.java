// Stand-in of the host (Forge): collects each item's decorators, which the host calls when it draws a slot.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraftforge.client.IItemDecorator;
import net.minecraftforge.eventbus.api.Event;

public class RegisterItemDecorationsEvent extends Event {
    public final Map<Item, List<IItemDecorator>> decorators = new HashMap<>();

    public void register(Item item, IItemDecorator decorator) {
        // Forge's register takes any ItemLike, not only an Item.
        decorators.computeIfAbsent(item, i -> new ArrayList<>()).add(decorator);
    }
}
