package net.minecraft.world.effect;

/** Stand-in for Minecraft's MobEffect: an effect kind, known by its registry id. */
public class MobEffect {
}
