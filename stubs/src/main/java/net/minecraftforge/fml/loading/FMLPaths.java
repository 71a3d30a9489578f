// Stand-in of the host (Forge): folders under the game folder, which a test may point elsewhere.
package net.minecraftforge.fml.loading;

import java.io.UncheckedIOException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    public static Path gameDir = Path.of("");
    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public Path get() {
        try {
            return Files.createDirectories(gameDir.resolve(relative));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
