/*
 * Runs an action item on the server when a client asks, and replies with the result. On the main
 * thread it unpacks the payload and turns away a sender without gamemaster command permission with
 * a failure response. Otherwise it looks up the processor class for the item's type through
 * EventsHelper, creates an instance and runs it with the variables that were sent. The boolean
 * result goes back to the same player as an ExecuteActionItemResponse carrying the request's ids.
 */
package com.belnenia.streamlink.network;

import com.belnenia.streamlink.StreamLinkMod;
import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.processor.IActionItemProcessor;
import com.belnenia.streamlink.event.EventsHelper;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ServerPayloadHandler {
    public static void handleExecuteOnServer(
            final ExecuteActionItemPayload payload, final IPayloadContext context) {
        // Do something with the data, on the main thread
        context.enqueueWork(() -> {
            StreamLinkMod.LOGGER.info("[streamlink] Received Message");


            if (null != payload) {
                StreamLinkMod.LOGGER.info("[streamlink] Found a payload");
                String eventId = payload.eventId();
                int actionId = payload.actionId();
                int actionItemId = payload.actionItemId();
                ActionItem actionItem = payload.item();
                Map<String, Variable> variables = payload.varMap();

                StreamLinkMod.LOGGER.info("[streamlink] Getting Server Player Info");

                // The cast holds because this handler runs on the server, where the sending player
                // is a ServerPlayer.
                ServerPlayer player = (ServerPlayer)context.player();
                StreamLinkMod.LOGGER.info("[streamlink] Got Server Payload Info");

                // Server items act with every permission, so only a player allowed cheat commands may ask for them.
                if (!player.createCommandSourceStack().permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)) {
                    StreamLinkMod.LOGGER.warn("[streamlink] {} may not run server action items", player.getName().getString());
                    // The refusal carries the request's own ids, so the client can mark that exact
                    // item as failed. The return skips the processor lookup.
                    PacketDistributor.sendToPlayer(player, new ExecuteActionItemResponse(eventId, actionId, actionItemId, false));
                    return;
                }

                Class<? extends IActionItemProcessor> processorClass = EventsHelper.getProcessor(actionItem.getItemType());
                if (null != processorClass) {
                    StreamLinkMod.LOGGER.info("[streamlink] Looking for the processor class");
                    // A new processor instance is created for each request, so no processor state
                    // carries over from one item to the next.
                    IActionItemProcessor processor = EventsHelper.createProcessor(processorClass);
                    if (null != processor) {
                        StreamLinkMod.LOGGER.info("[streamlink] Found the processor class. Before Running The Processor");
                        // The processor gets the variable map decoded from the packet, and its
                        // boolean result becomes the success flag of the reply.
                        boolean success = processor.processActionItem(actionItem, variables);
                        StreamLinkMod.LOGGER.info("[streamlink] Finished Running the Server Action item");
                        ExecuteActionItemResponse resp = new ExecuteActionItemResponse(eventId, actionId, actionItemId, success);
                        StreamLinkMod.LOGGER.info("[streamlink] replying to the source player");

                        PacketDistributor.sendToPlayer(player, resp);
                    }
                }

            }
        });
    }
}
