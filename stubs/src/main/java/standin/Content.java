/*
 * Registers only the few vanilla entries named below, so any other id is missing here, unlike the
 * game, whose registries hold every vanilla entry.
 */
package standin;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.piglin.PiglinBrute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;

/** Stand-in game content: the few vanilla entries the stand-in registries hold, all listed here. */
public final class Content {
    /** The server's enchantment registry (data-driven in the game, so not built in). */
    public static final Registry<Enchantment> ENCHANTMENTS = new Registry<>();

    static {
        for (String name : new String[] {"sharpness", "protection", "unbreaking"}) {
            ENCHANTMENTS.register(name, new Enchantment());
        }
    }

    private Content() {}

    /** Fills the built-in registries (called once when BuiltInRegistries loads). */
    public static void fill() {
        // Bat, zombie and skeleton are plain Mob instances here, not the game's own mob classes.
        entity("bat", Mob::new);
        entity("zombie", Mob::new);
        entity("skeleton", Mob::new);
        entity("piglin", Piglin::new);
        entity("piglin_brute", PiglinBrute::new);
        entity("hoglin", Hoglin::new);
        for (String name : new String[] {"diamond_sword", "iron_helmet", "iron_chestplate", "iron_leggings", "iron_boots", "apple", "bread", "diamond"}) {
            BuiltInRegistries.ITEM.register(name, new Item());
        }
        for (String name : new String[] {"speed", "slowness", "strength", "regeneration", "jump_boost", "night_vision", "glowing"}) {
            BuiltInRegistries.MOB_EFFECT.register(name, new MobEffect());
        }
        for (String name : new String[] {"entity.experience_orb.pickup", "block.note_block.bell", "entity.player.levelup"}) {
            BuiltInRegistries.SOUND_EVENT.register(name, new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", name)));
        }
        BuiltInRegistries.ATTRIBUTE.register("max_health", new Attribute(20));
        BuiltInRegistries.ATTRIBUTE.register("movement_speed", new Attribute(0.7));
        BuiltInRegistries.ATTRIBUTE.register("attack_damage", new Attribute(2));
    }

    private static <T extends Mob> void entity(String name, EntityType.EntityFactory<T> factory) {
        BuiltInRegistries.ENTITY_TYPE.register(name, new EntityType<>("minecraft:" + name, factory));
    }
}
