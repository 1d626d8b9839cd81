/*
 * Collects the mod's custom payloads in one place. register binds each payload type to its codec
 * and handler under version "1", with serverbound ones registered through playToServer and
 * clientbound ones through playToClient. The static helpers send a payload to the server, to one
 * player, or to every player near a block. A payload must be registered here before any helper can
 * send it.
 */
package net.gallavo.jurassicreborn.common.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers the mod's payloads and sends them.
 */
public class Network {
    /**
     * The version given to the registrar, which NeoForge checks against the other side's
     * registration. Change it when any payload's wire format changes.
     */
    private static final String VERSION = "1";
    /** Clients within this many blocks get the messages sent with sendToAllNear. */
    private static final double NEAR_RADIUS = 64.0D;

    public static void register(RegisterPayloadHandlersEvent event) {
        // Must run while RegisterPayloadHandlersEvent is being handled, since that event supplies
        // the registrar.
        PayloadRegistrar registrar = event.registrar(VERSION);
        // PaleoPad, security cameras and the skull display
        registrar.playToServer(BeginSecurityCameraViewPacket.TYPE, BeginSecurityCameraViewPacket.STREAM_CODEC, BeginSecurityCameraViewPacket::handle);
        registrar.playToServer(NameSecurityCameraPacket.TYPE, NameSecurityCameraPacket.STREAM_CODEC, NameSecurityCameraPacket::handle);
        registrar.playToServer(UpdateSecurityCameraRotationPacket.TYPE, UpdateSecurityCameraRotationPacket.STREAM_CODEC, UpdateSecurityCameraRotationPacket::handle);
        registrar.playToServer(ExitSecurityCameraViewPacket.TYPE, ExitSecurityCameraViewPacket.STREAM_CODEC, ExitSecurityCameraViewPacket::handle);
        registrar.playToServer(RequestDinoPediaRefreshPacket.TYPE, RequestDinoPediaRefreshPacket.STREAM_CODEC, RequestDinoPediaRefreshPacket::handle);
        registrar.playToServer(RequestSecurityCameraRefreshPacket.TYPE, RequestSecurityCameraRefreshPacket.STREAM_CODEC, RequestSecurityCameraRefreshPacket::handle);
        registrar.playToServer(UpdateSkullDisplaySettingsPacket.TYPE, UpdateSkullDisplaySettingsPacket.STREAM_CODEC, UpdateSkullDisplaySettingsPacket::handle);
        registrar.playToClient(OpenSecurityCameraViewPacket.TYPE, OpenSecurityCameraViewPacket.STREAM_CODEC, OpenSecurityCameraViewPacket::handle);
        registrar.playToClient(CloseSecurityCameraViewPacket.TYPE, CloseSecurityCameraViewPacket.STREAM_CODEC, CloseSecurityCameraViewPacket::handle);
        registrar.playToClient(SyncDinoPediaPacket.TYPE, SyncDinoPediaPacket.STREAM_CODEC, SyncDinoPediaPacket::handle);
        registrar.playToClient(SyncSecurityCameraPacket.TYPE, SyncSecurityCameraPacket.STREAM_CODEC, SyncSecurityCameraPacket::handle);
        // DNA machines
        registrar.playToServer(DNAProcessorButtonPacket.TYPE, DNAProcessorButtonPacket.STREAM_CODEC, DNAProcessorButtonPacket::handle);
        registrar.playToServer(SwitchHybridizerCombinerModePacket.TYPE, SwitchHybridizerCombinerModePacket.STREAM_CODEC, SwitchHybridizerCombinerModePacket::handle);
        // Vehicles
        registrar.playToClient(FordExplorerSnowChangeStateMessage.TYPE, FordExplorerSnowChangeStateMessage.STREAM_CODEC, FordExplorerSnowChangeStateMessage::handle);
        registrar.playToClient(FordExplorerSnowUpdatePositionStateMessage.TYPE, FordExplorerSnowUpdatePositionStateMessage.STREAM_CODEC, FordExplorerSnowUpdatePositionStateMessage::handle);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    /**
     * Client-side shortcut. The server applies the packet only if it names the assembler whose
     * menu the sender has open.
     */
    public static void switchHybridizerCombinerMode(boolean hybridizer, BlockPos pos, ResourceKey<Level> dimension) {
        sendToServer(new SwitchHybridizerCombinerModePacket(hybridizer, pos, dimension));
    }

    /**
     * Sends to one server player, for replies such as sync packets that only the requester needs.
     */
    public static void sendTo(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    public static void sendToAllNear(Level level, BlockPos pos, CustomPacketPayload payload) {
        // On a client level nothing is sent, so callers may call this without checking the side.
        if (level instanceof ServerLevel serverLevel) {
            // Distance is measured from the block's centre: a block at (10, 64, -3) sends from
            // (10.5, 64.5, -2.5) to players within 64 blocks. The null excluded-player argument
            // means no nearby player is skipped.
            PacketDistributor.sendToPlayersNear(serverLevel, null, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, NEAR_RADIUS, payload);
        }
    }
}
