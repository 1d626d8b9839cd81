/*
 * Sent from the server to the client to deliver the DinoPedia app's NBT state, together with a
 * flag asking the client to open the app. On the main thread, and only when the flow is
 * clientbound, the handler loads a copy of the tag into the client-side DinoPedia app. It stores a
 * second copy in the player's PlayerData app data under the app's name and, when the flag is set,
 * opens the PaleoPad on that app.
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
import net.gallavo.jurassicreborn.common.paleopad.DinoPediaApp;
import net.gallavo.jurassicreborn.common.util.networking.PlayerData;

public class SyncDinoPediaPacket implements CustomPacketPayload {
    public static final Type<SyncDinoPediaPacket> TYPE =
            new Type<>(JurassicReborn.resource("sync_dino_pedia_packet"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncDinoPediaPacket> STREAM_CODEC =
            StreamCodec.of((buffer, packet) -> encode(buffer, packet), buffer -> decode(buffer));

    private final CompoundTag appData;
    private final boolean openApp;

    @Override
    public Type<SyncDinoPediaPacket> type() {
        return TYPE;
    }

    public SyncDinoPediaPacket(CompoundTag appData, boolean openApp) {
        this.appData = appData;
        this.openApp = openApp;
    }

    public static void encode(FriendlyByteBuf buffer, SyncDinoPediaPacket packet) {
        buffer.writeNbt(packet.appData);
        buffer.writeBoolean(packet.openApp);
    }

    public static SyncDinoPediaPacket decode(FriendlyByteBuf buffer) {
        // A null tag written by encode comes back as null here, and handleClient replaces it with
        // an empty tag.
        return new SyncDinoPediaPacket(buffer.readNbt(), buffer.readBoolean());
    }

    public static void handle(SyncDinoPediaPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.flow().isClientbound()) {
                handleClient(packet);
            }
        });
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SyncDinoPediaPacket packet) {
        // Without a local player the whole packet is dropped, including any request to open the
        // app.
        Player player = JurassicClient.getPlayer();
        if (player == null) {
            return;
        }

        // The separate copies ensure that the app, the stored player data and the packet never
        // share one tag. A later change to one cannot alter the others.
        CompoundTag data = packet.appData == null ? new CompoundTag() : packet.appData.copy();
        DinoPediaApp app = (DinoPediaApp) AppHandler.CLIENT.dinoPedia;
        app.readAppFromNBT(data);
        // The entry is keyed by the app's name, so each sync replaces the previous DinoPedia entry
        // instead of adding to it.
        PlayerData.get(player).getAppdata().put(app.getName(), data.copy());

        if (packet.openApp) {
            JurassicClient.openPaleoPad(app);
        }
    }
}
