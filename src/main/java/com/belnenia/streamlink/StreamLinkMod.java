/*
 * Entry point loaded on both dists. The constructor wires the common-setup listener and networking
 * onto the mod bus and adds server lifecycle listeners to the game bus. Common setup registers the
 * Twitch provider into StreamProviderRegistry, which the client login handler later iterates to
 * connect. MOD_ID and LOGGER are shared with the client entry class.
 */
package com.belnenia.streamlink;

import com.belnenia.streamlink.api.StreamProviderRegistry;
import com.belnenia.streamlink.network.ModNetworking;
import com.belnenia.streamlink.provider.twitch.TwitchProvider;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

import org.slf4j.Logger;

@Mod(StreamLinkMod.MOD_ID)
public final class StreamLinkMod {

    /**
     * Both entry classes use this id in their mod annotations, which is what attaches the two to
     * one mod.
     */
    public static final String MOD_ID = "streamlink";
    public static final Logger LOGGER = LogUtils.getLogger();

    public StreamLinkMod(IEventBus modEventBus, ModContainer modContainer) {
        // ---- Mod event bus (lifecycle) ----
        modEventBus.addListener(this::onCommonSetup);
        
        // Networking is registered with the mod bus during construction, before any setup event
        // fires.
        ModNetworking.register(modEventBus);
        // ---- Game event bus (runtime) ----
        NeoForge.EVENT_BUS.addListener(this::onServerStarted);
        NeoForge.EVENT_BUS.addListener(this::onServerStopping);
    }

    // -------------------------------------------------
    // Lifecycle events
    // -------------------------------------------------

    private void onCommonSetup(final FMLCommonSetupEvent event) {
        // Common setup runs before client setup and before any login, so the registry already
        // holds this provider when the login handler connects providers.
        LOGGER.info("[StreamLink] Common setup — registering providers.");

        // Register built-in providers
        StreamProviderRegistry.register(new TwitchProvider());
    }

    // -------------------------------------------------
    // Game lifecycle events
    // -------------------------------------------------

    private void onServerStarted(final ServerStartedEvent event) {

    }

    private void onServerStopping(final ServerStoppingEvent event) {

    }

}
