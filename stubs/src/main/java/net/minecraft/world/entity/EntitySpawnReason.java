package net.minecraft.world.entity;

/** Stand-in for Minecraft's EntitySpawnReason: why an entity is created. */
public enum EntitySpawnReason {
    /**
     * Only COMMAND here; Minecraft has many more spawn reasons.
     */
    COMMAND
}
