// Stand-in of the host (Minecraft): OpenGL state; only the blend factors that the mod names.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public enum SourceFactor { ZERO }

    public enum DestFactor { SRC_ALPHA }
}
