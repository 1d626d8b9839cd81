/*
 * Sent from the server to the client to deliver the security camera app's NBT state, with a flag
 * that also opens the app. When the flow is clientbound, the handler works on the main thread. It
 * reads a copy of the tag into the client-side security camera app, stores a further copy in the
 * player's PlayerData app data under the app's name, and opens the PaleoPad on that app if the
 * flag is set. It takes the same steps as the DinoPedia sync, but for the camera app instance.
 */
package net.gallavo.jurassicreborn.common.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.client.JurassicClient;
import net.gallavo.jurassicreborn.common.paleopad.AppHandler;
import net.gallavo.jurassicreborn.common.paleopad.SecurityCameraApp;
import net.gallavo.jurassicreborn.common.util.networking.PlayerData;

public class SyncSecurityCameraPacket implements CustomPacketPayload {
    public static final Type<SyncSecurityCameraPacket> TYPE =
            new Type<>(JurassicReborn.resource("sync_security_camera_packet"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncSecurityCameraPacket> STREAM_CODEC =
            StreamCodec.of((buffer, packet) -> encode(buffer, packet), buffer -> decode(buffer));

    private final CompoundTag appData;
    private final boolean openApp;

    @Override
    public Type<SyncSecurityCameraPacket> type() {
        return TYPE;
    }

    public SyncSecurityCameraPacket(CompoundTag appData, boolean openApp) {
        this.appData = appData;
        this.openApp = openApp;
    }

    public static void encode(FriendlyByteBuf buffer, SyncSecurityCameraPacket packet) {
        buffer.writeNbt(packet.appData);
        buffer.writeBoolean(packet.openApp);
    }

    public static SyncSecurityCameraPacket decode(FriendlyByteBuf buffer) {
        // If a null tag was sent, readNbt returns null here. handleClient then substitutes an
        // empty tag, which leaves the app loaded from empty data.
        return new SyncSecurityCameraPacket(buffer.readNbt(), buffer.readBoolean());
    }

    public static void handle(SyncSecurityCameraPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.flow().isClientbound()) {
                handleClient(packet);
            }
        });
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SyncSecurityCameraPacket packet) {
        // If the local player is missing, nothing is loaded or stored and the app is not opened.
        Player player = JurassicClient.getPlayer();
        if (player == null) {
            return;
        }

        // One copy feeds the app and another goes into the player data, so neither holds the
        // packet's tag or a tag the other can change.
        CompoundTag data = packet.appData == null ? new CompoundTag() : packet.appData.copy();
        SecurityCameraApp app = (SecurityCameraApp) AppHandler.CLIENT.securityCameras;
        app.readAppFromNBT(data);
        // Storing the data under app.getName() overwrites the last synced camera state for this
        // app.
        PlayerData.get(player).getAppdata().put(app.getName(), data.copy());

        // The app is opened only after its data has been loaded, so the PaleoPad shows the state
        // that just arrived.
        if (packet.openApp) {
            JurassicClient.openPaleoPad(app);
        }
    }
}
