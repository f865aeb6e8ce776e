package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

import standin.GameOutput;

/** Stand-in for Minecraft's Inventory: a player's 36 slots, one stack each. */
public class Inventory {
    private final ItemStack[] slots = new ItemStack[36];
    private final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    /** Puts the stack in the first free slot; false when every slot is taken. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        for (int i = 0; i < slots.length; i++) {
            // Never fills a matching stack and leaves the argument unchanged, unlike Minecraft.
            if (slots[i] == null) {
                slots[i] = stack;
                GameOutput.show("item", player.getName().getString() + " got " + stack + " in slot " + i);
                return true;
            }
        }
        return false;
    }
}
