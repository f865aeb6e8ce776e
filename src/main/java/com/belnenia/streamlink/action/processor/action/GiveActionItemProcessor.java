/*
 * Gives each listed item to the online player named by the item's target. When the inventory has
 * no room, the item is dropped instead. A blank target, an unmatched player or an empty list means
 * nothing is given.
 */
package com.belnenia.streamlink.action.processor.action;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.processor.IActionItemProcessor;
import com.belnenia.streamlink.action.type.GiveActionItem;
import com.belnenia.streamlink.entity.EntityUtil;
import com.belnenia.streamlink.event.EventsHelper;
import com.belnenia.streamlink.util.CollectionUtils;
import com.belnenia.streamlink.util.StringUtils;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Give Items
 */
public class GiveActionItemProcessor extends BaseItemActionprocessor implements IActionItemProcessor {

    @Override
    public boolean processActionItem(ActionItem item, Map<String, Variable> variables) {

        GiveActionItem giveItem = (GiveActionItem) item;

        if (StringUtils.isNotBlank(giveItem.getTarget())) {
            String playerName = replacePlaceholders(giveItem.getTarget(), variables);
            ServerPlayer player = getPlayerByName(playerName, isServerActionItem());

            // Each entry is converted on its own, so one unknown item id skips only that entry.
            if (null != player && CollectionUtils.isNotEmpty(giveItem.getItemToGive())) {
                giveItem.getItemToGive().forEach(equip -> {
                    ItemStack equipItem = EntityUtil.createItemStackFromEquipment(equip);
                    if (null == equipItem) {
                        return; // unknown item id: nothing to give
                    }
                    // The add call reports whether the stack fit. When it didn't, the stack is
                    // dropped at the player so the item isn't lost.
                    boolean fitInInventory = player.getInventory().add(equipItem);
                    if (!fitInInventory) {
                        // Player doesn't have any inventory space
                        player.drop(equipItem, false);
                    }
                });
            }
        }

        // Always true, including when nothing was given.
        return true;
    }

    @Override
    public boolean isServerActionItem() {
        return EventsHelper.CLIENT_SERVER_MAPPING.get(GiveActionItemProcessor.class);
    }

}
