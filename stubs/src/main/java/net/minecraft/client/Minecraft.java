package net.minecraft.client;

import java.util.concurrent.Executor;

import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.player.LocalPlayer;

/** Stand-in for Minecraft's client: the local player, the toasts and the client thread. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public volatile LocalPlayer player;
    private final ToastManager toastManager = new ToastManager();
    /**
     * Until this is set, tasks run at once on the caller's thread.
     */
    private volatile Executor clientThread = Runnable::run;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ToastManager getToastManager() {
        return toastManager;
    }

    /** Runs the task on the client thread. */
    public void execute(Runnable task) {
        clientThread.execute(task);
    }

    /** Stand-in: the start hands over the client thread. */
    public void setClientThread(Executor clientThread) {
        this.clientThread = clientThread;
    }
}
