// Stand-in of the host (Minecraft): a world, on the client or the server side.
package net.minecraft.world.level;

public class Level {
    public final boolean f_46443_;

    public Level(boolean isClientSide) { this.f_46443_ = isClientSide; }
}
