/*
 * Registers a static ExecuteServerEvent listener for the streamlink mod on the event bus, loaded
 * only on dedicated servers.
 */
package com.belnenia.streamlink.event;

import com.belnenia.streamlink.event.types.ExecuteServerEvent;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

/**
 * DEDICATED_SERVER skips registration on physical clients, so integrated single-player servers
 * never receive this listener.
 */
@EventBusSubscriber(value = Dist.DEDICATED_SERVER, modid = "streamlink")
public class ServerEventHandler {

	/**
	 * The bus picks the event type from this static method's single parameter.
	 */
	@SubscribeEvent
	private static void handleServerEvent(ExecuteServerEvent serverEvent) {

	}

}
