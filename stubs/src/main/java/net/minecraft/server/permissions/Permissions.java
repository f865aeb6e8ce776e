package net.minecraft.server.permissions;

/** Stand-in for Minecraft's Permissions: the rights of the command levels. */
public final class Permissions {
    /** Level 2: cheat commands such as give, effect and summon. */
    public static final Permission COMMANDS_GAMEMASTER = new Permission(2);

    private Permissions() {}
}
