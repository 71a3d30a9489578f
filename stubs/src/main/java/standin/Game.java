// Stand-in of the host: plays Forge's and the game's part, loading the mod and then a
// single-player meal, so that the mod's jobs run. Start: mvn -q compile exec:java
package standin;

import com.cz.bitecraft.BiteCraft;
import com.cz.bitecraft.client.BiteClient;
import com.cz.bitecraft.client.render.BiteVisuals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.IItemDecorator;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegisterEvent;

public final class Game {
    public static final Item APPLE = new Item(new Item.Properties().food(new FoodProperties(4, 0.3F, false)));
    public static final Item COOKIE = new Item(new Item.Properties().food(new FoodProperties(2, 0.1F, false)));

    private static Map<Item, List<IItemDecorator>> decorators;
    private static List<SimplePreparableReloadListener<?>> reloadListeners;

    private Game() {}

    /** Loads the mod as Forge does, with the game folder at gameDir. */
    public static void boot(Path gameDir) {
        FMLPaths.gameDir = gameDir;
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        new BiteCraft();
        // A fixed list stands in for Forge's scan for classes that carry the annotation, and the
        // modid is not checked.
        for (Class<?> subscriber : List.of(BiteClient.ModBusEvents.class, BiteClient.ForgeBusEvents.class, BiteVisuals.ReloadHook.class)) {
            Mod.EventBusSubscriber on = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
            if (!Arrays.asList(on.value()).contains(FMLEnvironment.dist)) continue;
            (on.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(subscriber);
        }
        BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", "air"), Items.f_41852_);
        BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", "apple"), APPLE);
        BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", "cookie"), COOKIE);
        modBus.post(new RegisterEvent(BuiltInRegistries.f_257033_));
        // Queued work runs at once here; Forge runs it on the main thread after every mod's setup
        // listeners finish.
        modBus.post(new FMLClientSetupEvent()).queuedWork.forEach(Runnable::run);
        decorators = modBus.post(new RegisterItemDecorationsEvent()).decorators;
        reloadListeners = modBus.post(new RegisterClientReloadListenersEvent()).listeners;
    }

    /** Eats the main hand's item for up to the given ticks, and lets go if it is not eaten by then. */
    public static void use(Player player, int ticks) {
        player.startUsingItem(InteractionHand.MAIN_HAND);
        for (int i = 0; i < ticks; i++) player.tickUsingItem();
        player.releaseUsingItem();
    }

    /** What is drawn over the stack in a slot at 0,0: its item's decorators, called as the host calls them. */
    public static List<String> drawSlot(ItemStack stack) {
        GuiGraphics graphics = new GuiGraphics();
        // The decorator's result is dropped here; Forge resets the render state when it returns
        // true.
        for (IItemDecorator decorator : decorators.getOrDefault(stack.m_41720_(), List.of())) {
            decorator.render(graphics, new Font(), stack, 0, 0);
        }
        return graphics.calls;
    }

    /** The lines the tooltip's handlers add for the stack, as a player reads them. */
    public static List<String> tooltip(ItemStack stack) {
        // The list starts empty, whereas the game fills it with the stack's own lines before Forge
        // posts the event.
        ItemTooltipEvent event = MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, new ArrayList<>()));
        return event.getToolTip().stream().map(Component::getString).toList();
    }

    public static void reloadResources() {
        // Each listener reloads in turn on this thread with an empty resource manager, whereas the
        // game prepares off the main thread and applies on it.
        for (SimplePreparableReloadListener<?> listener : reloadListeners) {
            listener.reload(new ResourceManager() {}, new ProfilerFiller() {});
        }
    }

    public static void main(String[] args) {
        boot(Path.of(""));
        UUID uuid = UUID.randomUUID();
        Player server = new Player(new Level(false), uuid);
        Player client = new Player(new Level(true), uuid);
        for (Player player : List.of(server, client)) {
            player.m_36324_().m_38705_(10);
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(APPLE, 3));
        }
        System.out.println("Both players hold 3 apples; food level 10.");
        eat("a whole bite", server, client, Player.EAT_DURATION);
        eat("a bite released after 10 ticks", server, client, 10);
        while (server.m_21205_().m_41720_() == APPLE) eat("the next bite", server, client, Player.EAT_DURATION);

        reloadResources();
        long closed = Minecraft.m_91087_().m_91097_().textures.values().stream().filter(t -> t.getPixels() == null).count();
        System.out.println("Resource reload: " + closed + " cached bite textures closed.");
    }

    private static void eat(String what, Player server, Player client, int ticks) {
        use(server, ticks);
        use(client, ticks);
        System.out.printf("%nAfter %s: food level %d, saturation %.2f%n", what,
                server.m_36324_().m_38702_(), server.m_36324_().m_38722_());
        System.out.println("  hand: " + describe(server.m_21205_()));
        for (ItemStack stack : server.m_150109_().items) {
            if (!stack.m_41619_()) System.out.println("  inventory: " + describe(stack));
        }
        // The server sends the hand's slot to the client, which draws it and its tooltip.
        client.m_21008_(InteractionHand.MAIN_HAND, server.m_21205_().m_41777_());
        drawSlot(client.m_21205_()).forEach(call -> System.out.println("  slot: " + call));
        tooltip(client.m_21205_()).forEach(line -> System.out.println("  tooltip: " + line));
    }

    private static String describe(ItemStack stack) {
        if (stack.m_41619_()) return "empty";
        String tag = stack.m_41783_() == null ? "" : " " + stack.m_41783_();
        return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()) + " x" + stack.m_41613_() + tag;
    }
}
