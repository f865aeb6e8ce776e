package net.minecraft.world.item;

/** Stand-in for Minecraft's Item: an item kind, known by its registry id. */
public class Item {
}
