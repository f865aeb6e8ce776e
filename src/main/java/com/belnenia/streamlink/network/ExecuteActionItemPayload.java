/*
 * A packet received and handled by the server, asking it to run one action item. The custom codec
 * writes the event id, action id, action item id, item and variable map in that order and reads
 * them back in the same order, sending the item and the map through ActionItemCodecs. Both
 * directions log the ids and the item type.
 */
package com.belnenia.streamlink.network;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.variable.Variable;
import com.mojang.logging.LogUtils;

import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ExecuteActionItemPayload(String eventId, int actionId, int actionItemId, ActionItem item,
                                       Map<String, Variable> varMap)
        implements CustomPacketPayload {

    /**
     * The channel id streamlink:execute_action_item, which must be the same on both sides for the
     * packet to be routed.
     */
    public static final Type<ExecuteActionItemPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("streamlink", "execute_action_item"));

    public static final StreamCodec<FriendlyByteBuf, ExecuteActionItemPayload> CODEC =
            new StreamCodec<>() {
                @Override
                public ExecuteActionItemPayload decode(FriendlyByteBuf buf) {
                    // Reads must follow the encode order exactly; swapping any two of them shifts
                    // every later field and corrupts the decoded item and map.
                    String eventId = buf.readUtf();
                    int actionId = buf.readInt();
                    int actionItemId = buf.readInt();
                    ActionItem item = ActionItemCodecs.ACTION_ITEM_CODEC.decode(buf);
                    Map<String, Variable> varMap = ActionItemCodecs.VAR_MAP_CODEC.decode(buf);
                    // The decoded item may be null, so the literal text null is logged instead of
                    // calling getItemType on it.
                    LogUtils.getLogger().info("[StreamLink] Decoded ExecuteActionItemPayload — eventId: '{}', actionId: {}, actionItemId: {}, itemType: {}",
                            eventId, actionId, actionItemId,
                            item != null ? item.getItemType() : "null");
                    return new ExecuteActionItemPayload(eventId, actionId, actionItemId, item, varMap);
                }

                @Override
                public void encode(FriendlyByteBuf buf, ExecuteActionItemPayload payload) {
                    LogUtils.getLogger().info("[StreamLink] Encoding ExecuteActionItemPayload — eventId: '{}', actionId: {}, actionItemId: {}, itemType: {}",
                            payload.eventId(), payload.actionId(), payload.actionItemId(),
                            payload.item() != null ? payload.item().getItemType() : "null");
                    // A null event id is written as an empty string, so the receiver gets ""
                    // rather than null.
                    buf.writeUtf(payload.eventId() != null ? payload.eventId() : "");
                    buf.writeInt(payload.actionId());
                    buf.writeInt(payload.actionItemId());
                    ActionItemCodecs.ACTION_ITEM_CODEC.encode(buf, payload.item());
                    ActionItemCodecs.VAR_MAP_CODEC.encode(buf, payload.varMap());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
