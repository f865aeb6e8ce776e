package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

import standin.Network;

/** Stand-in for NeoForge's PacketDistributor: sends payloads from the server to a player's client. */
public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // The player argument is ignored in this stub.
        Network.sendToClient(payload);
        for (CustomPacketPayload p : payloads) Network.sendToClient(p);
    }
}
