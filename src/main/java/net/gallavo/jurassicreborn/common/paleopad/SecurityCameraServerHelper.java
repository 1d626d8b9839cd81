/*
 * Sends a player's security-camera app data to their client as a SyncSecurityCameraPacket. The
 * data comes either from a tag the caller passes or from the player's stored app data. A null tag
 * is replaced by an empty camera list with PreviouslyOpened false.
 */
package net.gallavo.jurassicreborn.common.paleopad;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.gallavo.jurassicreborn.common.network.Network;
import net.gallavo.jurassicreborn.common.network.SyncSecurityCameraPacket;
import net.gallavo.jurassicreborn.common.util.networking.PlayerData;

public final class SecurityCameraServerHelper {
    private SecurityCameraServerHelper() {
    }

    public static void sync(ServerPlayer player, CompoundTag data, boolean openApp) {
        // A copy is sent, so later edits to the caller's tag do not change the packet.
        Network.sendTo(player, new SyncSecurityCameraPacket(data == null ? emptyTag() : data.copy(), openApp));
    }

    public static void syncFromPlayerData(ServerPlayer player) {
        // Always syncs with openApp false, so the client is updated without the app being opened.
        SecurityCameraApp app = (SecurityCameraApp) AppHandler.INSTANCE.securityCameras;
        CompoundTag data = (CompoundTag) PlayerData.get(player).getAppdata().get(app.getName());
        sync(player, data, false);
    }

    private static CompoundTag emptyTag() {
        CompoundTag tag = new CompoundTag();
        tag.put("Cameras", new ListTag());
        tag.putBoolean("PreviouslyOpened", false);
        return tag;
    }
}
