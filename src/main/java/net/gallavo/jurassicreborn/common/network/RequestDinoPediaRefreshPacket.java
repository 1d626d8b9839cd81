/*
 * A serverbound payload with no fields that asks for the DinoPedia data to be refreshed. The
 * handler runs on the main thread and passes the sending server player to the server-side
 * DinoPediaApp's refresh.
 */
package net.gallavo.jurassicreborn.common.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.paleopad.AppHandler;
import net.gallavo.jurassicreborn.common.paleopad.DinoPediaApp;

/**
 * Serverbound. Asks for fresh readings of the sender's tracked dinosaurs; the answer is a SyncDinoPediaPacket.
 */
public record RequestDinoPediaRefreshPacket() implements CustomPacketPayload {
    public static final Type<RequestDinoPediaRefreshPacket> TYPE = new Type<>(JurassicReborn.resource("request_dino_pedia_refresh_packet"));
    /**
     * The unit codec sends no bytes; the packet's meaning is its type alone.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RequestDinoPediaRefreshPacket> STREAM_CODEC = StreamCodec.unit(new RequestDinoPediaRefreshPacket());

    @Override
    public Type<RequestDinoPediaRefreshPacket> type() {
        return TYPE;
    }

    public static void handle(RequestDinoPediaRefreshPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // AppHandler builds dinoPedia as a DinoPediaApp, so the cast holds. INSTANCE is the
            // server's app set, so the client's screens keep their own copy untouched.
            if (context.player() instanceof ServerPlayer player) {
                ((DinoPediaApp) AppHandler.INSTANCE.dinoPedia).refresh(player);
            }
        });
    }
}
