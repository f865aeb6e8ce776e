package net.minecraft.server.permissions;

/** Stand-in for Minecraft's Permission: a right a permission set may hold, here the command level it needs. */
public record Permission(int level) {
}
