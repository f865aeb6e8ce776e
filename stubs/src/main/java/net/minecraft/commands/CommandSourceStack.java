package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.PermissionSet;

import standin.GameOutput;

/** Stand-in for Minecraft's CommandSourceStack: who runs a command; its feedback shows as chat. */
public class CommandSourceStack {
    private final String textName;
    private final PermissionSet permissions;
    private final boolean silent;

    public CommandSourceStack(String textName, PermissionSet permissions, boolean silent) {
        this.textName = textName;
        this.permissions = permissions;
        this.silent = silent;
    }

    public String getTextName() {
        return textName;
    }

    public PermissionSet permissions() {
        return permissions;
    }

    /**
     * Replaces the permissions outright, whereas the game's withMaximumPermission keeps whatever
     * the source already holds.
     */
    public CommandSourceStack withMaximumPermission(PermissionSet permissions) {
        return new CommandSourceStack(textName, permissions, silent);
    }

    /** The same source, whose feedback is not shown. */
    public CommandSourceStack withSuppressedOutput() {
        return new CommandSourceStack(textName, permissions, true);
    }

    /**
     * allowLogging is ignored here; in the game it also relays the message to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        if (!silent) {
            GameOutput.show("chat", message.get().standinDisplay());
        }
    }

    public void sendFailure(Component message) {
        if (!silent) {
            GameOutput.show("chat", message.standinDisplay());
        }
    }
}
