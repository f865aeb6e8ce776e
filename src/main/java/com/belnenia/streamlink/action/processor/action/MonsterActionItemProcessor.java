/*
 * Spawns one configured mob next to an online player and sets it up before it enters the world.
 * The target's resolved name selects the player. The mob id comes from a variable or from the
 * literal name, is looked up in the entity-type registry, and the created entity must be a Mob.
 * Position, persistence, zombification immunity, effects, custom name, tags, equipment, glowing
 * and attribute values are applied in that order. The mob is added to the player's level only at
 * the end, so it appears fully set up. The method returns false only for an unknown id or an
 * entity that isn't a mob.
 */
package com.belnenia.streamlink.action.processor.action;

import com.belnenia.streamlink.StreamLinkMod;
import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.processor.IActionItemProcessor;
import com.belnenia.streamlink.action.type.MonsterActionItem;
import com.belnenia.streamlink.entity.EntityEffect;
import com.belnenia.streamlink.entity.EntityUtil;
import com.belnenia.streamlink.event.EventsHelper;
import com.belnenia.streamlink.util.CollectionUtils;
import com.belnenia.streamlink.util.StringUtils;
import com.belnenia.streamlink.variable.Variable;
import com.belnenia.streamlink.variable.VariableDataType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.piglin.PiglinBrute;
import net.minecraft.world.item.ItemStack;

/**
 * Process monster actions
 */
public class MonsterActionItemProcessor extends BaseItemActionprocessor implements IActionItemProcessor {

