package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's EntityType: an entity kind that creates its entities. */
public final class EntityType<T extends Entity> {
    private final String id;
    private final EntityFactory<T> factory;

    public EntityType(String id, EntityFactory<T> factory) {
        this.id = id;
        this.factory = factory;
    }

    public T create(Level level, EntitySpawnReason reason) {
        // The spawn reason is ignored in this stub.
        return factory.create(this, level);
    }

    @Override
    public String toString() {
        return id;
    }

    /** Stand-in for EntityType.EntityFactory: builds an entity of a type in a level. */
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
