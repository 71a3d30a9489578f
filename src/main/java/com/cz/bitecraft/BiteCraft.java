/*
 * Mod entry point: the constructor loads the bite rules, registers items on the mod bus and the
 * bite handler on the game bus, then runs client setup only on a client.
 */
package com.cz.bitecraft;

import com.cz.bitecraft.client.BiteClient;
import com.cz.bitecraft.config.BiteRulesLoader;
import com.cz.bitecraft.events.BiteEventHandler;
import com.cz.bitecraft.registry.ModItems;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(BiteCraft.MODID)
public class BiteCraft {
    public static final String MODID = "bitecraft";

    public BiteCraft() {
        // Load the bite rules (shared for client+server)
        BiteRulesLoader.init();

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.register(modBus);

        MinecraftForge.EVENT_BUS.register(new BiteEventHandler());

        // The method reference is wrapped in a supplier so that client classes load only on the
        // client side.
        DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> BiteClient::init);
    }
}
