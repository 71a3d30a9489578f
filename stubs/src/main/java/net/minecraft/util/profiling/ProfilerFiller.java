// Stand-in of the host (Minecraft): the profiler.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
