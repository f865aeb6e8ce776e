package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

/** Stand-in for NeoForge's ServerLifecycleHooks: the running server, if any. */
public final class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;

    private ServerLifecycleHooks() {}

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Stand-in: set by the start when the server starts (null when it stops). */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
