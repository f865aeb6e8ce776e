package net.minecraft.core.component;

/** Stand-in for Minecraft's DataComponentType: the key of one kind of item data. */
public final class DataComponentType<T> {
}
