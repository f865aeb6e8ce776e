package net.minecraft.server.permissions;

/** Stand-in for Minecraft's PermissionSet: what a command source may run. */
public record PermissionSet(String name) {
    public static final PermissionSet ALL_PERMISSIONS = new PermissionSet("all");
}
