/*
 * Carries a requested mode with the block position and dimension of a DNA assembler. The client
 * sends it through Network.switchHybridizerCombinerMode, and the codec writes the three fields in
 * a fixed order. On the server the handler checks that the sender has that same assembler's menu
 * open before it changes the mode, so other requests have no effect.
 */
package net.gallavo.jurassicreborn.common.network;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAAssembler.DNAAssemblerBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAAssembler.DNAAssemblerMenu;

/**
 * Serverbound: the assembler screen switched between combinator and hybridizer.
 */
public record SwitchHybridizerCombinerModePacket(boolean hybridizer, BlockPos pos, ResourceKey<Level> dimension) implements CustomPacketPayload {
    public static final Type<SwitchHybridizerCombinerModePacket> TYPE = new Type<>(JurassicReborn.resource("switch_hybridizer_combiner_mode_packet"));
    /**
     * The wire order is boolean, then block position, then the dimension's resource location. The
     * decoder reads in the same order and rebuilds the key in Registries.DIMENSION.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SwitchHybridizerCombinerModePacket> STREAM_CODEC = StreamCodec.of((buffer, packet) -> {
        buffer.writeBoolean(packet.hybridizer());
        buffer.writeBlockPos(packet.pos());
        buffer.writeResourceLocation(packet.dimension().location());
    }, buffer -> new SwitchHybridizerCombinerModePacket(buffer.readBoolean(), buffer.readBlockPos(),
            ResourceKey.create(Registries.DIMENSION, buffer.readResourceLocation())));

    @Override
    public Type<SwitchHybridizerCombinerModePacket> type() {
        return TYPE;
    }

    public static void handle(SwitchHybridizerCombinerModePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Only the assembler whose menu the player has open, while it is still in reach.
            if (context.player() instanceof ServerPlayer player && !player.isSpectator()
                    && player.containerMenu instanceof DNAAssemblerMenu menu && menu.stillValid(player)) {
                // The assembler comes from the open menu, not from the packet's position, so the
                // packet cannot reach a block the player has not opened.
                DNAAssemblerBlockEntity assembler = menu.getAssembler();
                // Position and dimension must both match. A packet naming another assembler, even
                // one at the same coordinates in another dimension, changes nothing.
                if (assembler.getBlockPos().equals(packet.pos()) && assembler.getLevel().dimension().equals(packet.dimension())) {
                    // The mode is set to the sent value rather than toggled, so a repeated packet
                    // leaves the same result.
                    assembler.setHybridizer(packet.hybridizer());
                }
            }
        });
    }
}
