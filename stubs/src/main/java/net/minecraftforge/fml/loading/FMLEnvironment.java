// Stand-in of the host (Forge): the stand-in game runs as a client with its integrated server.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Always CLIENT here; Forge sets it from the side the game was launched on.
     */
    public static final Dist dist = Dist.CLIENT;
}
