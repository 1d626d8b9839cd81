/*
 * A serverbound payload with no fields that asks for the security camera list to be refreshed. The
 * handler runs on the main thread and passes the sending server player to the server-side
 * SecurityCameraApp's refresh.
 */
package net.gallavo.jurassicreborn.common.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.paleopad.AppHandler;
import net.gallavo.jurassicreborn.common.paleopad.SecurityCameraApp;

/**
 * Serverbound. Asks for a fresh read of the sender's registered cameras; the answer is a SyncSecurityCameraPacket.
 */
public record RequestSecurityCameraRefreshPacket() implements CustomPacketPayload {
    public static final Type<RequestSecurityCameraRefreshPacket> TYPE = new Type<>(JurassicReborn.resource("request_security_camera_refresh_packet"));
    /**
     * The unit codec writes nothing and decodes to one shared instance, since the request carries
     * no data.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RequestSecurityCameraRefreshPacket> STREAM_CODEC = StreamCodec.unit(new RequestSecurityCameraRefreshPacket());

    @Override
    public Type<RequestSecurityCameraRefreshPacket> type() {
        return TYPE;
    }

    public static void handle(RequestSecurityCameraRefreshPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // securityCameras is built as a SecurityCameraApp in AppHandler, so the cast holds.
            // Using INSTANCE keeps this work on the server's apps rather than the client's.
            if (context.player() instanceof ServerPlayer player) {
                ((SecurityCameraApp) AppHandler.INSTANCE.securityCameras).refresh(player);
            }
        });
    }
}
