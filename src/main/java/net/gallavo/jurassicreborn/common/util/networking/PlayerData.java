package net.gallavo.jurassicreborn.common.util.networking;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;

/**
 * A player's PaleoPad app data, kept in the player's persistent data so it is saved with the player.
 * On the client it holds the copy the server last sent.
 */
public class PlayerData {
    private static final String KEY = "JurassicRebornAppData";

    private final CompoundTag appdata;

    private PlayerData(CompoundTag appdata) {
        this.appdata = appdata;
    }

    public static PlayerData get(Player player) {
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.contains(KEY, Tag.TAG_COMPOUND)) {
            persistent.put(KEY, new CompoundTag());
        }
        return new PlayerData(persistent.getCompound(KEY));
    }

    // Keyed by app name
    public CompoundTag getAppdata() {
        return appdata;
    }
}
