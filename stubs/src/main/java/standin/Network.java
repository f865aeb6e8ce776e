/*
 * Delivers each payload inside one JVM: it is encoded with its codec, then decoded and handled on
 * a task queued to the receiving side's thread, with no socket in between. sendToClient reaches
 * the single bound client, because there are no other players to pick from.
 */
package standin;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in game: the connection between the stand-in client and its integrated server. Payloads
 * registered through PayloadRegistrar are encoded with their codec into a FriendlyByteBuf on the
 * sending thread, then decoded and handed to their handler on the receiving side's thread.
 */
public final class Network {
    private static final Logger LOGGER = LoggerFactory.getLogger(Network.class);

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super FriendlyByteBuf, T> codec,
                                                               IPayloadHandler<T> handler) {}

    private record Side(Map<Identifier, Registration<?>> registered, Executor thread, Supplier<? extends Player> player) {}

    private static final Map<Identifier, Registration<?>> TO_SERVER = new ConcurrentHashMap<>();
    private static final Map<Identifier, Registration<?>> TO_CLIENT = new ConcurrentHashMap<>();
    private static volatile Side server;
    private static volatile Side client;

    private Network() {}

    /** Called by the start: the main threads of both sides and the player each side's handlers see. */
    public static void bind(Executor clientThread, Executor serverThread,
                            Supplier<? extends Player> serverPlayer, Supplier<? extends Player> localPlayer) {
        server = new Side(TO_SERVER, serverThread, serverPlayer);
        client = new Side(TO_CLIENT, clientThread, localPlayer);
    }

    /** Called by PayloadRegistrar. */
    public static <T extends CustomPacketPayload> void register(boolean toServer, CustomPacketPayload.Type<T> type,
                                                                StreamCodec<? super FriendlyByteBuf, T> codec,
                                                                IPayloadHandler<T> handler) {
        (toServer ? TO_SERVER : TO_CLIENT).put(type.id(), new Registration<>(codec, handler));
    }

    public static void sendToServer(CustomPacketPayload payload) {
        send(server, payload, "server");
    }

    public static void sendToClient(CustomPacketPayload payload) {
        send(client, payload, "client");
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void send(Side side, CustomPacketPayload payload, String to) {
        if (side == null) throw new IllegalStateException("Not connected: Network.bind was not called");
        Identifier id = payload.type().id();
        Registration<T> registration = (Registration<T>) side.registered().get(id);
        if (registration == null)
            throw new UnsupportedOperationException("Attempted to send payload " + id + " to the " + to + ", but nobody registered it");
        FriendlyByteBuf buf = new FriendlyByteBuf();
        registration.codec().encode(buf, (T) payload);
        IPayloadContext context = new IPayloadContext() {
            @Override
            public Player player() {
                return side.player().get();
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                CompletableFuture<Void> done = CompletableFuture.runAsync(task, side.thread());
                done.exceptionally(e -> {
                    LOGGER.error("Work of payload {} failed on the {}", id, to, e);
                    return null;
                });
                return done;
            }
        };
        side.thread().execute(() -> {
            try {
                T received = registration.codec().decode(buf);
                if (buf.readableBytes() > 0)
                    throw new IllegalStateException(buf.readableBytes() + " bytes left over after decoding payload " + id);
                registration.handler().handle(received, context);
            } catch (RuntimeException e) {
                LOGGER.error("Failed to handle payload {} on the {}", id, to, e);
            }
        });
    }
}
