package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Stand-in for FML's FMLPaths: the config folder, {@code <game dir>/config}; game dir from system property {@code standin.gameDir} (default "."). */
public enum FMLPaths {
    CONFIGDIR;

    /** The folder, created when absent. */
    public Path get() {
        Path dir = Path.of(System.getProperty("standin.gameDir", ".")).resolve("config");
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
