/*
 * Sent from the server to the client to close an open security camera view and, if a reason is
 * given, show it in the action bar. The reason is written and read with a 128-character limit, and
 * writeUtf throws rather than truncating a longer string. The handler acts only when the flow is
 * clientbound. On the main thread it closes the current screen if that screen is a
 * SecurityCameraViewScreen, and then shows the reason.
 */
package net.gallavo.jurassicreborn.common.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.client.screens.SecurityCameraViewScreen;

public class CloseSecurityCameraViewPacket implements CustomPacketPayload {
    public static final Type<CloseSecurityCameraViewPacket> TYPE =
            new Type<>(JurassicReborn.resource("close_security_camera_view_packet"));
    public static final StreamCodec<RegistryFriendlyByteBuf, CloseSecurityCameraViewPacket> STREAM_CODEC =
            StreamCodec.of((buffer, packet) -> encode(buffer, packet), buffer -> decode(buffer));

    private final String reason;

    @Override
    public Type<CloseSecurityCameraViewPacket> type() {
        return TYPE;
    }

    public CloseSecurityCameraViewPacket(String reason) {
        this.reason = reason;
    }

    public static void encode(FriendlyByteBuf buffer, CloseSecurityCameraViewPacket packet) {
        // The 128 limit must equal the one in decode, or a valid message could fail to decode.
        buffer.writeUtf(packet.reason, 128);
    }

    public static CloseSecurityCameraViewPacket decode(FriendlyByteBuf buffer) {
        return new CloseSecurityCameraViewPacket(buffer.readUtf(128));
    }

    public static void handle(CloseSecurityCameraViewPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.flow().isClientbound()) {
                closeClient(packet.reason);
            }
        });
    }

    /**
     * Client-only, so the references to Minecraft and the screen stay in a method that is reached
     * only from the clientbound branch of handle.
     */
    @OnlyIn(Dist.CLIENT)
    private static void closeClient(String reason) {
        Minecraft minecraft = Minecraft.getInstance();
        // If a different screen is open, it is left alone, but the reason below is still shown.
        if (minecraft.screen instanceof SecurityCameraViewScreen screen) {
            screen.closeFromServer();
        }
        // A blank reason such as "   " only closes the screen. No message is shown, and none is
        // shown before the local player exists.
        if (minecraft.player != null && reason != null && !reason.isBlank()) {
            minecraft.player.displayClientMessage(Component.literal(reason), true);
        }
    }
}
