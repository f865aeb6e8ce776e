/*
 * The reply the server sends back to the client, naming the event, action and action item that ran
 * and saying whether it succeeded.
 */
package com.belnenia.streamlink.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ExecuteActionItemResponse(String eventId, int actionId, int actionItemId, boolean success)
        implements CustomPacketPayload {

    public static final Type<ExecuteActionItemResponse> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("streamlink", "execute_server_action_resp"));

    /**
     * The composite codec writes the fields in the listed order (UTF-8 string, int, int, boolean)
     * and decodes them in that same order into the canonical constructor. Each accessor therefore
     * has to sit in the position of its matching record component.
     */
    public static final StreamCodec<FriendlyByteBuf, ExecuteActionItemResponse> CODEC = StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8,
                    ExecuteActionItemResponse::eventId,
                    ByteBufCodecs.INT,
                    ExecuteActionItemResponse::actionId,
                    ByteBufCodecs.INT,
                    ExecuteActionItemResponse::actionItemId,
                    ByteBufCodecs.BOOL,
                    ExecuteActionItemResponse::success,
                    ExecuteActionItemResponse::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
