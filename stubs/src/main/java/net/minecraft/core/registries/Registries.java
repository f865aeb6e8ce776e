package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

/** Stand-in for Minecraft's Registries: keys of the data-driven registries. */
public final class Registries {
    public static final ResourceKey<Registry<Enchantment>> ENCHANTMENT = new ResourceKey<>("minecraft:enchantment");

    private Registries() {}
}
