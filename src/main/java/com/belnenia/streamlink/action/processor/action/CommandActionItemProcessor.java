/*
 * Runs a configured command through the server's command dispatcher as a chosen online player,
 * with full permissions and hidden output. Placeholders in the command and the target are filled
 * from the variables. When no target is set, the name falls back to the broadcasting user. Any
 * failure is reported through an error notification and the log.
 */
package com.belnenia.streamlink.action.processor.action;

import com.belnenia.streamlink.StreamLinkMod;
import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.processor.IActionItemProcessor;
import com.belnenia.streamlink.action.type.CommandActionItem;
import com.belnenia.streamlink.event.EventsHelper;
import com.belnenia.streamlink.util.StringUtils;
import com.belnenia.streamlink.variable.Variable;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Process Command Actions
 */
public class CommandActionItemProcessor extends BaseItemActionprocessor implements IActionItemProcessor {

    @Override
    public boolean processActionItem(ActionItem item, Map<String, Variable> variables) {

        CommandActionItem commandItem = (CommandActionItem) item;

        StreamLinkMod.LOGGER.info("[streamlink] {} Entering Action Item processing", CommandActionItemProcessor.class.getName());

        // Get the raw command
        String rawCommand = commandItem.getCommandName();

        Boolean retVal = false;

        // A null or empty command skips everything, and the method returns false.
        if (null != rawCommand && !rawCommand.isEmpty()) {
            String command = replacePlaceholders(rawCommand, variables);
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            // Pre Sub Command
            final String preSubCmd = !rawCommand.startsWith("/") ? command : command.substring(1);

            try {
                // Get the server player
                // Falls back to the player name from the incoming event
                String playerName = StringUtils.isNotBlank(commandItem.getTarget()) ? commandItem.getTarget() : variables.get("event.broadcast-user-name").getValue();
                ServerPlayer player = getPlayerByName(replacePlaceholders(playerName, variables), isServerActionItem());
                StreamLinkMod.LOGGER.info("[streamlink] {} About to Run the command", CommandActionItemProcessor.class.getName());
                // The source keeps the player's identity and position but gets every permission,
                // so commands the player could not type still run, and their chat feedback is
                // hidden.
                CommandSourceStack sourceStack = player.createCommandSourceStack().withMaximumPermission(PermissionSet.ALL_PERMISSIONS).withSuppressedOutput();
                server.getCommands().getDispatcher().execute(preSubCmd, sourceStack);
                retVal = true;
            } catch (CommandSyntaxException | RuntimeException ex) {
                // Create an error message
                String errorMessage = String.format("(%s) : An error occurred executing the command. Check the logs for more details", CommandActionItemProcessor.class.getName());
                // Syntax errors and runtime failures both end here, so one bad command is reported
                // to the user and logged instead of reaching the caller.
                sendErrorNotification(errorMessage, variables);
                StreamLinkMod.LOGGER.error("[streamlink] {} An error occured while processing with the following error : {}",
                        CommandActionItemProcessor.class.getName(), ex.getMessage());
                retVal = false;
            }
        }

        // True only when the dispatcher returned without throwing.
        return retVal;
    }

    @Override
    public boolean isServerActionItem() {
        return EventsHelper.CLIENT_SERVER_MAPPING.get(CommandActionItemProcessor.class);
    }

}
