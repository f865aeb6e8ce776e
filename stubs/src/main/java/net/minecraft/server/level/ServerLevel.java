package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import standin.GameOutput;

/** Stand-in for Minecraft's ServerLevel: the server's world; shows each entity added to it. */
public class ServerLevel extends Level {

    public boolean addFreshEntity(Entity entity) {
        // This always returns true here; Minecraft can refuse the entity and return false.
        GameOutput.show("mob", "spawned " + entity);
        return true;
    }
}
