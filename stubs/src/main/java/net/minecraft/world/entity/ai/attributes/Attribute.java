package net.minecraft.world.entity.ai.attributes;

/** Stand-in for Minecraft's Attribute: a mob statistic with a default value. */
public record Attribute(double defaultValue) {
}
