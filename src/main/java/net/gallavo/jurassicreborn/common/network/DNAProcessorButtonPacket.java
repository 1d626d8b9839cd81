/*
 * Sent from the client to the server to report a click on a DNA processor menu button, with the
 * container id and the button id both as var-ints. On the server thread the handler drops packets
 * from spectators or from any player that is not a server player. It then applies the click only
 * when the open menu is a DNAProcessorMenu with the same container id and is still valid.
 * broadcastChanges runs only when clickMenuButton returns true.
 */
package net.gallavo.jurassicreborn.common.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAProcessor.DNAProcessorMenu;

public record DNAProcessorButtonPacket(int containerId, int buttonId) implements CustomPacketPayload {
    public static final Type<DNAProcessorButtonPacket> TYPE = new Type<>(JurassicReborn.resource("d_n_a_processor_button_packet"));
    public static final StreamCodec<RegistryFriendlyByteBuf, DNAProcessorButtonPacket> STREAM_CODEC = StreamCodec.of((buffer, packet) -> encode(buffer, packet), buffer -> decode(buffer));

    @Override
    public Type<DNAProcessorButtonPacket> type() {
        return TYPE;
    }

    public static void encode(FriendlyByteBuf buffer, DNAProcessorButtonPacket packet) {
        buffer.writeVarInt(packet.containerId());
        buffer.writeVarInt(packet.buttonId());
    }

    public static DNAProcessorButtonPacket decode(FriendlyByteBuf buffer) {
        return new DNAProcessorButtonPacket(buffer.readVarInt(), buffer.readVarInt());
    }

    public static void handle(DNAProcessorButtonPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = context.player() instanceof ServerPlayer serverPlayer
                    ? serverPlayer
                    : null;
            if (player == null || player.isSpectator()) {
                return;
            }
            // The container id must match, so a click meant for a menu the player has since
            // replaced is dropped. For example, a packet for menu 3 that arrives after menu 4 has
            // opened does nothing.
            if (player.containerMenu instanceof DNAProcessorMenu menu
                    && menu.containerId == packet.containerId()
                    && menu.stillValid(player)
                    && menu.clickMenuButton(player, packet.buttonId())) {
                menu.broadcastChanges();
            }
        });
    }
}
