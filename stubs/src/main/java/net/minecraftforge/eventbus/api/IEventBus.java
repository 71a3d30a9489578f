// Stand-in of the host (Forge): an event bus.
package net.minecraftforge.eventbus.api;

/**
 * Forge's post returns a boolean, not the event.
 */
public interface IEventBus {
    /** An instance subscribes its @SubscribeEvent instance methods, a Class its static ones. */
    void register(Object target);

    /** Calls every listener whose parameter type takes the event, and returns the event. */
    <E extends Event> E post(E event);
}
