/*
 * Carries a skull display's position offsets, colour channel scales, brightness and contrast to
 * the server, which applies them to the SkullDisplayBlockEntity at the given position. encode and
 * decode handle the position and then the eight floats in one fixed order, and STREAM_CODEC wraps
 * them. handle runs on the main thread and stops at the first check that fails: server player,
 * server level, loaded position, reach, and a skull display at that position. Only after all of
 * these pass does it apply the settings and flag the chunk for saving.
 */
package net.gallavo.jurassicreborn.common.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.blocks.entities.SkullDisplayBlockEntity;

public class UpdateSkullDisplaySettingsPacket implements CustomPacketPayload {

    public static final Type<UpdateSkullDisplaySettingsPacket> TYPE = new Type<>(JurassicReborn.resource("update_skull_display_settings_packet"));

    public static final StreamCodec<RegistryFriendlyByteBuf, UpdateSkullDisplaySettingsPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buffer, packet) -> encode(buffer, packet),
                    buffer -> decode(buffer)
            );

    private final BlockPos pos;
    private final float offsetX;
    private final float offsetY;
    private final float offsetZ;
    private final float redScale;
    private final float greenScale;
    private final float blueScale;
    private final float brightness;
    private final float contrast;

    @Override
    public Type<UpdateSkullDisplaySettingsPacket> type() {
        return TYPE;
    }

    public UpdateSkullDisplaySettingsPacket(BlockPos pos, float offsetX, float offsetY, float offsetZ,
                                            float redScale, float greenScale, float blueScale,
                                            float brightness, float contrast) {
        this.pos = pos;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        this.redScale = redScale;
        this.greenScale = greenScale;
        this.blueScale = blueScale;
        this.brightness = brightness;
        this.contrast = contrast;
    }

    public static void encode(FriendlyByteBuf buffer, UpdateSkullDisplaySettingsPacket packet) {
        buffer.writeBlockPos(packet.pos);
        buffer.writeFloat(packet.offsetX);
        buffer.writeFloat(packet.offsetY);
        buffer.writeFloat(packet.offsetZ);
        buffer.writeFloat(packet.redScale);
        buffer.writeFloat(packet.greenScale);
        buffer.writeFloat(packet.blueScale);
        buffer.writeFloat(packet.brightness);
        buffer.writeFloat(packet.contrast);
    }

    public static UpdateSkullDisplaySettingsPacket decode(FriendlyByteBuf buffer) {
        // The reads must match encode's order exactly. Swapping two readFloat positions would not
        // fail, but would quietly feed one setting's value into another, for example brightness
        // into contrast.
        return new UpdateSkullDisplaySettingsPacket(
                buffer.readBlockPos(),
                buffer.readFloat(),
                buffer.readFloat(),
                buffer.readFloat(),
                buffer.readFloat(),
                buffer.readFloat(),
                buffer.readFloat(),
                buffer.readFloat(),
                buffer.readFloat()
        );
    }

    public static void handle(UpdateSkullDisplaySettingsPacket packet, IPayloadContext context) {
        // The checks and the edit run on the main server thread, not the network thread.
        context.enqueueWork(() -> {
            ServerPlayer player = context.player() instanceof ServerPlayer serverPlayer ? serverPlayer : null;
            if (player == null) {
                return;
            }

            if (!(player.level() instanceof ServerLevel serverLevel)) {
                return;
            }

            // This is checked before the distance and block entity lookups, so a position in an
            // unloaded chunk is dropped without going further.
            if (!serverLevel.isLoaded(packet.pos)) {
                return;
            }

            // Only accept edits from players within 8 blocks of the display
            if (player.distanceToSqr(packet.pos.getX() + 0.5D, packet.pos.getY() + 0.5D, packet.pos.getZ() + 0.5D) > 64.0D) {
                return;
            }

            // A missing block entity, or one of another type, ends handling, so the packet cannot
            // write to other blocks.
            if (!(serverLevel.getBlockEntity(packet.pos) instanceof SkullDisplayBlockEntity skullDisplay)) {
                return;
            }

            skullDisplay.applyDisplaySettings(
                    packet.offsetX,
                    packet.offsetY,
                    packet.offsetZ,
                    packet.redScale,
                    packet.greenScale,
                    packet.blueScale,
                    packet.brightness,
                    packet.contrast
            );
            // Marks the chunk dirty so the server writes the changed settings on its next save.
            // Without it, the edit could be lost when the chunk unloads.
            serverLevel.getChunkAt(packet.pos).setUnsaved(true);
        });
    }
}
