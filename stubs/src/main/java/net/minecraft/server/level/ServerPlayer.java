package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Player;

import standin.GameOutput;

/** Stand-in for Minecraft's ServerPlayer: the player as the server sees it. */
public class ServerPlayer extends Player {
    private final ServerLevel level;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        this.level = level;
    }

    @Override
    public ServerLevel level() {
        return level;
    }

    /** A command source acting as this player (the stand-in player may run every command). */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(getName().getString(), PermissionSet.ALL_PERMISSIONS, false);
    }

    /** Shows a message in this player's chat. */
    public void sendSystemMessage(Component message) {
        GameOutput.show("chat", message.standinDisplay());
    }

    public void teleportTo(double x, double y, double z) {
        snapTo(x, y, z, getYRot(), 0);
        GameOutput.show("teleport", getName().getString() + " to " + position());
    }
}
