/*
 * Sent from the server to the client to open a security camera view. It carries the camera's
 * dimension as a plain string, its position, its display name, its pan and tilt angles and its
 * facing direction. decode reads the fields in exactly the order encode writes them. When the flow
 * is clientbound, the handler parses the dimension on the main thread and, if the parse succeeds,
 * passes every field to JurassicClient.openSecurityCameraView.
 */
package net.gallavo.jurassicreborn.common.network;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.client.JurassicClient;

public class OpenSecurityCameraViewPacket implements CustomPacketPayload {
    public static final Type<OpenSecurityCameraViewPacket> TYPE =
            new Type<>(JurassicReborn.resource("open_security_camera_view_packet"));
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenSecurityCameraViewPacket> STREAM_CODEC =
            StreamCodec.of((buffer, packet) -> encode(buffer, packet), buffer -> decode(buffer));

    /**
     * The dimension is kept as a string and only parsed on the client, where an unparseable value
     * stops the view from opening.
     */
    private final String dimension;
    private final BlockPos pos;
    private final String name;
    private final float pan;
    private final float tilt;
    private final Direction facing;

    @Override
    public Type<OpenSecurityCameraViewPacket> type() {
        return TYPE;
    }

    public OpenSecurityCameraViewPacket(String dimension, BlockPos pos, String name, float pan, float tilt, Direction facing) {
        this.dimension = dimension;
        this.pos = pos;
        this.name = name;
        this.pan = pan;
        this.tilt = tilt;
        this.facing = facing;
    }

    public static void encode(FriendlyByteBuf buffer, OpenSecurityCameraViewPacket packet) {
        // The dimension uses writeUtf's default maximum length, which the no-argument readUtf in
        // decode mirrors. Only the name has the tighter 64-character cap.
        buffer.writeUtf(packet.dimension);
        buffer.writeBlockPos(packet.pos);
        buffer.writeUtf(packet.name, 64);
        buffer.writeFloat(packet.pan);
        buffer.writeFloat(packet.tilt);
        // The facing is sent as its enum ordinal, and readEnum(Direction.class) in decode turns it
        // back into a constant.
        buffer.writeEnum(packet.facing);
    }

    public static OpenSecurityCameraViewPacket decode(FriendlyByteBuf buffer) {
        return new OpenSecurityCameraViewPacket(
                buffer.readUtf(),
                buffer.readBlockPos(),
                buffer.readUtf(64),
                buffer.readFloat(),
                buffer.readFloat(),
                buffer.readEnum(Direction.class)
        );
    }

    public static void handle(OpenSecurityCameraViewPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.flow().isClientbound()) {
                openClient(packet);
            }
        });
    }

    @OnlyIn(Dist.CLIENT)
    private static void openClient(OpenSecurityCameraViewPacket packet) {
        // tryParse returns null for a malformed id such as "Bad Dim", which contains a space and
        // an uppercase letter. In that case the view is not opened and no message is shown.
        ResourceLocation dimension = ResourceLocation.tryParse(packet.dimension);
        if (dimension == null) {
            return;
        }
        JurassicClient.openSecurityCameraView(dimension, packet.pos, packet.name, packet.pan, packet.tilt, packet.facing);
    }
}
