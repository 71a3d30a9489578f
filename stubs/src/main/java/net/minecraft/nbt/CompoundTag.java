// Stand-in of the host (Minecraft): a stack's saved data, as named int and float entries.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class CompoundTag {
    private final Map<String, Number> entries = new HashMap<>();

    public boolean m_128441_(String key) { return entries.containsKey(key); }

    /** 0 when the key is missing. */
    public int m_128451_(String key) { return entries.getOrDefault(key, 0).intValue(); }

    public void m_128405_(String key, int value) { entries.put(key, value); }

    /** 0 when the key is missing. */
    public float m_128457_(String key) { return entries.getOrDefault(key, 0).floatValue(); }

    public void m_128350_(String key, float value) { entries.put(key, value); }

    public void m_128473_(String key) { entries.remove(key); }

    public boolean m_128456_() { return entries.isEmpty(); }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        copy.entries.putAll(entries);
        return copy;
    }

    /**
     * Prints as a sorted Java map, not as Minecraft's SNBT.
     */
    @Override
    public String toString() { return new TreeMap<>(entries).toString(); }
}
