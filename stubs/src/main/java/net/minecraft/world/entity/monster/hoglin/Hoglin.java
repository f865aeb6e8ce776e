/*
 * Extends Mob here; Minecraft's Hoglin extends Animal.
 */
package net.minecraft.world.entity.monster.hoglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Hoglin: a mob that can be immune to zombification. */
public class Hoglin extends Mob {
    private boolean immuneToZombification;

    public Hoglin(EntityType<? extends Hoglin> type, Level level) {
        super(type, level);
    }

    public void setImmuneToZombification(boolean immune) {
        immuneToZombification = immune;
    }

    @Override
    public String toString() {
        return super.toString() + " immune to zombification " + immuneToZombification;
    }
}
