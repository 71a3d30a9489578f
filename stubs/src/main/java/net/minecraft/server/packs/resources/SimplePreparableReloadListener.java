// Stand-in of the host (Minecraft): a listener run on a resource reload.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> {
    protected abstract T m_5944_(ResourceManager resourceManager, ProfilerFiller profiler);

    protected abstract void m_5787_(T prepared, ResourceManager resourceManager, ProfilerFiller profiler);

    /** A reload: prepare, then apply with what was prepared. */
    public void reload(ResourceManager resourceManager, ProfilerFiller profiler) {
        // Runs both steps at once here; Minecraft prepares off the main thread.
        m_5787_(m_5944_(resourceManager, profiler), resourceManager, profiler);
    }
}
