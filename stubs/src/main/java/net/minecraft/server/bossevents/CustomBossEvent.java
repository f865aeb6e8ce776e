package net.minecraft.server.bossevents;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

import standin.GameOutput;

/** Stand-in for Minecraft's CustomBossEvent: a boss bar; shown whenever what its players see changes. */
public class CustomBossEvent {
    private final Identifier id;
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private Component name;
    private float progress = 1.0f;

    public CustomBossEvent(Identifier id, Component name) {
        this.id = id;
        this.name = name;
    }

    public void setProgress(float progress) {
        if (progress != this.progress) {
            this.progress = progress;
            changed();
        }
    }

    public void setName(Component name) {
        // Compares plain text only, so a style-only change is ignored; the game compares whole
        // components.
        if (!name.getString().equals(this.name.getString())) {
            this.name = name;
            changed();
        }
    }

    public void addPlayer(ServerPlayer player) {
        if (players.add(player)) {
            changed();
        }
    }

    private void changed() {
        if (!players.isEmpty()) {
            GameOutput.show("bossbar", id + " \"" + name.getString() + "\" progress "
                    + String.format(Locale.ROOT, "%.2f", progress) + " players "
                    + players.stream().map(p -> p.getName().getString()).toList());
        }
    }
}
