/*
 * Sends a camera's dimension id and block position from the client to the server, which checks
 * them and starts a camera viewing session for the sending player. encode writes the dimension and
 * then the position, and decode reads them back in that same order. The handler runs on the main
 * thread through enqueueWork. It builds the dimension key, asks the server-side security camera
 * app whether this player has the camera registered, then loads the level and the chunk and passes
 * the block entity to SecurityCameraSessionManager.begin. Each failed check ends with an
 * action-bar message.
 */
package net.gallavo.jurassicreborn.common.network;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.blocks.entities.securitycamera.SecurityCameraBlockEntity;
import net.gallavo.jurassicreborn.common.paleopad.AppHandler;
import net.gallavo.jurassicreborn.common.paleopad.SecurityCameraApp;
import net.gallavo.jurassicreborn.common.paleopad.SecurityCameraSessionManager;

public class BeginSecurityCameraViewPacket implements CustomPacketPayload {
    public static final Type<BeginSecurityCameraViewPacket> TYPE =
            new Type<>(JurassicReborn.resource("begin_security_camera_view_packet"));
    /**
     * The codec only delegates to encode and decode, so the write order in encode is the wire
     * format and decode must match it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BeginSecurityCameraViewPacket> STREAM_CODEC =
            StreamCodec.of((buffer, packet) -> encode(buffer, packet), buffer -> decode(buffer));

    private final ResourceLocation dimension;
    private final BlockPos pos;

    @Override
    public Type<BeginSecurityCameraViewPacket> type() {
        return TYPE;
    }

    public BeginSecurityCameraViewPacket(ResourceLocation dimension, BlockPos pos) {
        this.dimension = dimension;
        this.pos = pos;
    }

    public static void encode(FriendlyByteBuf buffer, BeginSecurityCameraViewPacket packet) {
        buffer.writeResourceLocation(packet.dimension);
        buffer.writeBlockPos(packet.pos);
    }

    public static BeginSecurityCameraViewPacket decode(FriendlyByteBuf buffer) {
        return new BeginSecurityCameraViewPacket(buffer.readResourceLocation(), buffer.readBlockPos());
    }

    public static void handle(BeginSecurityCameraViewPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Any player that is not a ServerPlayer, including none at all, becomes null, so the
            // work ends at the next check without a message.
            ServerPlayer player = context.player() instanceof ServerPlayer serverPlayer ? serverPlayer : null;
            if (player == null || player.getServer() == null) {
                return;
            }

            // The key is built from whatever id the client sent. An id with no loaded level is
            // caught later, when getLevel returns null.
            ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, packet.dimension);
            SecurityCameraApp app = (SecurityCameraApp) AppHandler.INSTANCE.securityCameras;
            // The registration check runs before the level lookup and chunk load, so a position
            // the player has not registered never causes a chunk to be loaded.
            if (!app.isRegistered(player, dimension, packet.pos)) {
                player.displayClientMessage(Component.literal("That camera is not registered to this PaleoPad."), true);
                return;
            }

            ServerLevel level = player.getServer().getLevel(dimension);
            if (level == null) {
                player.displayClientMessage(Component.literal("Camera dimension is unavailable."), true);
                return;
            }

            // Loads the chunk holding the camera so that getBlockEntity can find it even when the
            // camera is far from the player.
            level.getChunkAt(packet.pos);
            if (level.getBlockEntity(packet.pos) instanceof SecurityCameraBlockEntity camera) {
                SecurityCameraSessionManager.begin(player, camera);
            } else {
                player.displayClientMessage(Component.literal("Security camera is missing or offline."), true);
                // Only this failure path refreshes the app. The unregistered and missing-dimension
                // paths return with the message alone.
                app.refresh(player);
            }
        });
    }
}
