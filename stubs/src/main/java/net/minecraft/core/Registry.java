// Stand-in of the host (Minecraft): a registry of values by id, with a default for unknown ids.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();
    private final T defaultValue;

    public Registry(T defaultValue) { this.defaultValue = defaultValue; }

    /**
     * Here an id registered again is replaced; Minecraft throws.
     */
    public void register(ResourceLocation id, T value) {
        byId.put(id, value);
        keys.put(value, id);
    }

    /** The value's id, or null when it is not registered. */
    public ResourceLocation m_7981_(T value) { return keys.get(value); }

    public T m_7745_(ResourceLocation id) { return byId.getOrDefault(id, defaultValue); }

    @Override
    public Iterator<T> iterator() { return byId.values().iterator(); }
}
