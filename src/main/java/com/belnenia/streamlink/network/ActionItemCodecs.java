/*
 * Converts action items and the values nested inside them to and from a FriendlyByteBuf so they
 * can travel between client and server. Each codec writes its fields in a fixed order, and its
 * decode reads them back in exactly that order; there are no field tags. Composite codecs reuse
 * the smaller ones: a monster action nests string, effect, equipment and attribute lists, and
 * equipment nests an enchantment list. ACTION_ITEM_CODEC is the entry point for any ActionItem: it
 * writes a type tag string first and then hands the rest of the buffer to the codec for that type.
 * Collection counts are 4-byte ints checked by readCollectionSize, and most enum ordinals are
 * bounds-checked by enumAt, so malformed input fails with IllegalArgumentException rather than a
 * huge allocation or an array index error.
 */
package com.belnenia.streamlink.network;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.ActionItemType;
import com.belnenia.streamlink.action.TimeUnits;
import com.belnenia.streamlink.action.items.Attribute;
import com.belnenia.streamlink.action.items.Enchantment;
import com.belnenia.streamlink.action.items.Equipment;
import com.belnenia.streamlink.action.items.EquipmentSlot;
import com.belnenia.streamlink.action.type.BossBarActionItem;
import com.belnenia.streamlink.action.type.ChatActionItem;
import com.belnenia.streamlink.action.type.CommandActionItem;
import com.belnenia.streamlink.action.type.DummyActionItem;
import com.belnenia.streamlink.action.type.EffectActionItem;
import com.belnenia.streamlink.action.type.GiveActionItem;
import com.belnenia.streamlink.action.type.MonsterActionItem;
import com.belnenia.streamlink.action.type.MovePlayerActionItem;
import com.belnenia.streamlink.action.type.PlaySoundActionItem;
import com.belnenia.streamlink.action.type.SleepActionItem;
import com.belnenia.streamlink.action.type.ToastActionItem;
import com.belnenia.streamlink.action.type.VariableMathActionItem;
import com.belnenia.streamlink.action.type.VariableMathOperation;
import com.belnenia.streamlink.action.type.VariablePersistenceActionItem;
import com.belnenia.streamlink.action.type.VariableValueActionItem;
import com.belnenia.streamlink.util.StringUtils;
import com.belnenia.streamlink.variable.Variable;
import com.belnenia.streamlink.variable.VariableDataType;
import com.belnenia.streamlink.variable.VariableScope;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.jetbrains.annotations.NotNull;

/**
 * This class handles serializing/deserializing action items over the network, using StreamCodec's to
 * serialize/deserialize data via buffers.
 */
public final class ActionItemCodecs {

    /**
     * The class only holds static codec constants, so the private constructor keeps it from being
     * instantiated.
     */
    private ActionItemCodecs(){
        //nothing to do
    }

    /**
     * Rejects a count that is negative or larger than the bytes left in the buffer. Every element
     * written by these codecs takes at least one byte, so a valid count can never exceed
     * readableBytes(). For example, a count of 1000000 with 20 readable bytes throws here, before
     * an ArrayList of that capacity is allocated.
     */
    private static int readCollectionSize(FriendlyByteBuf buf) {
        int size = buf.readInt();
        if (size < 0 || size > buf.readableBytes())
            throw new IllegalArgumentException("Invalid collection size in buffer: " + size);
        return size;
    }

    /**
     * Turns a wire ordinal back into an enum constant and throws if it is out of range. For a
     * 4-constant enum, ordinal 3 returns values()[3], while 4 or -1 throws instead of causing an
     * ArrayIndexOutOfBoundsException. The encoder must have written the ordinal from the same enum
     * declaration order, so reordering constants changes what old data decodes to.
     */
    private static <E extends Enum<E>> E enumAt(E[] values, int ordinal) {
        if (ordinal < 0 || ordinal >= values.length)
            throw new IllegalArgumentException("Invalid enum ordinal in buffer: " + ordinal);
        return values[ordinal];
    }

