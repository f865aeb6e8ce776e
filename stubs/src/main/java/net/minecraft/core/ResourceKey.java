package net.minecraft.core;

/** Stand-in for Minecraft's ResourceKey: here only the keys of registries, by name. */
public record ResourceKey<T>(String name) {
}
