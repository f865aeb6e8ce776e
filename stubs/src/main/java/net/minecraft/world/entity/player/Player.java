package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import standin.GameOutput;

/** Stand-in for Minecraft's Player: a named living entity with an inventory. */
public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);

    protected Player(Level level, String name) {
        super(level);
        this.name = name;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** Throws the stack on the ground in front of the player. */
    public void drop(ItemStack stack, boolean includeThrowerName) {
        // Only reports the drop; Minecraft spawns an item entity.
        GameOutput.show("item", name + " dropped " + stack);
    }

    @Override
    public boolean addEffect(MobEffectInstance effect) {
        GameOutput.show("effect", name + " got " + effect);
        return super.addEffect(effect);
    }
}