    //Enchantment Codec
    public static final StreamCodec<FriendlyByteBuf, Enchantment> ENCHANTMENT_CODEC = new StreamCodec<>() {
        // Reads the name first and then the level as a 4-byte int, which is the same order encode
        // writes them.
        @Override
        public Enchantment decode(FriendlyByteBuf buf) {
            String enchantName = buf.readUtf();
            int enchantLevel = buf.readInt();

            Enchantment e = new Enchantment();
            e.setEnchantName(enchantName);
            e.setEnchantLevel(enchantLevel);
            return e;

        }

        @Override
        public void encode(FriendlyByteBuf buf, Enchantment e) {
            // A null name is written as an empty string, so it decodes as "" and not null.
            buf.writeUtf(e.getEnchantName() != null ? e.getEnchantName() : "");
            buf.writeInt(e.getEnchantLevel());
        }
    };

    // List<Enchantment> Codec
    public static final StreamCodec<FriendlyByteBuf, List<Enchantment>> ENCHANTMENT_LIST_CODEC = new StreamCodec<>() {
        @Override
        public List<Enchantment> decode(FriendlyByteBuf buf) {
            // The count read here is the int written by encode, and then that many enchantments
            // follow back to back.
            int size = readCollectionSize(buf);
            List<Enchantment> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                list.add(ENCHANTMENT_CODEC.decode(buf));
            }
            return list;
        }

