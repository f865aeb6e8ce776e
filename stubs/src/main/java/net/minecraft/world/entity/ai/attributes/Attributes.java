package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's Attributes: the registered attributes the mod names. */
public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH =
            BuiltInRegistries.ATTRIBUTE.get(Identifier.fromNamespaceAndPath("minecraft", "max_health")).orElseThrow();

    private Attributes() {}
}
