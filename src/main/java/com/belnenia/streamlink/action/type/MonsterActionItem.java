/*
 * Describes a mob to spawn by the target player. The constructor pins the item type to
 * MONSTER_ACTION. The fields hold the mob id, an optional shown name, three flags and four lists:
 * tags, effects, equipment and attributes. All of them are filled through setters and read back
 * unchanged, with no defaults or checks.
 */
package com.belnenia.streamlink.action.type;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.ActionItemType;
import com.belnenia.streamlink.action.items.Attribute;
import com.belnenia.streamlink.action.items.Equipment;

import java.util.List;

/**
 * Action item of type MONSTER_ACTION: the mob to spawn by the target player, with its name, flags,
 * tags, effects, equipment and attributes.
 */
public class MonsterActionItem extends ActionItem {

    private String monsterName;
    /**
     * Shown name, kept apart from monsterName, which is the id of the mob to spawn.
     */
    private String displayName;
    /**
     * The three flags are primitives, so any flag that is never set reads as false.
     */
    private boolean glowing;
    private boolean persistent;
    private boolean immuneToZombification;
    /**
     * The lists are stored by reference and stay null until set, so readers must check for null
     * before iterating.
     */
    private List<String> tagList;
    /**
     * Each entry reuses the effect action item, so besides id, amplifier and duration it also has
     * its own item type and target field.
     */
    private List<EffectActionItem> monsterEffects;
    private List<Equipment> equipment;
    /**
     * Attribute values are text, a number or a variable reference, so they need resolving before
     * they can be applied.
     */
    private List<Attribute> attributeList;

    /**
     * This no-arg constructor fixes the item type; every other field starts at null or false.
     */
    public MonsterActionItem() {
        super(ActionItemType.MONSTER_ACTION);
    }

    public String getMonsterName() {
        return monsterName;
    }

    public void setMonsterName(String monsterName) {
        this.monsterName = monsterName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isGlowing() {
        return glowing;
    }

    public void setGlowing(boolean glowing) {
        this.glowing = glowing;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public boolean isImmuneToZombification() {
        return immuneToZombification;
    }

    public void setImmuneToZombification(boolean immuneToZombification) {
        this.immuneToZombification = immuneToZombification;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public List<EffectActionItem> getMonsterEffects() {
        return monsterEffects;
    }

    public void setMonsterEffects(List<EffectActionItem> monsterEffects) {
        this.monsterEffects = monsterEffects;
    }

    public List<Equipment> getEquipment() {
        return equipment;
    }

    public void setEquipment(List<Equipment> equipment) {
        this.equipment = equipment;
    }

    public List<Attribute> getAttributeList() {
        return attributeList;
    }

    public void setAttributeList(List<Attribute> attributeList) {
        this.attributeList = attributeList;
    }

}