        @Override
        public void encode(FriendlyByteBuf buf, List<Enchantment> list) {
            // A null list is written as a count of 0, so the receiver gets an empty ArrayList and
            // not null.
            List<Enchantment> safe = list != null ? list : List.of();
            buf.writeInt(safe.size());
            safe.forEach(e -> ENCHANTMENT_CODEC.encode(buf, e));
        }
    };

    //Attribute Codec
    public static final StreamCodec<FriendlyByteBuf, Attribute> ATTRIBUTE_CODEC = new StreamCodec<>() {
        @Override
        public void encode(FriendlyByteBuf buf, Attribute attribute) {
            // A null key becomes "". The value is written directly after it, and decode reads the
            // two strings in the same key-then-value order.
            buf.writeUtf(attribute.getAttributeKey() != null ? attribute.getAttributeKey() : "");

            buf.writeUtf(attribute.getAttributeValue());
        }

        @Override
        public Attribute decode(FriendlyByteBuf buf) {
            String attributeKey = buf.readUtf();
            String attributeValue = buf.readUtf();
            Attribute attr = new Attribute();
            attr.setAttributeKey(attributeKey);
            attr.setAttributeValue(attributeValue);
            return attr;
        }
    };

    //List<Attribute> Codec
    public static final StreamCodec<FriendlyByteBuf, List<Attribute>> ATTRIBUTE_LIST_CODEC = new StreamCodec<>() {
        @Override
        public void encode(FriendlyByteBuf buf, List<Attribute> attributeList) {
            List<Attribute> safe = attributeList != null ? attributeList : List.of();
            buf.writeInt(safe.size());
            safe.forEach(attribute -> ATTRIBUTE_CODEC.encode(buf, attribute));

        }

        @Override
        public List<Attribute> decode(FriendlyByteBuf buf) {
            // Uses the same count-then-elements layout as the other list codecs, checked by
            // readCollectionSize.
            int size = readCollectionSize(buf);
            List<Attribute> retList = new ArrayList<>(size);
            for(int i = 0; i < size; ++i){
                retList.add(ATTRIBUTE_CODEC.decode(buf));
            }
            return retList;
        }
    };

    //Equipment Codec
    public static final StreamCodec<FriendlyByteBuf, Equipment> EQUIPMENT_CODEC = new StreamCodec<>() {
        @Override
        public Equipment decode(FriendlyByteBuf buf) {
            String itemName = buf.readUtf();
            // The slot comes as a 4-byte int ordinal. It sits between the item name and the
            // enchantment list, matching the order encode writes.
            EquipmentSlot slot = enumAt(EquipmentSlot.values(), buf.readInt());
            List<Enchantment> enchants = ENCHANTMENT_LIST_CODEC.decode(buf);

            Equipment eq = new Equipment();
            eq.setItemName(itemName);
            eq.setSlot(slot);
            eq.setEnchantments(enchants);
            return eq;
        }

        @Override
        public void encode(FriendlyByteBuf buf, Equipment eq) {
            buf.writeUtf(eq.getItemName() != null ? eq.getItemName() : "");
            // A null slot is written as ordinal 0, so it decodes as the first EquipmentSlot
            // constant rather than null.
            buf.writeInt(eq.getSlot() != null ? eq.getSlot().ordinal() : 0);
            ENCHANTMENT_LIST_CODEC.encode(buf, eq.getEnchantments());
        }
    };

    // List<Equipment> Codec
    public static final StreamCodec<FriendlyByteBuf, List<Equipment>> EQUIPMENT_LIST_CODEC = new StreamCodec<>() {
        @Override
        public List<Equipment> decode(FriendlyByteBuf buf) {
            int size = readCollectionSize(buf);
            List<Equipment> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                list.add(EQUIPMENT_CODEC.decode(buf));
            }
            return list;
        }

        @Override
        public void encode(FriendlyByteBuf buf, List<Equipment> list) {
            List<Equipment> safe = list != null ? list : List.of();
            buf.writeInt(safe.size());
            safe.forEach(eq -> EQUIPMENT_CODEC.encode(buf, eq));
        }
    };

    // Single Variable Codec
    public static final StreamCodec<FriendlyByteBuf, Variable> VARIABLE_CODEC = new StreamCodec<>() {
        @Override
        public Variable decode(FriendlyByteBuf buf) {
            // Scope and data type are read as VarInts because encode uses writeEnum, which writes
            // the ordinal as a VarInt. This differs from the 4-byte ints used for the other
            // ordinals in this class, so each encode and decode pair must keep using the same
            // width.
            VariableScope scope = enumAt(VariableScope.values(), buf.readVarInt());
            String variableName = buf.readUtf();
            String value = buf.readUtf();
            VariableDataType dataType = enumAt(VariableDataType.values(), buf.readVarInt());

            return new Variable(scope, variableName, value, dataType);
        }

        @Override
        public void encode(FriendlyByteBuf buf, Variable v) {
            String value = null;
            // The value is sent as text built from the field that matches the data type. For
            // example, an INTEGER variable whose int value is 42 sends "42", and a BOOLEAN whose
            // boolean value is null sends "". Decode passes the text to the Variable constructor
            // together with the data type.
            switch (v.getDataType()) {
                case STRING -> value = null == v.getValue() ? "" : v.getValue();
                case INTEGER -> value = null == v.getIntVal() ? "" : v.getIntVal().toString();
                case DECIMAL -> value = null == v.getDecimalVal() ? "" : v.getDecimalVal().toString();
                case BOOLEAN -> value = null == v.getBooleanVal() ? "" : v.getBooleanVal().toString();
            }

            // The write order is scope, name, value, then data type, which mirrors the reads in
            // decode.
            buf.writeEnum(v.getScope());
            buf.writeUtf(v.getVariableName() != null ? v.getVariableName() : "");
            buf.writeUtf(value);
            buf.writeEnum(v.getDataType());
        }
    };

    // Map<String, Variable> Codec (varMap)
    public static final StreamCodec<FriendlyByteBuf, Map<String, Variable>> VAR_MAP_CODEC = new StreamCodec<>() {
        @Override
        public Map<String, Variable> decode(FriendlyByteBuf buf) {
            int size = readCollectionSize(buf);
            // A LinkedHashMap keeps the entries in wire order. If a key appears twice in the
            // buffer, the later entry replaces the earlier one, so the map can end up smaller than
            // the count.
            Map<String, Variable> map = new LinkedHashMap<>(size);
            for (int i = 0; i < size; i++) {
                String key = buf.readUtf();
                Variable value = VARIABLE_CODEC.decode(buf);
                map.put(key, value);
            }
            return map;
        }

        @Override
        public void encode(FriendlyByteBuf buf, Map<String, Variable> map) {
            Map<String, Variable> safe = map != null ? map : Map.of();
            buf.writeInt(safe.size());
            // Each entry writes its map key before the Variable, so the key is sent separately
            // from the variable's own name.
            safe.forEach((key, value) -> {
                buf.writeUtf(key);
                VARIABLE_CODEC.encode(buf, value);
            });
        }
    };

    //ChatActionItem Codec
    public static final StreamCodec<FriendlyByteBuf, ChatActionItem> CHAT_ACTION_CODEC = new StreamCodec<>() {
        @Override
        public ChatActionItem decode(FriendlyByteBuf buf) {
            // The target string comes before the message, matching the encode order below.
            String target = buf.readUtf();
            String chatMessage = buf.readUtf();

            ChatActionItem item = new ChatActionItem();
            item.setTarget(target);
            item.setChatMessage(chatMessage);
            return item;
        }

        @Override
        public void encode(FriendlyByteBuf buf, ChatActionItem item) {
            // Null strings are sent as "", so after a round trip these fields are "" instead of
            // null.
            buf.writeUtf(item.getTarget() != null ? item.getTarget() : "");
            buf.writeUtf(item.getChatMessage() != null ? item.getChatMessage() : "");
        }
    };

    //CommandActionItem Codec
    public static final StreamCodec<FriendlyByteBuf, CommandActionItem> COMMAND_ACTION_CODEC = new StreamCodec<>() {
        @Override
        public CommandActionItem decode(FriendlyByteBuf buf) {
            String target = buf.readUtf();
            String commandName = buf.readUtf();

            CommandActionItem item = new CommandActionItem();
            item.setTarget(target);
            item.setCommandName(commandName);
            return item;
        }

        @Override
        public void encode(FriendlyByteBuf buf, CommandActionItem item) {
            buf.writeUtf(item.getTarget() != null ? item.getTarget() : "");
            buf.writeUtf(item.getCommandName() != null ? item.getCommandName() : "");
        }
    };

    //ToastActionItem Codec
    public static final StreamCodec<FriendlyByteBuf, ToastActionItem> TOAST_ACTION_CODEC = new StreamCodec<>() {
        @Override
        public ToastActionItem decode(FriendlyByteBuf buf) {
            // The three strings are read in the order target, title, message. Encode must keep the
            // same order, because strings carry no field names.
            String target = buf.readUtf();
            String title = buf.readUtf();
            String message = buf.readUtf();

            ToastActionItem item = new ToastActionItem();
            item.setTarget(target);
            item.setTitle(title);
            item.setMessage(message);
            return item;
        }

        @Override
        public void encode(FriendlyByteBuf buf, ToastActionItem item) {
            buf.writeUtf(item.getTarget() != null ? item.getTarget() : "");
            buf.writeUtf(item.getTitle() != null ? item.getTitle() : "");
            buf.writeUtf(item.getMessage() != null ? item.getMessage() : "");
        }
    };

    //EffectActionItem Codec
    public static final StreamCodec<FriendlyByteBuf, EffectActionItem> EFFECT_ACTION_CODEC = new StreamCodec<>() {
        @Override
        public EffectActionItem decode(FriendlyByteBuf buf) {
            String target = buf.readUtf();
            String effectName = buf.readUtf();
            // Amplifier and duration are 4-byte ints, read in the same order they are written at
            // the end of encode.
            int amplifier = buf.readInt();
            int duration = buf.readInt();

            EffectActionItem item = new EffectActionItem();
            item.setTarget(target);
            item.setEffectName(effectName);
            item.setAmplifier(amplifier);
            item.setDuration(duration);
            return item;
        }

        @Override
        public void encode(FriendlyByteBuf buf, EffectActionItem item) {
            buf.writeUtf(item.getTarget() != null ? item.getTarget() : "");
            buf.writeUtf(item.getEffectName() != null ? item.getEffectName() : "");
            buf.writeInt(item.getAmplifier());
            buf.writeInt(item.getDuration());
        }
    };

    //List<EffectActionItem> Codec
    public static final StreamCodec<FriendlyByteBuf, List<EffectActionItem>> EFFECT_LIST_CODEC = new StreamCodec<>() {
        @Override
        public List<EffectActionItem> decode(FriendlyByteBuf buf) {
            // Monster actions also use this list codec for their effects, so any change to the
            // effect layout changes the monster layout too.
            int size = readCollectionSize(buf);
            List<EffectActionItem> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                list.add(EFFECT_ACTION_CODEC.decode(buf));
            }
            return list;
        }

        @Override
        public void encode(FriendlyByteBuf buf, List<EffectActionItem> list) {
            List<EffectActionItem> safe = list != null ? list : List.of();
            buf.writeInt(safe.size());
            safe.forEach(e -> EFFECT_ACTION_CODEC.encode(buf, e));
        }
    };

    // List<String> Codec
    public static final StreamCodec<FriendlyByteBuf, List<String>> STRING_LIST_CODEC = new StreamCodec<>() {
        @Override
        public List<String> decode(FriendlyByteBuf buf) {
            int size = readCollectionSize(buf);
            List<String> list = new ArrayList<>(size);
            // Each element is a length-prefixed UTF-8 string, so elements need no separator.
            for (int i = 0; i < size; i++) {
                list.add(buf.readUtf());
            }
            return list;
        }

        @Override
        public void encode(FriendlyByteBuf buf, List<String> list) {
            List<String> safe = list != null ? list : List.of();
            buf.writeInt(safe.size());
            safe.forEach(buf::writeUtf);
        }
    };

    //GiveActionItem Codec
    public static final StreamCodec<FriendlyByteBuf, GiveActionItem> GIVE_ACTION_CODEC = new StreamCodec<>() {
        @Override
        public GiveActionItem decode(FriendlyByteBuf buf) {
            String target = buf.readUtf();
            // The equipment list follows the target directly and carries its own count, so its
            // length is known without extra framing.
            List<Equipment> itemToGive = EQUIPMENT_LIST_CODEC.decode(buf);

            GiveActionItem item = new GiveActionItem();
            item.setTarget(target);
            item.setItemToGive(itemToGive);
            return item;
        }

        @Override
        public void encode(FriendlyByteBuf buf, GiveActionItem item) {
            buf.writeUtf(item.getTarget() != null ? item.getTarget() : "");
            EQUIPMENT_LIST_CODEC.encode(buf, item.getItemToGive());
        }
    };

    // MonsterActionItem Codec
    public static final StreamCodec<FriendlyByteBuf, MonsterActionItem> MONSTER_ACTION_CODEC = new StreamCodec<>() {
        @Override
        public MonsterActionItem decode(FriendlyByteBuf buf) {
            // Wire order is three strings, then the glowing, persistent and zombification-immune
            // booleans, then the tag, effect, equipment and attribute lists. Encode writes the
            // same sequence.
            String target = buf.readUtf();
            String monsterName = buf.readUtf();
            String displayName = buf.readUtf();
            boolean glowing = buf.readBoolean();
            boolean persistent = buf.readBoolean();
            boolean zombImmune = buf.readBoolean();
            List<String> tagList = STRING_LIST_CODEC.decode(buf);
            List<EffectActionItem> effects = EFFECT_LIST_CODEC.decode(buf);
            List<Equipment> equipment = EQUIPMENT_LIST_CODEC.decode(buf);
            List<Attribute> attributeList = ATTRIBUTE_LIST_CODEC.decode(buf);

            MonsterActionItem item = new MonsterActionItem();

            // The setters run in a different order from the reads. That does not matter, because
            // all values are already read into locals; only the read order has to match encode.
            item.setTarget(target);
            item.setMonsterName(monsterName);
            item.setDisplayName(displayName);
            item.setGlowing(glowing);
            item.setPersistent(persistent);
            item.setTagList(tagList);
            item.setMonsterEffects(effects);
            item.setEquipment(equipment);
            item.setImmuneToZombification(zombImmune);
            item.setAttributeList(attributeList);

            return item;
        }

        @Override
        public void encode(FriendlyByteBuf buf, MonsterActionItem item) {
            buf.writeUtf(item.getTarget() != null ? item.getTarget() : "");
            buf.writeUtf(item.getMonsterName() != null ? item.getMonsterName() : "");
            buf.writeUtf(item.getDisplayName() != null ? item.getDisplayName() : "");
            buf.writeBoolean(item.isGlowing());
            buf.writeBoolean(item.isPersistent());
            buf.writeBoolean(item.isImmuneToZombification());
            STRING_LIST_CODEC.encode(buf, item.getTagList());
            EFFECT_LIST_CODEC.encode(buf, item.getMonsterEffects());
            EQUIPMENT_LIST_CODEC.encode(buf, item.getEquipment());
            ATTRIBUTE_LIST_CODEC.encode(buf, item.getAttributeList());
        }
    };

    // MovePlayerActionItem Codec
    public static final StreamCodec<FriendlyByteBuf, MovePlayerActionItem> MOVE_PLAYER_ACTION_CODEC = new StreamCodec<>() {
        @Override
        public MovePlayerActionItem decode(FriendlyByteBuf buf) {
            String target = buf.readUtf();
            // Each coordinate is read with a presence flag first, so a coordinate that was null on
            // the sender stays null here.
            Double moveX = buf.readNullable(b -> b.readDouble());
            Double moveY = buf.readNullable(b -> b.readDouble());
            Double moveZ = buf.readNullable(b -> b.readDouble());
            boolean relative = buf.readBoolean();

            MovePlayerActionItem item = new MovePlayerActionItem();
            item.setTarget(target);
            item.setMoveX(moveX);
            item.setMoveY(moveY);
            item.setMoveZ(moveZ);
            item.setRelative(relative);
            return item;
        }

        @Override
        public void encode(FriendlyByteBuf buf, MovePlayerActionItem item) {
            buf.writeUtf(item.getTarget() != null ? item.getTarget() : "");
            // writeNullable writes a boolean flag and writes the double only when the value is
            // non-null. Unlike the string fields, this lets a missing coordinate survive the round
            // trip as null.
            buf.writeNullable(item.getMoveX(), (b, v) -> b.writeDouble(v));
            buf.writeNullable(item.getMoveY(), (b, v) -> b.writeDouble(v));
            buf.writeNullable(item.getMoveZ(), (b, v) -> b.writeDouble(v));
            buf.writeBoolean(item.isRelative());
        }
    };

    // PlaySoundActionItem Codec
    public static final StreamCodec<FriendlyByteBuf, PlaySoundActionItem> PLAY_SOUND_ACTION_CODEC = new StreamCodec<>() {
        @Override
        public void encode(FriendlyByteBuf buf, PlaySoundActionItem item) {
            buf.writeUtf(item.getTarget());
            buf.writeUtf(item.getSoundName());
            // A blank or null sound source is sent as "PLAYER", so the receiver always gets a
            // non-blank source.
            buf.writeUtf(StringUtils.isBlank(item.getSoundSource()) ? "PLAYER" : item.getSoundSource());
            // A null volume or pitch is sent as 0F. Decode boxes whatever float arrives, so a
            // missing value comes back as 0.0 and not null.
            buf.writeFloat(null == item.getVolume() ? 0F : item.getVolume());
            buf.writeFloat(null == item.getPitch() ? 0F : item.getPitch());
        }

        @Override
        public PlaySoundActionItem decode(FriendlyByteBuf buf) {
            String target = buf.readUtf();
            String name = buf.readUtf();
            String source = buf.readUtf();
            // Volume is read before pitch, the same order encode writes them, even though the
            // setters below run in the opposite order.
            Float volume = buf.readFloat();
            Float pitch = buf.readFloat();
            PlaySoundActionItem item = new PlaySoundActionItem();
            item.setTarget(target);
            item.setSoundName(name);
            item.setSoundSource(source);
            item.setPitch(pitch);
            item.setVolume(volume);
            return item;
        }
    };

    // DummyAction Codec
    public static final StreamCodec<FriendlyByteBuf, DummyActionItem> DUMMYACTION_CODEC = new StreamCodec<FriendlyByteBuf, DummyActionItem>() {
        @Override
        public void encode(FriendlyByteBuf buf, DummyActionItem item) {
            //Nothing to do
        }
        @Override
        public DummyActionItem decode(FriendlyByteBuf buf) {
            // Nothing is read from the buffer, and the result is null instead of a DummyActionItem
            // instance.
            return null;
        }
    };

    // VariableMath Codec
    public static final StreamCodec<FriendlyByteBuf, VariableMathActionItem> VARIABLE_MATH_STREAM_CODEC = new StreamCodec<>() {
        @Override
        public void encode(FriendlyByteBuf buff, VariableMathActionItem mathOp) {
            buff.writeUtf(mathOp.getInputVariableName());
            buff.writeUtf(mathOp.getOutputVarName());
            // The operation is sent as a 4-byte int ordinal, which decode checks with enumAt.
            buff.writeInt(mathOp.getOperation().ordinal());
        }

        @Override
        public VariableMathActionItem decode(FriendlyByteBuf buff) {
            String inputVarName = buff.readUtf();
            String outputVarName = buff.readUtf();
            VariableMathOperation mathOperation = enumAt(VariableMathOperation.values(), buff.readInt());

            VariableMathActionItem retVal = new VariableMathActionItem();
            retVal.setInputVariableName(inputVarName);
            retVal.setOutputVarName(outputVarName);
            retVal.setOperation(mathOperation);

            return retVal;
        }
    };

    //Sleep Action Codec
    public static final StreamCodec<FriendlyByteBuf, SleepActionItem> SLEEPACTION_CODEC = new StreamCodec<FriendlyByteBuf, SleepActionItem>() {
        @Override
        public SleepActionItem decode(FriendlyByteBuf buf) {
            // Sleep time and unit are both 4-byte ints. The unit ordinal is bounds-checked before
            // it is turned into a TimeUnits constant.
            Integer sleepTime = buf.readInt();
            TimeUnits unit = enumAt(TimeUnits.values(), buf.readInt());

            SleepActionItem si = new SleepActionItem();
            si.setSleepTime(sleepTime);
            si.setTimeUnit(unit);
            return si;
        }

        @Override
        public void encode(FriendlyByteBuf buf, SleepActionItem si) {
            // A null sleep time is sent as 0, and a null unit as ordinal 0, so the receiver sees
            // the first TimeUnits constant.
            buf.writeInt(si.getSleepTime() == null ? 0 : si.getSleepTime());
            buf.writeInt(si.getTimeUnit() != null ? si.getTimeUnit().ordinal() : 0);
        }
    };

    //Variable Persistence Codec
    public static final StreamCodec<FriendlyByteBuf, VariablePersistenceActionItem> PERSIST_CODEC = new StreamCodec<FriendlyByteBuf, VariablePersistenceActionItem>() {
        @Override
        public VariablePersistenceActionItem decode(FriendlyByteBuf buf) {
            // The only field is a single boolean, so this action takes one byte after its type
            // tag.
            boolean useSave = buf.readBoolean();

            VariablePersistenceActionItem vi = new VariablePersistenceActionItem();
            vi.setSaveVariables(useSave);
            return vi;
        }

        @Override
        public void encode(FriendlyByteBuf buf, VariablePersistenceActionItem vi) {
            buf.writeBoolean(vi.isSaveVariables());
        }
    };

    //Variable Value Codec
    public static final StreamCodec<FriendlyByteBuf, VariableValueActionItem> VARIABLE_VALUE_CODEC = new StreamCodec<FriendlyByteBuf, VariableValueActionItem>() {
        @Override
        public void encode(FriendlyByteBuf buf, VariableValueActionItem varValue) {
            // Name is written before value, and decode reads them into the item in that same
            // order.
            buf.writeUtf(varValue.getVariableName());
            buf.writeUtf(varValue.getVariableValue());
        }

        @Override
        public @NotNull VariableValueActionItem decode(FriendlyByteBuf buf) {
            VariableValueActionItem item = new VariableValueActionItem();
            item.setVariableName(buf.readUtf());
            item.setVariableValue(buf.readUtf());
            return item;
        }
    };

    //Boss Bar Codec
    public static final StreamCodec<FriendlyByteBuf, BossBarActionItem> BOSS_BAR_CODEC = new StreamCodec<FriendlyByteBuf, BossBarActionItem>() {
        @Override
        public void encode(FriendlyByteBuf buf, BossBarActionItem item) {
            // Five strings are written in a fixed order: target, name, description, current-amount
            // variable name and total-amount variable name. Decode reads them back in that
            // sequence.
            buf.writeUtf(item.getTarget());
            buf.writeUtf(item.getBossBarName());
            buf.writeUtf(item.getBossBarDesc());
            buf.writeUtf(item.getCurAmountVarName());
            buf.writeUtf(item.getTotAmountVarName());
        }

        @Override
        public @NotNull BossBarActionItem decode(FriendlyByteBuf buf) {

            BossBarActionItem item = new BossBarActionItem();
            item.setTarget(buf.readUtf());
            item.setBossBarName(buf.readUtf());
            item.setBossBarDesc(buf.readUtf());
            item.setCurAmountVarName(buf.readUtf());
            item.setTotAmountVarName(buf.readUtf());
            return item;
        }
    };

    //ActionItem Codec
    public static final StreamCodec<FriendlyByteBuf, ActionItem> ACTION_ITEM_CODEC = new StreamCodec<>() {

        @Override
        public ActionItem decode(FriendlyByteBuf buf) {
            // The type tag string written first by encode is read here and looked up with
            // ActionItemType.getActionItem. A tag with no matching type gives null and throws
            // below, before any payload bytes are read.
            ActionItemType type = ActionItemType.getActionItem(buf.readUtf());
            if(type == null)
                throw new IllegalArgumentException("Unknown ActionItemType in buffer");

            // The switch expression has no default, so adding an ActionItemType constant will not
            // compile until it gets a case here. DUMMY and VARIABLE_STORAGE both go to the dummy
            // codec, which reads nothing and returns null.
            return switch (type) {
                case CHAT_ACTION -> CHAT_ACTION_CODEC.decode(buf);
                case COMMAND_ACTION -> COMMAND_ACTION_CODEC.decode(buf);
                case TOAST_ACTION -> TOAST_ACTION_CODEC.decode(buf);
                case EFFECT_ACTION -> EFFECT_ACTION_CODEC.decode(buf);
                case GIVE_ACTION -> GIVE_ACTION_CODEC.decode(buf);
                case MONSTER_ACTION -> MONSTER_ACTION_CODEC.decode(buf);
                case MOVE_PLAYER -> MOVE_PLAYER_ACTION_CODEC.decode(buf);
                case PLAY_SOUND -> PLAY_SOUND_ACTION_CODEC.decode(buf);
                case DUMMY, VARIABLE_STORAGE -> DUMMYACTION_CODEC.decode(buf);
                case SLEEP_ACTION -> SLEEPACTION_CODEC.decode(buf);
                case VARIABLE_MATH -> VARIABLE_MATH_STREAM_CODEC.decode(buf);
                case VARIABLE_PERSISTENCE -> PERSIST_CODEC.decode(buf);
                case VARIABLE_VALUE -> VARIABLE_VALUE_CODEC.decode(buf);
                case BOSS_BAR -> BOSS_BAR_CODEC.decode(buf);
            };
        }

        @Override
        public void encode(FriendlyByteBuf buf, ActionItem item) {
            // The tag goes out before the payload, because decode needs it to pick the codec for
            // the bytes that follow.
            buf.writeUtf(item.getItemType().getItemType());

            // Each branch casts to the class its type tag implies, so an item whose getItemType()
            // does not match its runtime class throws ClassCastException. A type with no case here
            // writes only the tag.
            switch (item.getItemType()) {
                case CHAT_ACTION -> CHAT_ACTION_CODEC.encode(buf, (ChatActionItem) item);
                case COMMAND_ACTION -> COMMAND_ACTION_CODEC.encode(buf, (CommandActionItem) item);
                case TOAST_ACTION -> TOAST_ACTION_CODEC.encode(buf, (ToastActionItem) item);
                case EFFECT_ACTION -> EFFECT_ACTION_CODEC.encode(buf, (EffectActionItem) item);
                case GIVE_ACTION -> GIVE_ACTION_CODEC.encode(buf, (GiveActionItem) item);
                case MONSTER_ACTION -> MONSTER_ACTION_CODEC.encode(buf, (MonsterActionItem) item);
                case MOVE_PLAYER -> MOVE_PLAYER_ACTION_CODEC.encode(buf, (MovePlayerActionItem) item);
                case PLAY_SOUND -> PLAY_SOUND_ACTION_CODEC.encode(buf, (PlaySoundActionItem) item);
                case DUMMY -> DUMMYACTION_CODEC.encode(buf, (DummyActionItem) item);
                case SLEEP_ACTION -> SLEEPACTION_CODEC.encode(buf, (SleepActionItem) item);
                case VARIABLE_MATH -> VARIABLE_MATH_STREAM_CODEC.encode(buf, (VariableMathActionItem) item);
                case VARIABLE_PERSISTENCE -> PERSIST_CODEC.encode(buf, (VariablePersistenceActionItem) item);
                case VARIABLE_VALUE -> VARIABLE_VALUE_CODEC.encode(buf, (VariableValueActionItem) item);
                case BOSS_BAR -> BOSS_BAR_CODEC.encode(buf, (BossBarActionItem) item);
            }
        }
    };
}
