package net.neoforged.fml.config;

/** Stand-in for FML's ModConfig: only the config type the mod names. */
public final class ModConfig {
    private ModConfig() {}

    public enum Type {
        /**
         * Only CLIENT here; FML also has COMMON and SERVER.
         */
        CLIENT
    }
}
