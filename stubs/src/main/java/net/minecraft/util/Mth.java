package net.minecraft.util;

/** Stand-in for Minecraft's Mth math helpers. */
public final class Mth {
    private Mth() {}

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
