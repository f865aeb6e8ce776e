/*
 * Teleports the online player named by the item's target. The move is either an offset from the
 * current position or a jump to absolute coordinates. Any axis left null keeps the player where
 * they are on that axis, and the method returns true whatever happens.
 */
package com.belnenia.streamlink.action.processor.action;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.processor.IActionItemProcessor;
import com.belnenia.streamlink.action.type.MovePlayerActionItem;
import com.belnenia.streamlink.event.EventsHelper;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

public class MovePlayerActionProcessor extends BaseItemActionprocessor implements IActionItemProcessor {

    @Override
    public boolean processActionItem(ActionItem item, Map<String, Variable> variables) {

        if (null != item) {

            MovePlayerActionItem movePlayerAction = (MovePlayerActionItem) item;

            // Replace the player name
            String playerName = replacePlaceholders(movePlayerAction.getTarget(), variables);
            ServerPlayer player = getPlayerByName(playerName, isServerActionItem());
            // An unmatched name skips the move, and returning true treats that as handled rather
            // than failed.
            if (null == player) {
                return true;
            }

            // Get the current player position
            Double playerX = player.getX();
            Double playerY = player.getY();
            Double playerZ = player.getZ();

            // Determine if this is a relative move
            if (movePlayerAction.isRelative()) {
                // Relative example: a player at (10, 64, -5) with move x 3, y null and z -2 ends
                // at (13, 64, -7).
                double offSetX = null == movePlayerAction.getMoveX() ? 0 : movePlayerAction.getMoveX().doubleValue();
                double offSetY = null == movePlayerAction.getMoveY() ? 0 : movePlayerAction.getMoveY().doubleValue();
                double offSetZ = null == movePlayerAction.getMoveZ() ? 0 : movePlayerAction.getMoveZ().doubleValue();
                // Adjust the player position
                player.teleportTo(playerX + offSetX, playerY + offSetY, playerZ + offSetZ);
            } else {
                // Absolute example: with only y set to 100, a player at (10, 64, -5) goes to (10,
                // 100, -5).
                double targetX = null == movePlayerAction.getMoveX() ? playerX : movePlayerAction.getMoveX();
                double targetY = null == movePlayerAction.getMoveY() ? playerY : movePlayerAction.getMoveY();
                double targetZ = null == movePlayerAction.getMoveZ() ? playerZ : movePlayerAction.getMoveZ();
                // Adjust the player position basic
                player.teleportTo(targetX, targetY, targetZ);
            }
        }

        // A null item also ends here with true.
        return true;
    }

    @Override
    public boolean isServerActionItem() {
        return EventsHelper.CLIENT_SERVER_MAPPING.get(MovePlayerActionProcessor.class);
    }
}
