/*
 * Ties the streamer integration to the client lifecycle. The constructor registers the client
 * config file and hooks client setup on the mod bus. Setup loads the streamer and action configs
 * and, when the mod is enabled, resets the hype-train flag in EventDataStore. The login and logout
 * handlers on the game bus connect and disconnect every provider in StreamProviderRegistry, which
 * StreamLinkMod fills during common setup. On login the player name is stored as a global
 * variable, and a USER_LOGIN event carrying a fresh id is posted to the NeoForge event bus.
 */
package com.belnenia.streamlink;

import com.belnenia.streamlink.api.StreamProviderRegistry;
import com.belnenia.streamlink.config.StreamLinkConfig;
import com.belnenia.streamlink.config.StreamerConfigManager;
import com.belnenia.streamlink.config.events.EventConfigType;
import com.belnenia.streamlink.event.Event;
import com.belnenia.streamlink.event.EventDataStore;
import com.belnenia.streamlink.provider.ProviderName;
import com.belnenia.streamlink.provider.streamlink.StreamLinkEventMessage;
import com.belnenia.streamlink.provider.variables.ProviderVariableMapper;
import com.belnenia.streamlink.variable.Variable;
import com.belnenia.streamlink.variable.VariableDataType;
import com.belnenia.streamlink.variable.VariableScope;

import java.util.Map;
import java.util.UUID;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The primary client-side entry point for StreamLink.
 */
@Mod(value = StreamLinkMod.MOD_ID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = StreamLinkMod.MOD_ID, value = Dist.CLIENT)
public class StreamLinkClientMod {

    /**
     * NeoForge passes the mod event bus in here. The static login and logout handlers need no
     * registration in this constructor because the class-level subscriber annotation picks them
     * up.
     */
    public StreamLinkClientMod(final IEventBus modEventBus) {

        // Register the client config in code
        ModContainer modContainer = ModLoadingContext.get().getActiveContainer();
        // The client config described by StreamLinkConfig.SPEC is bound to streamlink.toml, which
        // is the file the disabled warning below tells the user to edit.
        modContainer.registerConfig(ModConfig.Type.CLIENT, StreamLinkConfig.SPEC, "streamlink.toml");

        // onClientSetup has no subscribe annotation, so it only runs because it is added to the
        // mod bus here.
        modEventBus.addListener(StreamLinkClientMod::onClientSetup);
    }

    // ------------------------------------------------------------------
    // Mod event: client setup
    // ------------------------------------------------------------------

    static void onClientSetup(final FMLClientSetupEvent event) {
        StreamLinkMod.LOGGER.info("[StreamLink] Client setup — loading config.");

        // Both streamer configs load before the enabled check, so they are read even while the mod
        // is disabled.
        StreamerConfigManager.loadStreamerConfig();
        StreamerConfigManager.loadStreamerActionConfig();

        // When the mod is disabled, setup ends here and the hype-train variable is not set.
        if (!StreamLinkConfig.isEnabled()) {
            StreamLinkMod.LOGGER.warn("[StreamLink] Disabled in streamlink.toml. Set enabled=true and run /streamlink auth to connect.");
            return;
        }

        // Reset hype train state to inactive
        EventDataStore.setGlobalVariable(new Variable(VariableScope.SYSTEM, "stream.hype-train-active", Boolean.FALSE));
    }

    // ------------------------------------------------------------------
    // Game event: login
    // ------------------------------------------------------------------

    @SubscribeEvent
    public static void onLoggedIn(final ClientPlayerNetworkEvent.LoggingIn event) {
        // When the mod is disabled, no provider connects and no login event is sent. The logout
        // handler below has no such check.
        if (!StreamLinkConfig.isEnabled()) return;

        StreamLinkMod.LOGGER.info("[StreamLink] Player logged in — connecting providers.");

        // Connect all loaded providers
        StreamProviderRegistry.getAll().forEach(provider -> {
            // Each connect call is wrapped on its own, so a provider that throws is logged and the
            // loop moves on to the next one.
            try {
                provider.connect();
            } catch (Exception e) {
                StreamLinkMod.LOGGER.error("[StreamLink] Failed to connect provider {}: {}", provider.getProviderId(), e.getMessage());
            }
        });

        String playerName = event.getPlayer().getName().getString();
        EventDataStore.setGlobalVariable(new Variable(VariableScope.SYSTEM, "MINECRAFT.ME", playerName, VariableDataType.STRING));

        // Dispatch StreamLink USER_LOGIN trigger
        String loginMessage = StreamLinkEventMessage.createLoginMessage(playerName);
        // The mapper builds the USER_LOGIN variable map from the login message. The returned map
        // must accept put, because the event id is added to it next.
        Map<String, Variable> variables = ProviderVariableMapper.getStreamLinkVariables(EventConfigType.STREAM_LINK_USER_LOGIN, loginMessage);
        // The event id is also the event.event-id variable, which the variable items use to find the event.
        String eventId = UUID.randomUUID().toString();
        variables.put("event.event-id", new Variable(VariableScope.EVENT, "event.event-id", eventId, VariableDataType.STRING));
        // The same eventId string goes in as the event id and inside the variables map, so the two
        // always match for this event.
        Event loginEvent = new Event(
                ProviderName.STREAM_LINK,
                eventId,
                loginMessage,
                variables,
                EventConfigType.STREAM_LINK_USER_LOGIN
        );
        // When this check passes, the login event is posted on NeoForge.EVENT_BUS and handed to
        // the listeners subscribed there.
        if (FMLEnvironment.getDist().isClient() ) {
            NeoForge.EVENT_BUS.post(loginEvent);
        }
        
    }

    // ------------------------------------------------------------------
    // Game event: logout
    // ------------------------------------------------------------------
    @SubscribeEvent
    public static void onLoggedOut(final ClientPlayerNetworkEvent.LoggingOut event) {
        StreamLinkMod.LOGGER.info("[StreamLink] Player logged out — disconnecting providers.");
        // This runs even when the mod is disabled. Each disconnect is wrapped on its own, so a
        // failing provider does not stop the rest from disconnecting.
        StreamProviderRegistry.getAll().forEach(provider -> {
            try {
                provider.disconnect();
            } catch (Exception e) {
                StreamLinkMod.LOGGER.error("[StreamLink] Failed to disconnect provider {}: {}", provider.getProviderId(), e.getMessage());
            }
        });
    }


}
