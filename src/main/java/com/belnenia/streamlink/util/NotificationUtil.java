package com.belnenia.streamlink.util;

import com.belnenia.streamlink.StreamLinkMod;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Sends messages to a player's chat on the running server.
 */
public final class NotificationUtil {

    private NotificationUtil() {
    }

    /**
     * Shows the message to the online player of that name (case ignored); with no such player, or
     * no server, it is only logged.
     */
    public static void sendPlayerNotification(String playerName, String message) {
        // Null when no server is running.
        final MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer player = null;
        if (null != server) {
            // Names compare ignoring case, so "steve" reaches "Steve"; the first match wins.
            player = server.getPlayerList().getPlayers().stream()
                    .filter(pl -> pl.getName().getString().equalsIgnoreCase(playerName)).findFirst().orElse(null);
        }
        if (null == player) {
            // The message is logged instead, so it is not lost.
            StreamLinkMod.LOGGER.warn("[StreamLink] No player '{}' to notify: {}", playerName, message);
            return;
        }
        player.sendSystemMessage(Component.literal(message));
    }
}
