/*
 * Passes a list of the mod's payloads through their STREAM_CODEC fields and their network handlers
 * in one connected session. bytes checks each codec round trip: the encoded bytes decode with
 * nothing left over and encode back to the same bytes. The test first sends the server-bound
 * payloads from the connected client and checks the replies they produced. It then sends the
 * client-bound ones to the player and checks the screen and messages they leave.
 */
package net.gallavo.jurassicreborn.common.paleopad;

import static net.gallavo.jurassicreborn.Helpers.lastMessage;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.StandInLoader;
import net.gallavo.jurassicreborn.client.screens.SecurityCameraViewScreen;
import net.gallavo.jurassicreborn.common.network.BeginSecurityCameraViewPacket;
import net.gallavo.jurassicreborn.common.network.CloseSecurityCameraViewPacket;
import net.gallavo.jurassicreborn.common.network.ExitSecurityCameraViewPacket;
import net.gallavo.jurassicreborn.common.network.NameSecurityCameraPacket;
import net.gallavo.jurassicreborn.common.network.Network;
import net.gallavo.jurassicreborn.common.network.OpenSecurityCameraViewPacket;
import net.gallavo.jurassicreborn.common.network.RequestDinoPediaRefreshPacket;
import net.gallavo.jurassicreborn.common.network.RequestSecurityCameraRefreshPacket;
import net.gallavo.jurassicreborn.common.network.SyncDinoPediaPacket;
import net.gallavo.jurassicreborn.common.network.SyncSecurityCameraPacket;
import net.gallavo.jurassicreborn.common.network.UpdateSecurityCameraRotationPacket;
import net.gallavo.jurassicreborn.common.network.UpdateSkullDisplaySettingsPacket;
import net.gallavo.jurassicreborn.common.util.networking.PlayerData;

class NetworkTest {
    /** The payload's bytes, written by its codec. */
    @SuppressWarnings("unchecked")
    static byte[] bytes(CustomPacketPayload payload) throws ReflectiveOperationException {
        // The codec is found by reflection as a public static field named STREAM_CODEC, so a
        // payload class without one fails with NoSuchFieldException.
        StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) payload.getClass().getField("STREAM_CODEC").get(null);
        // The registry-aware buffer carries the server's registry access, which codecs for
        // registry values need.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), StandInLoader.get().server().registryAccess());
        codec.encode(buffer, payload);
        byte[] written = ByteBufUtil.getBytes(buffer);
        // What is read back writes the same bytes again, and nothing is left over
        RegistryFriendlyByteBuf again = new RegistryFriendlyByteBuf(Unpooled.buffer(), buffer.registryAccess());
        // decode reads from the first buffer, so the readable-bytes check after it shows every
        // written byte was consumed.
        codec.encode(again, codec.decode(buffer));
        assertEquals(0, buffer.readableBytes());
        // The payload's id is the failure message, naming the codec that broke.
        assertArrayEquals(written, ByteBufUtil.getBytes(again), payload.type().id().toString());
        return written;
    }

    @Test
    void everyPacketReachesItsHandlerThroughItsCodec() throws ReflectiveOperationException {
        StandInLoader host = StandInLoader.get();
        ServerPlayer player = host.newPlayer("packet_sender", 9200.5, 65, 0.5);
        LocalPlayer client = host.connectClient(player);
        ResourceLocation overworld = Level.OVERWORLD.location();
        // This position has no camera registered to the pad, which is why the player's first
        // message is a refusal.
        BlockPos far = new BlockPos(9290, 70, 90);
        CompoundTag data = new CompoundTag();
        // This flag is sent in both sync packets and checked at the end in the client's app data.
        data.putBoolean("PreviouslyOpened", true);

        List<CustomPacketPayload> toServer = List.of(new BeginSecurityCameraViewPacket(overworld, far),
                new NameSecurityCameraPacket(overworld, far, "Far"), new UpdateSecurityCameraRotationPacket(overworld, far, 12.5F, -7.0F),
                new ExitSecurityCameraViewPacket(), new RequestDinoPediaRefreshPacket(), new RequestSecurityCameraRefreshPacket(),
                new UpdateSkullDisplaySettingsPacket(far, 0.1F, 0.2F, 0.3F, 0.4F, 0.5F, 0.6F, 0.7F, 0.8F));
        for (CustomPacketPayload payload : toServer) {
            // Each payload's codec is checked before the payload is sent.
            bytes(payload);
            Network.sendToServer(payload);
        }
        assertEquals("That camera is not registered to this PaleoPad.", player.messages.get(0).getString());
        // The refresh requests came back as syncs
        CompoundTag appdata = PlayerData.get(client).getAppdata();
        // Both keys must be present, one from each of the two refresh requests.
        assertTrue(appdata.contains("DinoPedia") && appdata.contains("Security Cameras"));

        List<CustomPacketPayload> toClient = List.of(new SyncDinoPediaPacket(data, false), new SyncSecurityCameraPacket(data, false),
                new OpenSecurityCameraViewPacket(overworld.toString(), far, "Gate", 30.0F, -10.0F, Direction.EAST),
                new CloseSecurityCameraViewPacket("Closed for the test."));
        for (CustomPacketPayload payload : toClient) {
            bytes(payload);
            Network.sendTo(player, payload);
            // The open packet is checked at once, because the close packet later in the list
            // clears the screen.
            if (payload instanceof OpenSecurityCameraViewPacket) {
                assertEquals("Gate", assertInstanceOf(SecurityCameraViewScreen.class, Minecraft.getInstance().screen).getTitle().getString());
            }
        }
        // The DinoPedia sync delivered the PreviouslyOpened flag from data.
        assertTrue(appdata.getCompound("DinoPedia").getBoolean("PreviouslyOpened"));
        // The close packet left no screen open, and its text is the client's last message.
        assertNull(Minecraft.getInstance().screen);
        assertEquals("Closed for the test.", lastMessage(client));
    }
}
