/*
 * Carries a security camera's new pan and tilt to the server, where the handler turns the
 * dimension id into a level key and passes it to SecurityCameraSessionManager for the sending
 * player. STREAM_CODEC routes through encode and decode. Those two write and read the dimension,
 * position, pan and tilt in one fixed order, and they must stay in step or every later field is
 * misread. The handler runs on the main game thread through enqueueWork and ignores packets whose
 * context player is not a ServerPlayer.
 */
package net.gallavo.jurassicreborn.common.network;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.paleopad.SecurityCameraSessionManager;

public class UpdateSecurityCameraRotationPacket implements CustomPacketPayload {

    public static final Type<UpdateSecurityCameraRotationPacket> TYPE = new Type<>(JurassicReborn.resource("update_security_camera_rotation_packet"));

    /**
     * Both lambdas forward to the static methods below, so the wire format is defined only by
     * encode and decode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, UpdateSecurityCameraRotationPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buffer, packet) -> encode(buffer, packet),
                    buffer -> decode(buffer)
            );

    private final ResourceLocation dimension;
    private final BlockPos pos;
    private final float pan;
    private final float tilt;

    @Override
    public Type<UpdateSecurityCameraRotationPacket> type() {
        return TYPE;
    }

    public UpdateSecurityCameraRotationPacket(ResourceLocation dimension, BlockPos pos, float pan, float tilt) {
        this.dimension = dimension;
        this.pos = pos;
        this.pan = pan;
        this.tilt = tilt;
    }

    public static void encode(FriendlyByteBuf buffer, UpdateSecurityCameraRotationPacket packet) {
        buffer.writeResourceLocation(packet.dimension);
        buffer.writeBlockPos(packet.pos);
        buffer.writeFloat(packet.pan);
        buffer.writeFloat(packet.tilt);
    }

    public static UpdateSecurityCameraRotationPacket decode(FriendlyByteBuf buffer) {
        // Java evaluates constructor arguments left to right, so the reads follow the order encode
        // wrote: the first float is pan and the second is tilt.
        return new UpdateSecurityCameraRotationPacket(buffer.readResourceLocation(), buffer.readBlockPos(), buffer.readFloat(), buffer.readFloat());
    }

    public static void handle(UpdateSecurityCameraRotationPacket packet, IPayloadContext context) {
        // enqueueWork defers the body to the main server thread, where game state can be touched.
        context.enqueueWork(() -> {
            ServerPlayer player = context.player() instanceof ServerPlayer serverPlayer ? serverPlayer : null;
            if (player == null) {
                return;
            }

            // Rebuilds the dimension registry key from the raw id, because the packet carries only
            // the ResourceLocation and updateRotation takes a key.
            ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, packet.dimension);
            SecurityCameraSessionManager.updateRotation(player, dimension, packet.pos, packet.pan, packet.tilt);
        });
    }
}
