package com.belnenia.streamlink.action.processor.action;

import com.belnenia.streamlink.action.processor.BaseProcessor;
import com.belnenia.streamlink.util.CollectionUtils;

import java.util.Optional;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * The Base Item Action Processor
 */
public class BaseItemActionprocessor extends BaseProcessor {

    /**
     * Get the Online player
     * By the player's name
     *
     * @param playerName
     * @param isServerSide - based on the client-server state of the event
     * @return
     */
    protected ServerPlayer getPlayerByName(String playerName, boolean isServerSide) {

        ServerPlayer retVal = null;

        // Get the player
        final MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        PlayerList playerlist = server.getPlayerList();
        if (CollectionUtils.isNotEmpty(playerlist.getPlayers())) {
            // The name match ignores case, and the first online player that matches wins.
            Optional<ServerPlayer> plrFind = playerlist.getPlayers().stream().filter(pl -> pl.getName().getString().equalsIgnoreCase(playerName)).findFirst();
            if (plrFind.isPresent()) {
                retVal = plrFind.get();
            }
        }
        // Returns null when nobody is online or no name matches, so every caller must check for
        // null.
        return retVal;
    }

}
