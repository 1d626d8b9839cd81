/*
 * A payload with no fields that a client sends to end its security camera view. The handler runs
 * on the main thread through enqueueWork and ends the sender's session through
 * SecurityCameraSessionManager.
 */
package net.gallavo.jurassicreborn.common.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.paleopad.SecurityCameraSessionManager;

/**
 * Serverbound. The viewer closed the camera view, so the server puts them back.
 */
public record ExitSecurityCameraViewPacket() implements CustomPacketPayload {
    public static final Type<ExitSecurityCameraViewPacket> TYPE = new Type<>(JurassicReborn.resource("exit_security_camera_view_packet"));
    /**
     * StreamCodec.unit writes no bytes and always decodes to this one shared instance, since the
     * packet carries no data.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ExitSecurityCameraViewPacket> STREAM_CODEC = StreamCodec.unit(new ExitSecurityCameraViewPacket());

    @Override
    public Type<ExitSecurityCameraViewPacket> type() {
        return TYPE;
    }

    public static void handle(ExitSecurityCameraViewPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Only a ServerPlayer sender reaches SecurityCameraSessionManager.end; any other
            // context player is ignored.
            if (context.player() instanceof ServerPlayer player) {
                SecurityCameraSessionManager.end(player);
            }
        });
    }
}
