// Stand-in of the host (Forge): client setup on the mod bus; queued work runs after it.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    public final List<Runnable> queuedWork = new ArrayList<>();

    /**
     * Forge's enqueueWork returns a CompletableFuture; this returns nothing.
     */
    public void enqueueWork(Runnable work) { queuedWork.add(work); }
}
