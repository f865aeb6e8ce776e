/*
 * Turns a server's execution response into a ProcessActionItem event on the client: it copies the
 * payload's three ids across, turns the success flag into SUCCESS or FAILURE, and posts the event
 * on the NeoForge bus.
 */
package com.belnenia.streamlink.network;

import com.belnenia.streamlink.event.types.NotificationStatus;
import com.belnenia.streamlink.event.types.ProcessActionItem;

import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ClientPayloadHandler {
    public static void handleExecuteOnServerResponse(
            final ExecuteActionItemResponse payload, final IPayloadContext context) {
        // Do something with the data, on the main thread
        context.enqueueWork(() -> {
            ProcessActionItem itemStatus = new ProcessActionItem();
            itemStatus.setActionItemId(payload.actionItemId());
            itemStatus.setActionId(payload.actionId());
            itemStatus.setEventId(payload.eventId());
            if (payload.success()) {
                itemStatus.setStatus(NotificationStatus.SUCCESS);
            } else {
                itemStatus.setStatus(NotificationStatus.FAILURE);
            }


            // Posting happens only on the client distribution; on a dedicated server the queued
            // work still runs, but no event is posted.
            if (FMLEnvironment.getDist().isClient()) {
                NeoForge.EVENT_BUS.post(itemStatus);
            }
        });
    }
}
