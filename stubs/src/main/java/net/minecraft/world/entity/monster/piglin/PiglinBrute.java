/*
 * Extends Mob here; Minecraft's PiglinBrute extends AbstractPiglin.
 */
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's PiglinBrute: a mob that can be immune to zombification. */
public class PiglinBrute extends Mob {
    private boolean immuneToZombification;

    public PiglinBrute(EntityType<? extends PiglinBrute> type, Level level) {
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
