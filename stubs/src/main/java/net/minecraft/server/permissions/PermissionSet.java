package net.minecraft.server.permissions;

/** Stand-in for Minecraft's PermissionSet: what a command source may run, as a command level (0 to 4). */
public record PermissionSet(String name, int level) {
    public static final PermissionSet ALL_PERMISSIONS = new PermissionSet("all", 4);

    public boolean hasPermission(Permission permission) {
        return level >= permission.level();
    }
}
