/*
 * Sent from the client to the server to rename a security camera, carrying the dimension id, the
 * block position and a name of at most 48 characters. On the main thread the handler accepts it
 * only from a server player who is in that dimension and within 8 blocks of the block's center. It
 * then trims the name, uses a default when the trimmed name is empty, and caps it at 48
 * characters. Finally it sets the block entity's custom name and passes the same text to the
 * server-side security camera app's rename for that player.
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

public class NameSecurityCameraPacket implements CustomPacketPayload {
    public static final Type<NameSecurityCameraPacket> TYPE =
            new Type<>(JurassicReborn.resource("name_security_camera_packet"));
    public static final StreamCodec<RegistryFriendlyByteBuf, NameSecurityCameraPacket> STREAM_CODEC =
            StreamCodec.of((buffer, packet) -> encode(buffer, packet), buffer -> decode(buffer));

    private final ResourceLocation dimension;
    private final BlockPos pos;
    private final String name;

    @Override
    public Type<NameSecurityCameraPacket> type() {
        return TYPE;
    }

    public NameSecurityCameraPacket(ResourceLocation dimension, BlockPos pos, String name) {
        this.dimension = dimension;
        this.pos = pos;
        this.name = name;
    }

    public static void encode(FriendlyByteBuf buffer, NameSecurityCameraPacket packet) {
        buffer.writeResourceLocation(packet.dimension);
        buffer.writeBlockPos(packet.pos);
        // The 48-character limit matches readUtf(48) in decode and the length check in handle.
        buffer.writeUtf(packet.name, 48);
    }

    public static NameSecurityCameraPacket decode(FriendlyByteBuf buffer) {
        return new NameSecurityCameraPacket(buffer.readResourceLocation(), buffer.readBlockPos(), buffer.readUtf(48));
    }

    public static void handle(NameSecurityCameraPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = context.player() instanceof ServerPlayer serverPlayer ? serverPlayer : null;
            if (player == null || player.getServer() == null) {
                return;
            }

            ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, packet.dimension);
            ServerLevel level = player.getServer().getLevel(dimension);
            // The limit of 64 is a squared distance, which is 8 blocks. For example, a player at
            // (10.5, 64, 0.5) and a camera at (0, 64, 0), whose center is (0.5, 64.5, 0.5), give
            // 100 + 0.25 + 0 = 100.25, so the request is rejected. The dimension must match so
            // that the distance is measured in the same world.
            if (level == null || !player.level().dimension().equals(dimension)
                    || player.distanceToSqr(packet.pos.getX() + 0.5D, packet.pos.getY() + 0.5D, packet.pos.getZ() + 0.5D) > 64.0D
            ) {
                return;
            }

            // When no camera block entity is at the position, the request is dropped without a
            // message.
            if (level.getBlockEntity(packet.pos) instanceof SecurityCameraBlockEntity camera) {
                // Trimming comes before the empty test, so an input of "   " becomes "" and then
                // "Security Camera".
                String cleanName = packet.name.trim();
                if (cleanName.isEmpty()) {
                    cleanName = "Security Camera";
                }
                if (cleanName.length() > 48) {
                    cleanName = cleanName.substring(0, 48);
                }
                // The block entity and the app record get the same cleaned string, so the name
                // shown in the world and the name in the app agree.
                camera.setCustomName(Component.literal(cleanName));
                ((SecurityCameraApp) AppHandler.INSTANCE.securityCameras).rename(player, dimension, packet.pos, cleanName);
            }
        });
    }
}
