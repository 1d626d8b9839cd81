// Stand-in for NeoForge's PacketDistributor: sends payloads to the server or to players' clients, inside one process.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** From the attached client to its player on the server. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... others) {
        // Delivered as the last server player with a client attached, or only encoded and dropped
        // when there is none; NeoForge sends it over the client's own connection.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer sender = null;
        if (server != null) {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                if (player.connection.clientPlayer != null) {
                    sender = player;
                }
            }
        }
        send(payload, PacketFlow.SERVERBOUND, sender, server);
        for (CustomPacketPayload other : others) {
            send(other, PacketFlow.SERVERBOUND, sender, server);
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... others) {
        send(payload, PacketFlow.CLIENTBOUND, player.connection.clientPlayer, player.getServer());
        for (CustomPacketPayload other : others) {
            send(other, PacketFlow.CLIENTBOUND, player.connection.clientPlayer, player.getServer());
        }
    }

    public static void sendToPlayersNear(ServerLevel level, ServerPlayer excluded, double x, double y, double z, double radius, CustomPacketPayload payload, CustomPacketPayload... others) {
        for (ServerPlayer player : level.players()) {
            if (player != excluded && player.distanceToSqr(x, y, z) < radius * radius) {
                sendToPlayer(player, payload, others);
            }
        }
    }

    private static void send(CustomPacketPayload payload, PacketFlow flow, net.minecraft.world.entity.player.Player receiver, MinecraftServer server) {
        NetworkRegistry.deliver(payload, flow, receiver, server == null ? net.minecraft.core.RegistryAccess.EMPTY : server.registryAccess());
    }
}
