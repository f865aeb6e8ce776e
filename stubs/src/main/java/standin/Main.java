/*
 * Runs client and integrated server as two executors in one JVM, with no world, rendering or real
 * connection. The mod is found by scanning the classpath for compiled classes rather than through
 * FML's discovery, and lifecycle events are limited to the few that boot and stop post.
 */
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Stand-in game: the start. Loads the mod as NeoForge does on a client, starts an integrated
 * server with the player on it, ticks the client 20 times a second and reads typed lines from
 * standard input as the chat box. Usage: {@code standin.Main <gameDir> <playerName>}.
 * Tests use {@link #boot}, {@link #type}, {@link #tickFor} and {@link #stop} (once per JVM).
 */
public final class Main {
    private final String playerName;
    private final ScheduledExecutorService clientThread = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "Render thread"));
    private final Executor client = guarded(clientThread);
    private final CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
    private final MinecraftServer server = new MinecraftServer();
    private final ServerPlayer serverPlayer;
    private final AtomicLong ticks = new AtomicLong();

    private Main(String playerName) {
        this.playerName = playerName;
        this.serverPlayer = new ServerPlayer(server.overworld(), playerName);
    }

    public static void main(String[] args) throws Exception {
        Main game;
        try {
            game = boot(Path.of(args[0]), args[1]);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
            return;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                game.type(line);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        game.stop();
        System.exit(0);
    }

    /** Loads the mod from the classpath, starts the server, logs the player in and starts ticking. */
    public static Main boot(Path gameDir, String playerName) throws Exception {
        System.setProperty("standin.gameDir", gameDir.toAbsolutePath().toString());
        Files.createDirectories(gameDir.resolve("config"));
        Main game = new Main(playerName);
        List<IEventBus> modBuses = game.loadMods();
        for (Event event : List.of(new RegisterPayloadHandlersEvent(), new FMLCommonSetupEvent(), new FMLClientSetupEvent())) {
            modBuses.forEach(bus -> bus.post(event));
        }
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(game.clientCommands));

        MinecraftServer server = game.server;
        server.getPlayerList().getPlayers().add(game.serverPlayer);
        ServerLifecycleHooks.setCurrentServer(server);
        // ServerStartedEvent is posted on its own here, so the about-to-start and starting server
        // events the game posts before it never fire.
        on(server::execute, () -> NeoForge.EVENT_BUS.post(new ServerStartedEvent(server)));

        Minecraft mc = Minecraft.getInstance();
        mc.setClientThread(game.client);
        Network.bind(game.client, server::execute, () -> game.serverPlayer, () -> mc.player);
        on(game.client, () -> {
            mc.player = new LocalPlayer(playerName);
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(mc.player));
        });
        game.clientThread.scheduleAtFixedRate(() -> {
            try {
                // Only ClientTickEvent.Post is posted each tick, so ClientTickEvent.Pre, which the
                // game also posts before each tick, never fires here.
                NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            game.ticks.incrementAndGet();
        }, 50, 50, TimeUnit.MILLISECONDS);
        return game;
    }

    /**
     * Runs a line typed in the chat box: chat and client commands on the client thread, other
     * commands on the server thread as the player; returns when it has run.
     */
    public void type(String line) {
        String command = line.startsWith("/") ? line.substring(1) : null;
        String root = command == null ? null : command.split(" ", 2)[0];
        boolean onClient = CompletableFuture.supplyAsync(() -> {
            if (command == null) {
                // Chat is only shown on the client and never reaches the server, so no server-side
                // chat event fires for it as it would in the game.
                GameOutput.show("chat", "<" + playerName + "> " + line);
            } else if (clientCommands.getRoot().getChildren().stream().anyMatch(node -> node.getName().equals(root))) {
                run(clientCommands, command, new CommandSourceStack(playerName, PermissionSet.ALL_PERMISSIONS, false));
            } else {
                return false;
            }
            return true;
        }, client).join();
        if (!onClient) {
            on(server::execute, () -> run(server.getCommands().getDispatcher(), command, serverPlayer.createCommandSourceStack()));
        }
    }

    /** Waits until that many more client ticks have passed. */
    public void tickFor(int count) throws InterruptedException {
        long target = ticks.get() + count;
        while (ticks.get() < target) {
            Thread.sleep(5);
        }
    }

    /** Logs the player out, stops the server and both threads. */
    public void stop() {
        Minecraft mc = Minecraft.getInstance();
        on(client, () -> {
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.player));
            mc.player = null;
        });
        // Only ServerStoppingEvent is posted, so ServerStoppedEvent, which the game posts once the
        // server has stopped, never fires here.
        on(server::execute, () -> NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server)));
        ServerLifecycleHooks.setCurrentServer(null);
        server.halt();
        clientThread.shutdownNow();
    }

    private static void run(CommandDispatcher<CommandSourceStack> dispatcher, String command, CommandSourceStack source) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            GameOutput.show("chat", e.getMessage());
        }
    }

    /** Runs the task on that thread and waits for it. */
    private static void on(Executor thread, Runnable task) {
        CompletableFuture.runAsync(task, thread).join();
    }

    /** An executor whose tasks that throw are printed instead of dropped in silence. */
    private static Executor guarded(Executor thread) {
        return task -> thread.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Constructs each client-side @Mod class found next to META-INF/neoforge.mods.toml and registers
     * its client-side @EventBusSubscriber classes on the game bus; returns the mods' buses.
     */
    private List<IEventBus> loadMods() throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = Main.class.getClassLoader();
        for (URL url : java.util.Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            for (String name : classNames(url)) {
                try {
                    classes.add(Class.forName(name, false, loader));
                } catch (LinkageError e) {
                    // not loadable here; FML would skip it too
                }
            }
        }
        Map<String, ModContainer> containers = new HashMap<>();
        List<Class<?>> mods = classes.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && List.of(c.getAnnotation(Mod.class).dist()).contains(Dist.CLIENT))
                .sorted(Comparator.comparingInt(c -> -c.getAnnotation(Mod.class).dist().length)).toList();
        for (Class<?> c : mods) {
            ModContainer container = containers.computeIfAbsent(c.getAnnotation(Mod.class).value(),
                    id -> new ModContainer(id, BusBuilder.builder().build()));
            ModLoadingContext.get().setActiveContainer(container);
            Constructor<?> constructor = c.getConstructors()[0];
            Object[] args = Stream.of(constructor.getParameterTypes()).map(t -> t == IEventBus.class ? container.getEventBus()
                    : t == ModContainer.class ? container : t == Dist.class ? Dist.CLIENT : null).toArray();
            constructor.newInstance(args);
            ModLoadingContext.get().setActiveContainer(null);
        }
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub != null && List.of(sub.value()).contains(Dist.CLIENT)) {
                // Every client-side subscriber is registered on the game bus only, never on its
                // mod's bus, so any mod-bus handlers in such classes miss the setup events posted
                // on the mod buses.
                NeoForge.EVENT_BUS.register(c);
            }
        }
        return containers.values().stream().map(ModContainer::getEventBus).toList();
    }

    /** The class names in the classpath entry (folder or jar) that holds that mods.toml. */
    private static List<String> classNames(URL modsToml) throws Exception {
        List<String> files = new ArrayList<>();
        if (modsToml.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) modsToml.openConnection();
            connection.setUseCaches(false);
            try (var jar = connection.getJarFile()) {
                jar.stream().forEach(entry -> files.add(entry.getName()));
            }
        } else {
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            try (Stream<Path> walk = Files.walk(root)) {
                walk.forEach(p -> files.add(root.relativize(p).toString().replace('\\', '/')));
            }
        }
        return files.stream().filter(f -> f.endsWith(".class") && !f.endsWith("-info.class"))
                .map(f -> f.substring(0, f.length() - 6).replace('/', '.')).toList();
    }
}
