package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's LivingEntity: here the effects it carries. */
public abstract class LivingEntity extends Entity {
    protected final List<MobEffectInstance> effects = new ArrayList<>();

    protected LivingEntity(Level level) {
        super(level);
    }

    /**
     * Always appends, returns true; Minecraft merges matching effects.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.add(effect);
        return true;
    }
}
