package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Mob: equipment, attributes, health and persistence; described when spawned. */
public class Mob extends LivingEntity {
    private final EntityType<?> type;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private Float health;
    private boolean persistent;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(level);
        this.type = type;
    }

    public void setPersistenceRequired() {
        persistent = true;
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /** The instance of that attribute (every stand-in mob has every attribute). */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // Unlike Minecraft, which returns null for attributes a mob lacks, any attribute is
        // created here with its default.
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public void setHealth(float health) {
        // Stored unclamped, unlike Minecraft, which clamps to 0..max health.
        this.health = health;
    }

    @Override
    public String toString() {
        return type + " at " + position() + (customName == null ? "" : " named \"" + customName.getString() + "\"")
                + " tags " + tags + " effects " + effects + " equipment " + equipment + " attributes " + attributes.values()
                + (health == null ? "" : " health " + health) + " glowing " + glowing + " persistent " + persistent;
    }
}
