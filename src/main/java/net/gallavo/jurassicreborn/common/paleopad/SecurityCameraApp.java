/*
 * Keeps each player's list of registered security cameras and shows it in the app. Every public
 * call takes camerasLock and reloads the shared list from that player's stored app data. It then
 * changes the list, removes duplicates, saves the result back and sends it to the client through
 * SecurityCameraServerHelper.sync. Entries are keyed by dimension string plus packed position, and
 * the list holds at most 256 of them, newest first. Each writeToNBT or readFromNBT rebuilds an
 * immutable copied snapshot, which getCameras hands out without taking the lock.
 */
package net.gallavo.jurassicreborn.common.paleopad;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.gallavo.jurassicreborn.common.blocks.entities.securitycamera.SecurityCameraBlockEntity;
import net.gallavo.jurassicreborn.common.util.networking.PlayerData;

public class SecurityCameraApp extends App {
    public static final int ENTRIES_PER_PAGE = 16;
    /**
     * Enforced in register and rename, and on read, where reading stops once this many unique
     * entries are kept.
     */
    public static final int MAX_TRACKED_CAMERAS = 256;

    /**
     * Mutable record of a camera as last seen on the server. Its dimension and pos identify it,
     * and the other fields are refreshed from the block entity.
     */
    public static class TrackedCamera {
        public String dimension = Level.OVERWORLD.location().toString();
        public BlockPos pos = BlockPos.ZERO;
        public String name = "Security Camera";
        public boolean loaded;
        public float pan;
        public float tilt;

        /**
         * Builds a separate entry for the render snapshot, so later edits made under the lock
         * never reach a list already handed out; pos is made immutable as well.
         */
        public TrackedCamera copy() {
            TrackedCamera out = new TrackedCamera();
            out.dimension = this.dimension;
            out.pos = this.pos.immutable();
            out.name = this.name;
            out.loaded = this.loaded;
            out.pan = this.pan;
            out.tilt = this.tilt;
            return out;
        }

        /**
         * Identity used for de-duplication; for example, an overworld camera at BlockPos.ZERO
         * gives "minecraft:overworld@0".
         */
        public String key() {
            return this.dimension + "@" + this.pos.asLong();
        }

        public void write(CompoundTag tag) {
            tag.putString("Dimension", this.dimension);
            tag.putLong("Pos", this.pos.asLong());
            tag.putString("Name", this.name);
            tag.putBoolean("Loaded", this.loaded);
            tag.putFloat("Pan", this.pan);
            tag.putFloat("Tilt", this.tilt);
        }

        /**
         * Missing keys read as empty strings, 0 or false, so a blank dimension falls back to the
         * overworld and a blank name to the default. A missing Pos becomes BlockPos.ZERO.
         */
        public static TrackedCamera read(CompoundTag tag) {
            TrackedCamera camera = new TrackedCamera();
            camera.dimension = tag.getString("Dimension");
            if (camera.dimension.isBlank()) {
                camera.dimension = Level.OVERWORLD.location().toString();
            }
            camera.pos = BlockPos.of(tag.getLong("Pos"));
            camera.name = tag.getString("Name");
            if (camera.name.isBlank()) {
                camera.name = "Security Camera";
            }
            camera.loaded = tag.getBoolean("Loaded");
            camera.pan = tag.getFloat("Pan");
            camera.tilt = tag.getFloat("Tilt");
            return camera;
        }
    }

    /**
     * Guards cameras and the rebuild of renderSnapshot; every method ending in Unlocked expects
     * the caller to hold it.
     */
    private final Object camerasLock = new Object();
    private final List<TrackedCamera> cameras = new ArrayList<>();
    /**
     * Volatile so that a reader without the lock sees a fully built immutable list.
     */
    private volatile List<TrackedCamera> renderSnapshot = List.of();

    @Override
    public String getName() {
        return "Security Cameras";
    }

