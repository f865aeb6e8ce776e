package net.minecraft.client.player;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;

import standin.GameOutput;

/** Stand-in for Minecraft's LocalPlayer: the player on this client; hears sounds, sees client messages. */
public class LocalPlayer extends Player {

    public LocalPlayer(String name) {
        super(null, name);
    }

    /** Shows a message in chat, or above the hotbar when {@code overlay}. */
    public void displayClientMessage(Component message, boolean overlay) {
        GameOutput.show(overlay ? "actionbar" : "chat", message.standinDisplay());
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        GameOutput.show("sound", sound.location() + String.format(Locale.ROOT, " volume %.2f pitch %.2f", volume, pitch));
    }
}
