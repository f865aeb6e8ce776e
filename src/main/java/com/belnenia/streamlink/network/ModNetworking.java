/*
 * Hooks payload registration onto the mod bus. When NeoForge fires its registration event, one
 * client-to-server payload is bound to its server handler and one server-to-client reply to its
 * client handler.
 */
package com.belnenia.streamlink.network;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers the mod's payloads: action items go to the server, their results come back.
 */
public final class ModNetworking {

    /**
     * The private constructor keeps this static helper from being instantiated.
     */
    private ModNetworking() {
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, event -> {
            // Both payloads are registered under version "1", which client and server share for
            // these payloads.
            PayloadRegistrar registrar = event.registrar("1");
            registrar.playToServer(ExecuteActionItemPayload.TYPE, ExecuteActionItemPayload.CODEC,
                    ServerPayloadHandler::handleExecuteOnServer);
            registrar.playToClient(ExecuteActionItemResponse.TYPE, ExecuteActionItemResponse.CODEC,
                    ClientPayloadHandler::handleExecuteOnServerResponse);
        });
    }
}
