package com.cz.bitecraft.registry;

import com.cz.bitecraft.BiteCraft;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * Items added here get ids in the mod's namespace, such as bitecraft:apple_core, once register
     * hands this register to the mod bus.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, BiteCraft.MODID);

    // остаётся в руке после последнего укуса яблока
    public static final RegistryObject<Item> APPLE_CORE = ITEMS.register("apple_core", () -> new Item(new Item.Properties()));

    /** Hands the register to the mod bus, which fills it when the host fires item registration. */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }
}