    /**
     * Returns the last snapshot, which only changes when NBT is written or read.
     */
    public List<TrackedCamera> getCameras() {
        return renderSnapshot;
    }

    /**
     * An existing entry keeps its place in the list and is only refreshed; a new one is inserted
     * at index 0. When the registry is full the player gets a message and nothing is saved or
     * synced.
     */
    public void register(ServerPlayer player, SecurityCameraBlockEntity camera, boolean openApp) {
        synchronized (camerasLock) {
            loadUnlocked(player);
            // A block entity with no level is filed under the player's current dimension.
            String dimension = camera.getLevel() == null ? player.level().dimension().location().toString() : camera.getLevel().dimension().location().toString();
            TrackedCamera tracked = findUnlocked(dimension, camera.getBlockPos());
            if (tracked == null) {
                if (cameras.size() >= MAX_TRACKED_CAMERAS) {
                    player.displayClientMessage(Component.literal("Security camera registry is full(" + MAX_TRACKED_CAMERAS + " cameras)."), true);
                    return;
                }
                tracked = new TrackedCamera();
                tracked.dimension = dimension;
                tracked.pos = camera.getBlockPos().immutable();
                cameras.add(0, tracked);
            }
            // Overwrites the stored name with the block entity's name, so a name set through
            // rename is replaced on re-register.
            snapshot(tracked, camera, true);
            persistUnlocked(player, openApp);
        }
    }

    /**
     * Can also create an entry for a camera that was never registered, and marks it loaded without
     * looking at the world; the sync always asks the client to open the app.
     */
    public void rename(ServerPlayer player, ResourceKey<Level> dimension, BlockPos pos, String name) {
        synchronized (camerasLock) {
            loadUnlocked(player);
            TrackedCamera tracked = findUnlocked(dimension.location().toString(), pos);
            if (tracked == null) {
                if (cameras.size() >= MAX_TRACKED_CAMERAS) {
                    player.displayClientMessage(Component.literal("Security camera registry is full(" + MAX_TRACKED_CAMERAS + " cameras)."), true);
                    return;
                }
                tracked = new TrackedCamera();
                tracked.dimension = dimension.location().toString();
                tracked.pos = pos.immutable();
                cameras.add(0, tracked);
            }
            tracked.name = name;
            tracked.loaded = true;
            persistUnlocked(player, true);
        }
    }

