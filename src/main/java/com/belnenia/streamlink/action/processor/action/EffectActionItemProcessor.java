/*
 * Applies one mob effect to the online player matched by the resolved target name. The effect is
 * built from the item's amplifier, duration and effect name. If the name yields no effect
 * instance, this is reported through an error notification instead.
 */
package com.belnenia.streamlink.action.processor.action;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.processor.IActionItemProcessor;
import com.belnenia.streamlink.action.type.EffectActionItem;
import com.belnenia.streamlink.entity.EntityEffect;
import com.belnenia.streamlink.entity.EntityUtil;
import com.belnenia.streamlink.event.EventsHelper;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Apply Effects to Players
 */
public class EffectActionItemProcessor extends BaseItemActionprocessor implements IActionItemProcessor {

    @Override
    public boolean processActionItem(ActionItem item, Map<String, Variable> variables) {

        EffectActionItem effectItem = (EffectActionItem) item;

        // The target may hold placeholders, and the match against online player names ignores
        // case.
        String playerName = replacePlaceholders(effectItem.getTarget(), variables);

        // Get the player
        ServerPlayer player = getPlayerByName(playerName, isServerActionItem());

        // Check the player and the effect name
        if (null != player && null != effectItem.getEffectName() && !effectItem.getEffectName().isEmpty()) {

            // Create the effect
            EntityEffect effect = new EntityEffect(effectItem.getAmplifier(), effectItem.getDuration(), effectItem.getEffectName());
            // A null here means the name didn't resolve to a known effect.
            MobEffectInstance entityEffect = EntityUtil.createMobInstance(effect);
            if (null != entityEffect) {
                // Add the effect to the player
                player.addEffect(entityEffect);
            } else {
                String message = String.format("Effect '%s' was not defined", effectItem.getEffectName());
                sendErrorNotification(message, variables);
            }
        }

        // True is returned whether or not a player was found or the effect was applied, so callers
        // cannot use it to detect a skipped effect.
        return true;
    }

    @Override
    public boolean isServerActionItem() {
        return EventsHelper.CLIENT_SERVER_MAPPING.get(EffectActionItemProcessor.class);
    }
}
