/*
 * Builds game objects from configured data: a mob effect instance from an effect entry, and an
 * item stack from an equipment entry. Names are parsed as identifiers and looked up in the
 * built-in registries. If an effect or item name is unparseable or unregistered, the result is
 * null. Enchantments are resolved through the running server's registry access.
 */
package com.belnenia.streamlink.entity;

import com.belnenia.streamlink.StreamLinkMod;
import com.belnenia.streamlink.action.items.Equipment;
import com.belnenia.streamlink.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.SharedConstants;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class EntityUtil {

    /**
     * Returns null when the name is not a valid identifier or names no registered effect.
     * Otherwise, level 2 for 30 seconds gives amplifier 1 over 600 ticks, and a level of 0 or
     * below gives amplifier 0.
     */
    public static MobEffectInstance createMobInstance(EntityEffect effectData) {
    	
    	Identifier resourceLocation = Identifier.tryParse(effectData.getEffectName());

    	if (null != resourceLocation) {
    		Optional<Holder.Reference<MobEffect>> effect = BuiltInRegistries.MOB_EFFECT.get(resourceLocation);
            if (effect.isPresent()) {
				// configured levels start at 1, effect amplifiers at 0
				int amplifyer = effectData.getAmplifier() <= 0 ? 0 : effectData.getAmplifier() - 1;
				
				return new MobEffectInstance(effect.get(), secondsToTicks(effectData.getDuration()), amplifyer);
            }
            return null;
    	}
    	return null;
    }

    // Converts a duration in seconds to game ticks; -1 (infinite) is passed through unchanged.
    public static int secondsToTicks(int seconds) {
		if (seconds == MobEffectInstance.INFINITE_DURATION) {
			return MobEffectInstance.INFINITE_DURATION;
		}
		
		// At 20 ticks per second, 5 seconds become 100 ticks. Negative values other than -1 are
		// scaled too, so -2 gives -40.
		return SharedConstants.TICKS_PER_SECOND * seconds;
	}

    /**
     * Returns null for a null entry, an unparseable name or an unregistered item. Otherwise it
     * returns a one-item stack, enchanted when enchantments are listed.
     */
    public static ItemStack createItemStackFromEquipment(Equipment equip) {
		ItemStack retVal = null;
		if (null != equip) {
			Identifier location = Identifier.tryParse(equip.getItemName());
			if (null != location) {
				Optional<Holder.Reference<Item>> equipItemCheck = BuiltInRegistries.ITEM.get(location);
				
				if (equipItemCheck.isEmpty()) {
					return null;
				}
				retVal = new ItemStack(equipItemCheck.get(), 1);
				
				if (CollectionUtils.isNotEmpty(equip.getEnchantments())) {
					// A name listed twice keeps only its last level.
					Map<String, Integer> enchants = new HashMap<>();
					equip.getEnchantments().forEach(ench -> {
						enchants.put(ench.getEnchantName(), ench.getEnchantLevel());
					});
					// The stack is changed in place, so the return value is not needed.
					createEnchantedItem(retVal, 1, enchants);
				}
			}
		}
		return retVal;
	}

	/**
	 * Writes the enchantments onto the given stack and returns that same object. An empty stack
	 * yields ItemStack.EMPTY untouched.
	 */
	public static ItemStack createEnchantedItem(ItemStack item, int count, Map<String, Integer> enchantments) {
        if (item.isEmpty()) {
            return ItemStack.EMPTY;
        }
        
        RegistryAccess.Frozen frozen = ServerLifecycleHooks.getCurrentServer().registryAccess();
        // Starts from the stack's current enchantments, so an enchantment it already has takes the
        // new level.
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(item.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
		
		for (Map.Entry<String, Integer> entry : enchantments.entrySet()) {

			Identifier location = Identifier.tryParse(entry.getKey());
			if (location == null) {
	            StreamLinkMod.LOGGER.warn("[StreamLink] Unknown enchantment: {}", entry.getKey());
	            continue;
	        }
			
			// A name that parses but matches no registered enchantment is skipped without a
			// warning.
			frozen.lookupOrThrow(Registries.ENCHANTMENT).get(location).ifPresent(enchantment -> mutable.set(enchantment, entry.getValue()));
		}
		item.set(DataComponents.ENCHANTMENTS, mutable.toImmutable());

        return item;
    }
}