    @Override
    public boolean processActionItem(ActionItem item, Map<String, Variable> variables) {

        StreamLinkMod.LOGGER.debug("[streamlink] starting monster action processing");

        MonsterActionItem monsterAction = (MonsterActionItem) item;

        String playerName = replacePlaceholders(monsterAction.getTarget(), variables);

        ServerPlayer player = getPlayerByName(playerName, isServerActionItem());

        // With no matching online player nothing spawns, yet the method still returns true.
        if (null != player) {

            StreamLinkMod.LOGGER.debug("[streamlink] Found the Player by Name");

            // Create the monster effects
            List<EntityEffect> monsterEffects = new ArrayList<>();
            // Effects are copied into EntityEffect values now and turned into effect instances
            // only after the mob exists.
            if (CollectionUtils.isNotEmpty(monsterAction.getMonsterEffects())) {
                StreamLinkMod.LOGGER.debug("[streamlink] We Found Effects to add to the monster");
                monsterAction.getMonsterEffects().forEach(eff -> {
                    StreamLinkMod.LOGGER.debug("[streamlink] Adding an effects to add to the monster effect list");
                    monsterEffects.add(new EntityEffect(eff.getAmplifier(), eff.getDuration(), eff.getEffectName()));
                });
            }

            // Determine if the monster name is a variable
            String mobId = null;
            // A name recognised as a variable is replaced by that variable's value. A missing
            // variable falls back to a bat, so a mistyped variable still spawns something.
            if (isVariable(monsterAction.getMonsterName())) {
                // Replace the variable with the monster name
                Variable var = getVariable(monsterAction.getMonsterName(), variables);
                if (null == var) {
                    // var not found, default to a bat
                    mobId = "minecraft:bat";
                } else {
                    // The variable's raw value is used as the id, for example "minecraft:zombie".
                    mobId = var.getValue();
                }
            } else {
                // A literal name without a namespace, such as "zombie", parses under the default
                // minecraft namespace.
                mobId = monsterAction.getMonsterName();
            }

            StreamLinkMod.LOGGER.debug("[streamlink] Trying to identify the monster");

            // tryParse gives null instead of throwing when the text isn't a valid identifier, for
            // example one with uppercase letters or spaces.
            Identifier id = Identifier.tryParse(mobId);

            // Determine if a mob was found
            Optional<Holder.Reference<EntityType<?>>> type = BuiltInRegistries.ENTITY_TYPE.get(id);

            // If nothing, send and error back and return
            if (type.isEmpty()) {
                // An unknown id stops here with an error notification and a false result.
                sendErrorNotification("Could Not find the spawn mob by ID or type", variables);
                return false;
            }

            // There is a mob
            Entity created = type.get().value().create(player.level(), EntitySpawnReason.COMMAND);
            // A null result, or an entity that isn't a Mob and so has no equipment slots or
            // persistence flag, also ends here with false.
            if (!(created instanceof Mob spawnMob)) {
                sendErrorNotification("Could not find the spawn mob despite finding the ID", variables);
                return false;
            }

            // The mob is placed one block above the player's feet, facing the player's yaw with a
            // level pitch.
            StreamLinkMod.LOGGER.debug("[streamlink] Moving Monster to the player");

            // Spawn the mob where the player is
            spawnMob.snapTo(player.getX(), player.getY() + 1.0, player.getZ(), player.getYRot(), 0);

            // Set persistence
            if (monsterAction.isPersistent()) {
                // Persistent mobs are exempt from the usual despawn checks.
                spawnMob.setPersistenceRequired();
            }

            // Set Zombification Immunity
            if (spawnMob instanceof PiglinBrute brute) {
                // Only these three types take the immunity flag; for any other mob the item's
                // value is ignored.
                brute.setImmuneToZombification(monsterAction.isImmuneToZombification());
            } else if (spawnMob instanceof Piglin piglin) {
                piglin.setImmuneToZombification(monsterAction.isImmuneToZombification());
            } else if (spawnMob instanceof Hoglin hoglin) {
                hoglin.setImmuneToZombification(monsterAction.isImmuneToZombification());
            }

            // Add the effects to the mob
            if (CollectionUtils.isNotEmpty(monsterEffects)) {
                for (EntityEffect effect : monsterEffects) {
                    StreamLinkMod.LOGGER.debug("[streamlink] Adding the specified effect to the monster");
                    // An effect name that doesn't resolve yields null and is skipped without
                    // notice, unlike in the effect action, which reports it.
                    MobEffectInstance effectInst = EntityUtil.createMobInstance(effect);
                    if (null != effectInst) {
                        spawnMob.addEffect(effectInst);
                    }
                }
            }

            // Set the custom name
            if (null != monsterAction.getDisplayName() && !monsterAction.getDisplayName().isEmpty()) {
                // The display name may hold placeholders, such as a viewer's name, filled from the
                // same variables.
                String customName = replacePlaceholders(monsterAction.getDisplayName(), variables);
                spawnMob.setCustomName(Component.literal(customName));
            }

            // Set the Mob Tags
            if (CollectionUtils.isNotEmpty(monsterAction.getTagList())) {
                monsterAction.getTagList().forEach(tag -> {
                    // Each tag is filled with placeholders before it is added.
                    spawnMob.addTag(replacePlaceholders(tag, variables));
                });
            }

            // Add the Equipment
            if (CollectionUtils.isNotEmpty(monsterAction.getEquipment())) {
                monsterAction.getEquipment().forEach(equip -> {
                    ItemStack equipItem = EntityUtil.createItemStackFromEquipment(equip);
                    // The item's BODY slot maps to the chest slot. Any slot not listed falls to
                    // the empty default and is ignored.
                    switch (equip.getSlot()) {
                        case HEAD:
                            spawnMob.setItemSlot(EquipmentSlot.HEAD, equipItem);
                            break;
                        case BODY:
                            spawnMob.setItemSlot(EquipmentSlot.CHEST, equipItem);
                            break;
                        case LEGS:
                            spawnMob.setItemSlot(EquipmentSlot.LEGS, equipItem);
                            break;
                        case FEET:
                            spawnMob.setItemSlot(EquipmentSlot.FEET, equipItem);
                            break;
                        case MAIN_HAND:
                            spawnMob.setItemSlot(EquipmentSlot.MAINHAND, equipItem);
                            break;
                        case OFF_HAND:
                            spawnMob.setItemSlot(EquipmentSlot.OFFHAND, equipItem);
                            break;
                        default:

                    }
                });
            }

            // Set Glowing
            if (monsterAction.isGlowing()) {
                // Sets the glowing flag, which draws an outline around the mob.
                spawnMob.setGlowingTag(true);
            }

            // Add the Attributes
            if (CollectionUtils.isNotEmpty(monsterAction.getAttributeList())) {
                monsterAction.getAttributeList().forEach(attribute -> {
                    // Unknown attribute keys, and attributes the mob doesn't have, are skipped
                    // without notice.
                    Identifier idVal = Identifier.tryParse(attribute.getAttributeKey());
                    BuiltInRegistries.ATTRIBUTE.get(idVal).ifPresent(holder -> {
                        AttributeInstance attrInst = spawnMob.getAttribute(holder);
                        if (null != attrInst) {
                            // Determine if the value is a variable
                            Double attributeValue = null;
                            // There are three sources, checked in order. First a variable: a
                            // decimal is used as is, and any other type is read as an integer.
                            // Then a literal number. Otherwise 1.0, used when the variable is
                            // missing or the text isn't numeric. For example, "20" gives 20.0 and
                            // "abc" gives 1.0.
                            if (isVariable(attribute.getAttributeValue())) {
                                // Get the value
                                Variable var = getVariable(attribute.getAttributeValue(), variables);
                                if (null != var) {
                                    if (VariableDataType.DECIMAL.equals(var.getDataType())) {
                                        attributeValue = var.getDecimalVal();
                                    } else {
                                        attributeValue = var.getIntVal().doubleValue();
                                    }
                                } else {
                                    // Set to default
                                    attributeValue = 1.0;
                                }
                            } else if (StringUtils.isDouble(attribute.getAttributeValue())) {
                                attributeValue = Double.parseDouble(attribute.getAttributeValue());
                            } else {
                                attributeValue = 1.0;
                            }
                            attrInst.setBaseValue(attributeValue);
                            // Raising the base max health doesn't raise current health, so health
                            // is set as well. With "40", the mob starts at 40 health rather than
                            // its default.
                            if (Attributes.MAX_HEALTH.equals(attrInst.getAttribute())) {
                                spawnMob.setHealth(attributeValue.floatValue());
                            }
                        }
                    });
                });
            }

            // Add the entity to the world
            player.level().addFreshEntity(spawnMob);
        }

        // True also covers the case where no player matched.
        return true;
    }

    @Override
    public boolean isServerActionItem() {
        return EventsHelper.CLIENT_SERVER_MAPPING.get(MonsterActionItemProcessor.class);
    }
}
