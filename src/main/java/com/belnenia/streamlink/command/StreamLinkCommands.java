package com.belnenia.streamlink.command;

import com.belnenia.streamlink.StreamLinkMod;
import com.belnenia.streamlink.api.StreamProvider;
import com.belnenia.streamlink.api.StreamProviderRegistry;
import com.belnenia.streamlink.config.StreamLinkConfig;
import com.belnenia.streamlink.config.StreamerConfigManager;
import com.belnenia.streamlink.provider.twitch.BroadcasterTokenGenerator;
import com.belnenia.streamlink.provider.twitch.TwitchProvider;
import com.belnenia.streamlink.provider.twitch.TwitchTokenPersistence;
import com.belnenia.streamlink.provider.twitch.TwitchTokenStore;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

/**
 * Registers the {@code /streamlink} command tree on the client dispatcher.
 *
 * <p>Supported subcommands:
 * <ul>
 *   <li>{@code /streamlink}              — prints usage help.</li>
 *   <li>{@code /streamlink auth}         — runs the OAuth broadcaster token flow.</li>
 *   <li>{@code /streamlink reload}       — reloads config from disk and reconnects all providers.</li>
 *   <li>{@code /streamlink reloadconfig} — reloads the streamer and action configs.</li>
 *   <li>{@code /streamlink channelpoint} — lists the channel point rewards.</li>
 *   <li>{@code /streamlink status}       — shows enabled/connected state for every provider.</li>
 *   <li>{@code /streamlink debug <file>} — feeds a JSON file to the Twitch EventSub client.</li>
 * </ul>
 *
 * <p>All commands are client-side only — they require the StreamLink mod
 * to be installed on the player's own game instance.
 */
@EventBusSubscriber(modid = "streamlink", value = Dist.CLIENT)
public final class StreamLinkCommands {

    /** Handle to the currently running auth generator, if any. */
    private static volatile BroadcasterTokenGenerator activeGenerator;


    @SubscribeEvent
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(
                Commands.literal("streamlink")

                        .executes(ctx -> {
                            ctx.getSource().sendSuccess(
                                    () -> Component.literal("§6[StreamLink] §fUsage: /streamlink <auth|reload|status>"),
                                    false
                            );
                            return 1;
                        })

                        .then(Commands.literal("auth")
                                .executes(StreamLinkCommands::executeAuth)
                        )

                        .then(Commands.literal("reload")
                                .executes(StreamLinkCommands::executeReload)
                        )

                        .then(Commands.literal("reloadconfig")
                                .executes(StreamLinkCommands::reloadConfig)
                        )

                        .then(Commands.literal("channelpoint")
                                .executes(StreamLinkCommands::echoChannelPoints)
                        )

                        .then(Commands.literal("status")
                                .executes(StreamLinkCommands::executeStatus)
                        )

                        .then(Commands.literal("debug")
                                .then(Commands.argument("filename", StringArgumentType.string())
                                        .executes(StreamLinkCommands::executeDebug)
                                )
                        )
        );

