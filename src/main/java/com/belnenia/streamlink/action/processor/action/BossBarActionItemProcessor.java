/*
 * Shows or updates a boss bar for one player, with progress equal to one variable divided by
 * another. The bar is keyed by the target's resolved name plus the item's bar name. It is fetched
 * or created on the server thread, then given a clamped progress, a placeholder-filled title and
 * the matched online player. Validation and variable lookup happen on the calling thread, before
 * the update is queued.
 */
package com.belnenia.streamlink.action.processor.action;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.processor.IActionItemProcessor;
import com.belnenia.streamlink.action.type.BossBarActionItem;
import com.belnenia.streamlink.event.EventsHelper;
import com.belnenia.streamlink.util.StringUtils;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.bossevents.CustomBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Process boss bars
 */
public class BossBarActionItemProcessor extends BaseItemActionprocessor implements IActionItemProcessor {

    @Override
    public boolean processActionItem(ActionItem item, Map<String, Variable> variables) {

        BossBarActionItem bossBarItem = (BossBarActionItem) item;

        String playerName = replacePlaceholders(bossBarItem.getTarget(), variables);

        String barName = bossBarItem.getBossBarName();
        if (StringUtils.isBlank(barName)) {
            return false;
        }

        // The key is lowercased because identifier paths accept only lowercase characters. Target
        // "Steve" with bar "Goal" gives "steve-goal", so each player gets a separate bar for each
        // bar name.
        String bossBarName = String.format("%s-%s", playerName, barName).toLowerCase();

        final MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (null == server) {
            return false;
        }

        // Create the resource location
        Identifier resourceLocation = Identifier.fromNamespaceAndPath("streamlink", bossBarName);

        // Get the values for the boss bars
        Variable curAmount = getVariable(bossBarItem.getCurAmountVarName(), variables);
        // A missing variable throws rather than returning false, and in that case nothing is
        // queued.
        if (null == curAmount) {
            throw new IllegalArgumentException("Cannot Find the Current Amount Variable");
        }

        Variable totAmount = getVariable(bossBarItem.getTotAmountVarName(), variables);
        if (null == totAmount) {
            throw new IllegalArgumentException("Cannot Find the Total Amount Variable");
        }

        // Update the boss bar on the server thread
        server.execute(() -> {

            // Get the bar if it was found
            CustomBossEvent bossBar = server.getCustomBossEvents().get(resourceLocation);
            // The placeholder title given at creation is replaced a few lines down, so only a
            // brand-new bar carries it, and only until then.
            if (null == bossBar) {
                bossBar = server.getCustomBossEvents().create(server.overworld().getRandom(), resourceLocation, Component.literal("Test Message"));
            }

            // For example, 30 of 120 gives 0.25, and 150 of 100 gives 1.5, which the clamp caps at
            // 1.0. A zero total with a positive current gives infinity, which is also capped at
            // 1.0.
            float totalProgress = (curAmount.toDecimalVal().floatValue()) / totAmount.toDecimalVal().floatValue();
            // A zero total gives NaN for a zero current amount, which the clamp lets through.
            bossBar.setProgress(Mth.clamp(Float.isNaN(totalProgress) ? 0.0f : totalProgress, 0.0f, 1.0f));

            String barTitle = replacePlaceholders(bossBarItem.getBossBarDesc(), variables);
            bossBar.setName(Component.literal(barTitle));

            // Add the player for boss bars
            ServerPlayer player = getPlayerByName(playerName, isServerActionItem());
            // A player who isn't online is skipped, but the bar is still updated.
            if (null != player) {
                bossBar.addPlayer(player);
            }

        });

        // True means the update was queued, not that it has already run.
        return true;
    }

    @Override
    public boolean isServerActionItem() {
        // Reads this processor's entry in the shared class-to-side mapping; the Boolean is
        // unboxed, so an entry for this class must exist.
        return EventsHelper.CLIENT_SERVER_MAPPING.get(BossBarActionItemProcessor.class);
    }

}
