/*
 * Sends DinoPedia data to a player's client as a SyncDinoPediaPacket. sync copies the given tag,
 * or builds an empty one when it is null. syncFromPlayerData sends whatever the player's
 * PlayerData holds for the app, without opening the app.
 */
package net.gallavo.jurassicreborn.common.paleopad;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.gallavo.jurassicreborn.common.network.Network;
import net.gallavo.jurassicreborn.common.network.SyncDinoPediaPacket;
import net.gallavo.jurassicreborn.common.util.networking.PlayerData;

public final class DinoPediaServerHelper {

    private DinoPediaServerHelper() {
    }

    public static void sync(ServerPlayer player, CompoundTag data, boolean openApp) {
        CompoundTag payload = data == null ? createEmptyTag() : data.copy();
        Network.sendTo(player, new SyncDinoPediaPacket(payload, openApp));
    }

    public static void syncFromPlayerData(ServerPlayer player) {
        DinoPediaApp app = (DinoPediaApp) AppHandler.INSTANCE.dinoPedia;
        CompoundTag stored = (CompoundTag) PlayerData.get(player).getAppdata().get(app.getName());
        sync(player, stored, false);
    }

    /**
     * Used when a player has nothing stored, so the client gets an empty list and an unopened flag
     * rather than no data.
     */
    private static CompoundTag createEmptyTag() {
        CompoundTag tag = new CompoundTag();
        tag.put("Dinosaurs", new ListTag());
        tag.putBoolean("PreviouslyOpened", false);
        return tag;
    }
}
