package net.minecraft.world.entity;

/** Stand-in for Minecraft's EquipmentSlot: where a mob wears an item. */
public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
