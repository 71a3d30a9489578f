// Stand-in of the host (Forge): collects the listeners that the host runs on a resource reload.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class RegisterClientReloadListenersEvent extends Event {
    public final List<SimplePreparableReloadListener<?>> listeners = new ArrayList<>();

    /**
     * Forge's registerReloadListener takes any PreparableReloadListener, not only this simple
     * kind.
     */
    public void registerReloadListener(SimplePreparableReloadListener<?> listener) { listeners.add(listener); }
}