        StreamLinkMod.LOGGER.info("[StreamLink] Client commands registered.");
    }

    /**
     * Reloads both streamer and action configs and reports nothing in chat.
     */
    private static int reloadConfig(CommandContext<CommandSourceStack> ctx) {
        StreamerConfigManager.loadStreamerConfig();
        StreamerConfigManager.loadStreamerActionConfig();
        return 1;
    }

    /**
     * Lists each reward as title plus an ID the player can click to copy; returns 0 when no
     * rewards are known.
     */
    private static int echoChannelPoints(CommandContext<CommandSourceStack> ctx) {
        Map<String, String> rewards = TwitchProvider.getChannelPointRewards();
        CommandSourceStack source = ctx.getSource();

        if (rewards.isEmpty()) {
            source.sendFailure(Component.literal("[StreamLink] No channel point rewards found."));
            return 0;
        }

        source.sendSuccess(() -> Component.literal("[StreamLink] Channel Point Rewards:"), false);
        rewards.forEach((id, title) -> {
            Component message = Component.literal("  " + title + " — ")
                    .append(
                            Component.literal(id)
                                    .withStyle(style -> style
                                            .withColor(0x55FFFF)
                                            .withUnderlined(true)
                                            .withClickEvent(new ClickEvent.CopyToClipboard(id))
                                            .withHoverEvent(new HoverEvent.ShowText(Component.literal("Click to copy ID")))
                                    )
                    );
            source.sendSuccess(() -> message, false);
        });
        return 1;
    }

    /**
     * Handles {@code /streamlink auth}.
     *
     * <p>Starts the OAuth device auth flow and displays the verification URL
     * in chat. On success it saves the broadcaster tokens to config and calls
     * {@link StreamProviderRegistry#get(String)} → {@code reload()} on Twitch.
     */
    private static int executeAuth(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();

        if (!StreamLinkConfig.isEnabled()) {
            send(source, "§6[StreamLink] §fModule is disabled. Please enable the setting in streamlink.toml");
            return 1;
        }

        // Cancel any previously running auth flow
        BroadcasterTokenGenerator current = activeGenerator;
        if (current != null) {
            current.cancel();
        }

        send(source, "§6[StreamLink] §fStarting Twitch authorization...");

        // The new generator is stored before generate starts, so a later auth can cancel it;
        // success and error clear the field.
        activeGenerator = new BroadcasterTokenGenerator();
        activeGenerator.generate(
                // Display the URL and code to the player
                prompt -> {
                    StreamLinkMod.LOGGER.info("[StreamLink] Verification URL: {}", prompt.verificationUri());
                    // Callbacks may run on a background thread, so chat output is handed to the
                    // client thread.
                    Minecraft.getInstance().execute(() -> {
                        MutableComponent base = Component.literal("§b§n[Click here to authorize on Twitch]");

                        // Apply the ClickEvent to the specific Style object
                        Style style = Style.EMPTY.withClickEvent(
                                new ClickEvent.OpenUrl(URI.create(prompt.verificationUri()))
                        );

                        base.setStyle(style);

                        // Send the message to the client
                        MutableComponent message = Component.literal("§6[StreamLink] §f").append(base);
                        source.sendSuccess(() -> message, false);

                        send(source, "§7Confirm code §f" + prompt.userCode() + " §7on Twitch, then approve to continue...");
                        send(source, "§7Waiting for authorization...");
                    });
                },
                // On success
                tokens -> {
                    // Cleared first so a new auth is not blocked by a finished flow.
                    activeGenerator = null;
                    // Tokens are stored in memory, then written to config, then Twitch reloads, so
                    // the reload sees the new token.
                    Minecraft.getInstance().execute(() -> {
                        // Persist to in-memory store
                        TwitchTokenStore.get().setBroadcasterTokens(
                                tokens.accessToken(),
                                tokens.refreshToken(),
                                tokens.expiresInSeconds()
                        );
                        // Persist to config file
                        TwitchTokenPersistence.saveBroadcasterTokens(
                                tokens.accessToken(),
                                tokens.refreshToken()
                        );
                        send(source, "§a[StreamLink] §fBroadcaster token saved! Reconnecting...");

                        // Trigger a reconnect so the provider picks up the broadcaster token
                        StreamProviderRegistry.get("twitch")
                                .ifPresent(p -> p.reload());
                    });
                },
                // On error
                error -> {
                    activeGenerator = null;
                    Minecraft.getInstance().execute(() ->
                            source.sendFailure(Component.literal("§c[StreamLink] Auth failed: " + error))
                    );
                }
        );

        return 1;
    }

    /**
     * Handles {@code /streamlink reload}.
     *
     * <p>Re-reads the config from disk (in case the user edited the {@code .toml}
     * file manually) and then calls {@link StreamProvider#reload()} on every
     * registered provider.
     */
    private static int executeReload(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();

        send(source, "§6[StreamLink] §fReloading config and reconnecting...");

        // Read the config off the main thread, then reconnect providers on the client thread.
        CompletableFuture.runAsync(() -> {
            reloadConfigFromDisk();

            Minecraft.getInstance().execute(() -> {
                send(source, "§7Config reloaded. Reconnecting providers...");

                // Each reload is caught so one failing provider does not skip the rest or the
                // completion message.
                StreamProviderRegistry.getAll().forEach(provider -> {
                    try {
                        provider.reload();
                    } catch (Exception e) {
                        source.sendFailure(
                                Component.literal("§c[StreamLink] Error reloading "
                                        + provider.getProviderId() + ": " + e.getMessage())
                        );
                    }
                });

                send(source, "§a[StreamLink] §fReload complete!");
            });
        });

        return 1;
    }

    /**
     * Handles {@code /streamlink status}.
     *
     * <p>Prints a small status report for each registered provider, showing
     * whether it is connected and which credentials are present.
     */
    private static int executeStatus(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        TwitchTokenStore store = TwitchTokenStore.get();

        source.sendSuccess(
                () -> Component.literal("§6=== StreamLink Status ==="),
                false
        );

        // --- Config summary ---
        source.sendSuccess(
                () -> Component.literal("§7Enabled:            §f" + StreamLinkConfig.isEnabled()),
                false
        );
        source.sendSuccess(
                () -> Component.literal("§7Channel:             §f" + StreamLinkConfig.getTwitchChannelName()),
                false
        );
        // Broadcaster ID is treated as unresolved when empty.
        source.sendSuccess(
                () -> Component.literal("§7Broadcaster ID:      "
                        + (store.getBroadcasterId().isEmpty() ? "§cNot resolved" : "§a" + store.getBroadcasterId())),
                false
        );
        source.sendSuccess(
                () -> Component.literal("§7Broadcaster token:   "
                        + (store.hasBroadcasterToken() ? "§aPresent" : "§cMissing — run /streamlink auth")),
                false
        );

        // --- Per-provider status ---
        StreamProviderRegistry.getAll().forEach(p ->
                source.sendSuccess(
                        () -> Component.literal(
                                "§7Provider [" + p.getProviderId() + "]: "
                                        + (p.isConnected() ? "§aConnected" : "§cDisconnected")
                        ),
                        false
                )
        );

        return 1;
    }


    /**
     * Sends a plain single-line message to the commanding player.
     */
    private static void send(CommandSourceStack source, String message) {
        source.sendSuccess(() -> Component.literal(message), false);
    }

    /**
     * Re-reads the {@code streamlink.toml} config file and applies the
     * token, channel and enabled values to the in-memory config and token store.
     */
    private static void reloadConfigFromDisk() {
        try {
            Path configPath = FMLPaths.CONFIGDIR.get().resolve("streamlink.toml");
            // A missing file leaves the current settings untouched without any message.
            if (!Files.exists(configPath)) return;

            String content = Files.readString(configPath);

            // Extract raw values from the toml using simple string matching.
            String token        = extractTomlValue(content, "broadcaster_token");
            String refreshToken = extractTomlValue(content, "broadcaster_refresh_token");
            String channel      = extractTomlValue(content, "channel_name");
            String enabled      = extractTomlValue(content, "enabled");

            // Only keys found in the file are applied, so a missing key keeps its current value.
            if (token != null) {
                // Apply to the config entry and the token store
                StreamLinkConfig.TWITCH_BROADCASTER_TOKEN.set(token);
                TwitchTokenStore.get().setBroadcasterToken(token);
            }
            if (refreshToken != null) {
                StreamLinkConfig.TWITCH_BROADCASTER_REFRESH_TOKEN.set(refreshToken);
                TwitchTokenStore.get().setBroadcasterRefreshToken(refreshToken);
            }
            if (channel != null) {
                StreamLinkConfig.TWITCH_CHANNEL_NAME.set(channel);
            }
            if (enabled != null) {
                // Any text other than "true" in any case parses to false.
                StreamLinkConfig.ENABLED.set(Boolean.parseBoolean(enabled));
            }

            StreamLinkMod.LOGGER.info("[StreamLink] Config reloaded from disk.");
        } catch (Exception e) {
            StreamLinkMod.LOGGER.warn("[StreamLink] Could not reload config: {}", e.getMessage());
        }
    }

    /**
     * Extracts the value of a key from a simple {@code .toml} file.
     * Only handles key = "value" or key = value simple assignments.
     */
    private static String extractTomlValue(String content, String key) {
        // Line-based scan returns the first match anywhere in the file, ignoring TOML sections; a
        // value with a trailing comment keeps the comment.
        for (String line : content.split("\n")) {
            line = line.trim();
            // Both checks need the key directly before "=", so keys that only share a prefix do
            // not match.
            if (line.startsWith(key + " =") || line.startsWith(key + "=")) {
                int eq = line.indexOf('=');
                if (eq < 0) continue;
                String value = line.substring(eq + 1).trim();
                // Strip TOML quotes if present
                if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                    return value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    /**
     * Sends a mock JSON message to the Twitch EventSub client to simulate an event.
     *
     * @param ctx the command context
     * @return 0 if the config directory is missing or the debug file failed to load, 1 otherwise
     */
    private static int executeDebug(CommandContext<CommandSourceStack> ctx) {
        String  fileName  = StringArgumentType.getString(ctx, "filename");
        Path    configDir = FMLPaths.CONFIGDIR.get();
        StreamLinkMod.LOGGER.info("[StreamLink] Debug command — file: {}, configDir: {}", fileName, configDir);
        Path streamLinkDir = configDir.resolve("StreamLink");
        if (Files.exists(streamLinkDir)) {
            StreamLinkMod.LOGGER.debug("[StreamLink] - Found StreamLink config directory");
            Path debugDir = streamLinkDir.resolve("debug");
            if (Files.exists(debugDir)) {
                StreamLinkMod.LOGGER.debug("[StreamLink] - Found StreamLink Debug directory");

                // Adds .json when missing, so "follow" and "follow.json" both read follow.json.
                String lookFileName = fileName.endsWith(".json") ? fileName : fileName.concat(".json");
                Path inputFile = debugDir.resolve(lookFileName);
                // A missing debug directory or file returns 1 with no message to the player.
                if(Files.exists(inputFile)){
                    StreamLinkMod.LOGGER.debug("[StreamLink] - Found and processing file {} ",lookFileName);
                    try{
                        String  json     = Files.readString(inputFile);
                        StreamProviderRegistry.get("twitch").ifPresentOrElse(
                                provider -> {
                                    // Assumes whatever is registered as "twitch" is a
                                    // TwitchProvider; any other class throws and is reported as a
                                    // load failure.
                                    TwitchProvider twitchProvider = (TwitchProvider) provider;
                                    twitchProvider.getEventSubClient().simulateMessage(json);
                                    ctx.getSource().sendSuccess(
                                            () -> Component.literal("§a[StreamLink] Debug message sent from: " + lookFileName),
                                            false
                                    );
                                },
                                () -> ctx.getSource().sendFailure(
                                        Component.literal("§c[StreamLink] Twitch provider not registered.")
                                )
                        );
                    }catch (Exception e){
                        ctx.getSource().sendFailure(
                                Component.literal("§c[StreamLink] Failed to load debug file: "+e.getMessage())
                        );
                        StreamLinkMod.LOGGER.error("[StreamLink] Debug command error: {}", e.getMessage(), e);
                        return 0;
                    }
                    return 1;
                }
            }
            return 1;
        } else {
            ctx.getSource().sendFailure(
                    Component.literal("§c[StreamLink] StreamLink config directory not found: " + streamLinkDir)
            );
            StreamLinkMod.LOGGER.error("[StreamLink] StreamLink dir not found: {}", streamLinkDir);
            return 0;
        }
    }

}
