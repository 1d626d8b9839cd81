package net.gallavo.jurassicreborn.common.util.networking;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;

/**
 * A player's PaleoPad app data, kept in the PlayerPersisted part of the player's persistent data, so it
 * is saved with the player and carried over when the player respawns. On the client it holds the copy the
 * server last sent.
 */
public class PlayerData {
    private static final String KEY = "JurassicRebornAppData";

    private final CompoundTag appdata;

    private PlayerData(CompoundTag appdata) {
        this.appdata = appdata;
    }

    public static PlayerData get(Player player) {
        CompoundTag persisted = child(player.getPersistentData(), Player.PERSISTED_NBT_TAG);
        return new PlayerData(child(persisted, KEY));
    }

    // The compound stored under key, added first if it is missing
    private static CompoundTag child(CompoundTag parent, String key) {
        if (!parent.contains(key, Tag.TAG_COMPOUND)) {
            parent.put(key, new CompoundTag());
        }
        return parent.getCompound(key);
    }

    // Keyed by app name
    public CompoundTag getAppdata() {
        return appdata;
    }
}
