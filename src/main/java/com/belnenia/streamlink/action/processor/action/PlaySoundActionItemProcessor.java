/*
 * Plays a registered sound to the local client player at the item's volume and pitch. It reads the
 * client's own player rather than a named target, so it acts on whichever client runs it.
 */
package com.belnenia.streamlink.action.processor.action;

import com.belnenia.streamlink.StreamLinkMod;
import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.processor.IActionItemProcessor;
import com.belnenia.streamlink.action.type.PlaySoundActionItem;
import com.belnenia.streamlink.event.EventsHelper;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class PlaySoundActionItemProcessor extends BaseItemActionprocessor implements IActionItemProcessor {

    @Override
    public boolean processActionItem(ActionItem item, Map<String, Variable> variables) {

        PlaySoundActionItem playSoundActionItem = (PlaySoundActionItem) item;

        if (null != playSoundActionItem) {

            // Get the player
            LocalPlayer player = Minecraft.getInstance().player;

            // With no local player, for example before a world is joined, nothing plays.
            if (null != player) {

                // An id that doesn't parse or isn't registered skips the sound without any notice.
                Optional<Holder.Reference<SoundEvent>> sound = BuiltInRegistries.SOUND_EVENT.get(Identifier.tryParse(playSoundActionItem.getSoundName()));

                if (sound.isPresent()) {

                    Identifier resourceLocation = Identifier.tryParse(playSoundActionItem.getSoundName());
                    if (null != resourceLocation) {

                        Optional<Holder.Reference<SoundEvent>> holder = BuiltInRegistries.SOUND_EVENT.get(resourceLocation);
                        // The id is parsed and looked up a second time here. A miss at this point
                        // is the only case that logs an error and returns false.
                        if (!holder.isPresent()) {
                            StreamLinkMod.LOGGER.error("Sounds Event is not found");
                            return false;
                        }

                        SoundEvent soundEvent = holder.get().value();
                        // Volume and pitch are passed through unchanged from the item.
                        player.playSound(soundEvent, playSoundActionItem.getVolume(), playSoundActionItem.getPitch());
                    }
                }
            }
        }

        // True covers every path except the miss above, including an unknown sound or a missing
        // player.
        return true;

    }

    @Override
    public boolean isServerActionItem() {
        return EventsHelper.CLIENT_SERVER_MAPPING.get(PlaySoundActionItemProcessor.class);
    }
}
