package net.minecraft.world.item.enchantment;

/** Stand-in for Minecraft's Enchantment: an enchantment kind, known by its registry id. */
public class Enchantment {
}
