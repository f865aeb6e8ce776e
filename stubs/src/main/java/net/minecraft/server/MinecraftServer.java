package net.minecraft.server;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.bossevents.CustomBossEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

import standin.Content;

/** Stand-in for Minecraft's (integrated) MinecraftServer: one world, its players, commands, boss bars and server thread. */
public class MinecraftServer {
    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> new Thread(r, "Server thread"));
    private final ServerLevel overworld = new ServerLevel();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final CustomBossEvents customBossEvents = new CustomBossEvents();
    private final RegistryAccess.Frozen registryAccess = new RegistryAccess.Frozen(Map.of(Registries.ENCHANTMENT, Content.ENCHANTMENTS));

    /** Runs the task on the server thread; a task that throws is logged and the server goes on. */
    public void execute(Runnable task) {
        // The task is always queued here, even from the server thread, where Minecraft runs it at
        // once.
        thread.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public CustomBossEvents getCustomBossEvents() {
        return customBossEvents;
    }

    public RegistryAccess.Frozen registryAccess() {
        return registryAccess;
    }

    /** Stand-in: stops the server thread once its queued tasks are done. */
    public void halt() {
        thread.shutdown();
    }
}