    /**
     * Resets every entry to not loaded and then re-snapshots the ones still found. An entry with a
     * bad dimension id, an absent level, an unloaded chunk or no camera block entity keeps its
     * last name, pan and tilt, with loaded left false.
     */
    public void refresh(ServerPlayer player) {
        synchronized (camerasLock) {
            loadUnlocked(player);
            // Only a shown app asks for a refresh, so the player has opened it
            markOpened();
            for (TrackedCamera tracked : cameras) {
                tracked.loaded = false;
                ResourceLocation dimensionId = ResourceLocation.tryParse(tracked.dimension);
                if (dimensionId == null || player.getServer() == null) {
                    continue;
                }
                ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, dimensionId);
                ServerLevel level = player.getServer().getLevel(dimension);
                // hasChunkAt is checked first so that only chunks already loaded are queried for
                // their block entity.
                if (level != null && level.hasChunkAt(tracked.pos) && level.getBlockEntity(tracked.pos) instanceof SecurityCameraBlockEntity camera) {
                    snapshot(tracked, camera, true);
                }
            }
            persistUnlocked(player, false);
        }
    }

    /**
     * Reloads first, so the answer reflects this player's stored data rather than whatever list
     * the shared instance last held.
     */
    public boolean isRegistered(ServerPlayer player, ResourceKey<Level> dimension, BlockPos pos) {
        synchronized (camerasLock) {
            loadUnlocked(player);
            return findUnlocked(dimension.location().toString(), pos) != null;
        }
    }

    private void snapshot(TrackedCamera tracked, SecurityCameraBlockEntity camera, boolean loaded) {
        tracked.name = camera.getName().getString();
        tracked.loaded = loaded;
        tracked.pan = camera.getPan();
        tracked.tilt = camera.getTilt();
    }

    /**
     * Linear scan of at most 256 entries, matching the exact dimension string and position;
     * returns null when nothing matches.
     */
    private TrackedCamera findUnlocked(String dimension, BlockPos pos) {
        for (TrackedCamera camera : cameras) {
            if (camera.dimension.equals(dimension) && camera.pos.equals(pos)) {
                return camera;
            }
        }
        return null;
    }

    /**
     * With no stored tag an empty one is read, instead of keeping another player's entries and
     * opened flag.
     */
    private void loadUnlocked(ServerPlayer player) {
        CompoundTag stored = (CompoundTag) PlayerData.get(player).getAppdata().get(getName());
        readAppFromNBT(stored != null ? stored : new CompoundTag());
    }

    /**
     * The copy goes into player data while out itself is passed to sync, so the stored tag and the
     * sent tag are separate objects.
     */
    private void persistUnlocked(ServerPlayer player, boolean openApp) {
        deduplicateUnlocked();
        CompoundTag out = new CompoundTag();
        writeAppToNBT(out);
        PlayerData.get(player).getAppdata().put(getName(), out.copy());
        SecurityCameraServerHelper.sync(player, out, openApp);
    }

    /**
     * Keeps the first entry for each key in list order. For example, [A, B, A'] with A and A' at
     * the same spot becomes [A, B]. The list is rebuilt only when something was dropped.
     */
    private void deduplicateUnlocked() {
        Map<String, TrackedCamera> unique = new LinkedHashMap<>();
        for (TrackedCamera camera : cameras) {
            unique.putIfAbsent(camera.key(), camera);
        }
        if (unique.size() != cameras.size()) {
            cameras.clear();
            cameras.addAll(unique.values());
        }
    }

    /**
     * Deep-copies each entry before List.copyOf, so the published list and its entries are both
     * detached from the live list.
     */
    private void rebuildSnapshotUnlocked() {
        List<TrackedCamera> copy = new ArrayList<>(cameras.size());
        for (TrackedCamera camera : cameras) {
            copy.add(camera.copy());
        }
        renderSnapshot = List.copyOf(copy);
    }

    @Override
    public void init() {
    }

    @Override
    public void update() {
    }

    /**
     * Locks because writing also removes duplicates and replaces the snapshot, which changes
     * state.
     */
    @Override
    public void writeToNBT(CompoundTag nbt) {
        synchronized (camerasLock) {
            writeToNBTUnlocked(nbt);
        }
    }

    private void writeToNBTUnlocked(CompoundTag nbt) {
        deduplicateUnlocked();
        ListTag list = new ListTag();
        for (TrackedCamera camera : cameras) {
            CompoundTag tag = new CompoundTag();
            camera.write(tag);
            list.add(tag);
        }
        nbt.put("Cameras", list);
        rebuildSnapshotUnlocked();
    }

    @Override
    public void readFromNBT(CompoundTag nbt) {
        synchronized (camerasLock) {
            readFromNBTUnlocked(nbt);
        }
    }

    /**
     * A missing or wrongly typed "Cameras" list reads as empty and clears all entries. Duplicates
     * do not count toward the 256 cap: with 300 stored entries and no repeats, only the first 256
     * are kept.
     */
    private void readFromNBTUnlocked(CompoundTag nbt) {
        ListTag list = nbt.getList("Cameras", Tag.TAG_COMPOUND);
        Map<String, TrackedCamera> unique = new LinkedHashMap<>();
        for (int i = 0; i < list.size() && unique.size() < MAX_TRACKED_CAMERAS; i++) {
            TrackedCamera camera = TrackedCamera.read(list.getCompound(i));
            unique.putIfAbsent(camera.key(), camera);
        }
        cameras.clear();
        cameras.addAll(unique.values());
        rebuildSnapshotUnlocked();
    }
}
