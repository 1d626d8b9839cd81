/*
 * Keeps a player's list of tracked dinosaurs for the DinoPedia app, fills it from live
 * DinosaurEntity state, stores it in that player's PlayerData and sends it to the client. A single
 * instance reached through AppHandler.INSTANCE serves every player. For that reason register,
 * refresh and recordDeath each first replace the list with the player's stored data through
 * loadPlayerData, update entries under dinosaursLock, and then call persist, which deduplicates,
 * writes the app to NBT, stores a copy and syncs it. Entries are kept unique per UUID, the larger
 * lastUpdated winning, and capped at MAX_TRACKED_DINOSAURS. Code outside the lock reads
 * renderSnapshot, an immutable list of copies rebuilt on deduplication, on write and on read.
 */
package net.gallavo.jurassicreborn.common.paleopad;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;
import net.gallavo.jurassicreborn.common.util.networking.PlayerData;

public class DinoPediaApp extends App {

    public static final int ENTRIES_PER_PAGE = 16;
    /**
     * Upper bound on distinct entries, enforced both when creating an entry in getOrCreate and
     * when loading from NBT.
     */
    public static final int MAX_TRACKED_DINOSAURS = 256;

    /**
     * One dinosaur's last known state. The max fields default to 1, and read and snapshot clamp
     * them to at least 1, so they are never zero.
     */
    public static class TrackedDinosaur {

        public UUID uuid;
        public String dimension = Level.OVERWORLD.location().toString();
        public String entityType = "";
        public String name = "Unknown Dinosaur";
        public float health;
        public float maxHealth = 1.0F;
        public int hunger;
        public int maxHunger = 1;
        public int thirst;
        public int maxThirst = 1;
        public int age;
        public int maxAge = 1;
        public int variant;
        public boolean male;
        public boolean carcass;
        public boolean loaded;
        public String deathCause = "";
        public long lastUpdated;
        public double x;
        public double y;
        public double z;

        public TrackedDinosaur(UUID uuid) {
            this.uuid = uuid;
        }

        /**
         * Copies every field. The strings and UUID are immutable, so the copy is fully
         * independent, and the render snapshot never sees later edits to the live entry.
         */
        public TrackedDinosaur copy() {
            TrackedDinosaur out = new TrackedDinosaur(uuid);
            out.dimension = dimension;
            out.entityType = entityType;
            out.name = name;
            out.health = health;
            out.maxHealth = maxHealth;
            out.hunger = hunger;
            out.maxHunger = maxHunger;
            out.thirst = thirst;
            out.maxThirst = maxThirst;
            out.age = age;
            out.maxAge = maxAge;
            out.variant = variant;
            out.male = male;
            out.carcass = carcass;
            out.loaded = loaded;
            out.deathCause = deathCause;
            out.lastUpdated = lastUpdated;
            out.x = x;
            out.y = y;
            out.z = z;
            return out;
        }

        /**
         * The keys written here must match the ones read in read, or values come back as defaults.
         */
        public void write(CompoundTag tag) {
            tag.putUUID("UUID", uuid);
            tag.putString("Dimension", dimension);
            tag.putString("EntityType", entityType);
            tag.putString("Name", name);
            tag.putFloat("Health", health);
            tag.putFloat("MaxHealth", maxHealth);
            tag.putInt("Hunger", hunger);
            tag.putInt("MaxHunger", maxHunger);
            tag.putInt("Thirst", thirst);
            tag.putInt("MaxThirst", maxThirst);
            tag.putInt("Age", age);
            tag.putInt("MaxAge", maxAge);
            tag.putInt("Variant", variant);
            tag.putBoolean("Male", male);
            tag.putBoolean("Carcass", carcass);
            tag.putBoolean("Loaded", loaded);
            tag.putString("DeathCause", deathCause);
            tag.putLong("LastUpdated", lastUpdated);
            tag.putDouble("X", x);
            tag.putDouble("Y", y);
            tag.putDouble("Z", z);
        }

        /**
         * Absent keys read as CompoundTag defaults: 0, false or an empty string. The max fields
         * are then clamped, for example a missing MaxHealth gives 0, which becomes 1.0. A missing
         * UUID gets a random one, although readFromNBT skips such tags before calling this.
         */
        public static TrackedDinosaur read(CompoundTag tag) {
            UUID uuid = tag.hasUUID("UUID") ? tag.getUUID("UUID") : UUID.randomUUID();
            TrackedDinosaur out = new TrackedDinosaur(uuid);
            out.dimension = tag.getString("Dimension");
            out.entityType = tag.getString("EntityType");
            out.name = tag.getString("Name");
            out.health = tag.getFloat("Health");
            out.maxHealth = Math.max(1.0F, tag.getFloat("MaxHealth"));
            out.hunger = tag.getInt("Hunger");
            out.maxHunger = Math.max(1, tag.getInt("MaxHunger"));
            out.thirst = tag.getInt("Thirst");
            out.maxThirst = Math.max(1, tag.getInt("MaxThirst"));
            out.age = tag.getInt("Age");
            out.maxAge = Math.max(1, tag.getInt("MaxAge"));
            out.variant = tag.getInt("Variant");
            out.male = tag.getBoolean("Male");
            out.carcass = tag.getBoolean("Carcass");
            out.loaded = tag.getBoolean("Loaded");
            out.deathCause = tag.getString("DeathCause");
            out.lastUpdated = tag.getLong("LastUpdated");
            out.x = tag.getDouble("X");
            out.y = tag.getDouble("Y");
            out.z = tag.getDouble("Z");
            return out;
        }
    }

    /**
     * Guards dinosaurs. The entries themselves are mutable and are edited only while holding this
     * lock.
     */
    private final Object dinosaursLock = new Object();
    private final List<TrackedDinosaur> dinosaurs = new ArrayList<>();
    // Immutable copy handed to the renderer so it never touches the locked list
    private volatile List<TrackedDinosaur> renderSnapshot = List.of();

    public DinoPediaApp() {
    }

    @Override
    public String getName() {
        return "DinoPedia";
    }

    public List<TrackedDinosaur> getDinosaurs() {
        return renderSnapshot;
    }

    /**
     * The caller must hold dinosaursLock. Null entries are skipped, and each entry is copied so
     * the published list shares no mutable objects with the live one.
     */
    private void rebuildRenderSnapshotUnlocked() {
        List<TrackedDinosaur> snapshot = new ArrayList<>(dinosaurs.size());
        for (TrackedDinosaur dinosaur : dinosaurs) {
            if (dinosaur != null) {
                snapshot.add(dinosaur.copy());
            }
        }
        renderSnapshot = List.copyOf(snapshot);
    }

    /**
     * Returns the live entry, not a copy. The callers in this class edit it only inside
     * dinosaursLock.
     */
    public TrackedDinosaur get(UUID uuid) {
        synchronized (dinosaursLock) {
            return getUnlocked(uuid);
        }
    }

    private TrackedDinosaur getUnlocked(UUID uuid) {
        if (uuid == null) {
            return null;
        }
        for (TrackedDinosaur dinosaur : dinosaurs) {
            if (dinosaur != null && uuid.equals(dinosaur.uuid)) {
                return dinosaur;
            }
        }
        return null;
    }

    private void removeDuplicateEntries() {
        synchronized (dinosaursLock) {
            removeDuplicateEntriesUnlocked();
            rebuildRenderSnapshotUnlocked();
        }
    }

    /**
     * Example: [A(t=5), B(t=2), A(t=9)] becomes [A(t=9), B]. A keeps its first-seen slot but takes
     * the newer data. On equal times the earlier entry stays. Entries that are null or have a null
     * UUID are dropped whenever the list is rebuilt.
     */
    private void removeDuplicateEntriesUnlocked() {
        if (dinosaurs.size() < 2) {
            return;
        }

        // Keep the most recently updated entry per UUID, preserving first-seen order
        Map<UUID, TrackedDinosaur> unique = new LinkedHashMap<>();
        for (TrackedDinosaur dinosaur : dinosaurs) {
            if (dinosaur == null || dinosaur.uuid == null) {
                continue;
            }
            TrackedDinosaur existing = unique.get(dinosaur.uuid);
            if (existing == null || dinosaur.lastUpdated > existing.lastUpdated) {
                unique.put(dinosaur.uuid, dinosaur);
            }
        }
        if (unique.size() != dinosaurs.size()) {
            dinosaurs.clear();
            dinosaurs.addAll(unique.values());
        }
    }

    /**
     * New entries go to index 0, so the newest appears first. Returns null when the list is
     * already at the cap and the UUID is not present.
     */
    private TrackedDinosaur getOrCreate(UUID uuid) {
        synchronized (dinosaursLock) {
            removeDuplicateEntriesUnlocked();
            TrackedDinosaur existing = getUnlocked(uuid);
            if (existing != null) {
                return existing;
            }
            if (dinosaurs.size() >= MAX_TRACKED_DINOSAURS) {
                return null;
            }
            TrackedDinosaur created = new TrackedDinosaur(uuid);
            dinosaurs.add(0, created);
            return created;
        }
    }

    /**
     * Returns false when the player is not among the dinosaur's trackers or the list is full.
     * Otherwise it records a loaded snapshot and persists with the app set to open.
     */
    public boolean register(ServerPlayer player, DinosaurEntity dinosaur) {
        if (!dinosaur.getTrackers().contains(player.getUUID())) {
            return false;
        }
        loadPlayerData(player);
        // getOrCreate releases the lock before the snapshot below takes it again.
        TrackedDinosaur tracked = getOrCreate(dinosaur.getUUID());
        if (tracked == null) {
            return false;
        }
        synchronized (dinosaursLock) {
            snapshot(tracked, dinosaur, true);
        }
        persist(player, true);
        return true;
    }

    /**
     * Every entry is first marked unloaded and then re-snapshotted only if its entity is found.
     * Entries for unloaded dinosaurs therefore keep their last values with loaded set to false.
     */
    public void refresh(ServerPlayer player) {
        loadPlayerData(player);
        // Only a shown app asks for a refresh, so the player has opened it
        markOpened();
        synchronized (dinosaursLock) {
            for (TrackedDinosaur tracked : dinosaurs) {
                tracked.loaded = false;
                DinosaurEntity dinosaur = findLoadedDinosaur(player, tracked);
                if (dinosaur != null) {
                    snapshot(tracked, dinosaur, true);
                }
            }
        }
        persist(player, false);
    }

    /**
     * Only updates an entry that already exists. A dinosaur the player never registered is
     * ignored, whereas register would create it.
     */
    public void recordDeath(ServerPlayer player, DinosaurEntity dinosaur) {
        loadPlayerData(player);
        TrackedDinosaur tracked = get(dinosaur.getUUID());
        if (tracked == null) {
            return;
        }
        synchronized (dinosaursLock) {
            snapshot(tracked, dinosaur, true);
        }
        persist(player, false);
    }

    /**
     * getPlayer returns null for trackers who are not online, so their stored DinoPedia data is
     * left unchanged.
     */
    public static void recordDeathForOnlineTrackers(DinosaurEntity dinosaur) {
        if (dinosaur.level() instanceof ServerLevel serverLevel) {
            for (UUID tracker : dinosaur.getTrackers()) {
                ServerPlayer player = serverLevel.getServer().getPlayerList().getPlayer(tracker);
                if (player != null) {
                    ((DinoPediaApp) AppHandler.INSTANCE.dinoPedia).recordDeath(player, dinosaur);
                }
            }
        }
    }

    /**
     * Returns null when the stored dimension does not parse, the server or level is missing, or no
     * DinosaurEntity with that UUID is currently present in that level.
     */
    private DinosaurEntity findLoadedDinosaur(ServerPlayer player, TrackedDinosaur tracked) {
        ResourceLocation dimensionId = ResourceLocation.tryParse(tracked.dimension);
        if (dimensionId == null || player.getServer() == null) {
            return null;
        }
        ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, dimensionId);
        ServerLevel level = player.getServer().getLevel(dimension);
        if (level == null) {
            return null;
        }
        Entity entity = level.getEntity(tracked.uuid);
        return entity instanceof DinosaurEntity dinosaur ? dinosaur : null;
    }

    /**
     * Overwrites every field. lastUpdated is the game time of the dinosaur's level, which
     * deduplication uses to choose the newer entry. A carcass records 0 health. The caller holds
     * dinosaursLock.
     */
    private void snapshot(TrackedDinosaur tracked, DinosaurEntity dinosaur, boolean loaded) {
        ResourceLocation typeId = BuiltInRegistries.ENTITY_TYPE.getKey(dinosaur.getType());
        tracked.dimension = dinosaur.level().dimension().location().toString();
        tracked.entityType = typeId == null ? "" : typeId.toString();
        tracked.name = dinosaur.hasCustomName() ? dinosaur.getCustomName().getString() : dinosaur.getDinosaur().getName();
        tracked.health = dinosaur.isCarcass() ? 0.0F : dinosaur.getHealth();
        tracked.maxHealth = Math.max(1.0F, dinosaur.getMaxHealth());
        tracked.hunger = dinosaur.getMetabolism().getEnergy();
        tracked.maxHunger = Math.max(1, dinosaur.getMetabolism().getMaxEnergy());
        tracked.thirst = dinosaur.getMetabolism().getWater();
        tracked.maxThirst = Math.max(1, dinosaur.getMetabolism().getMaxWater());
        tracked.age = dinosaur.getDinosaurAge();
        tracked.maxAge = Math.max(1, dinosaur.getDinosaur().getMaximumAge());
        tracked.variant = dinosaur.getVariant();
        tracked.male = dinosaur.isMale();
        tracked.carcass = dinosaur.isCarcass();
        tracked.loaded = loaded;
        tracked.deathCause = dinosaur.getDinoPediaDeathCause();
        tracked.lastUpdated = dinosaur.level().getGameTime();
        tracked.x = dinosaur.getX();
        tracked.y = dinosaur.getY();
        tracked.z = dinosaur.getZ();
    }

    /**
     * Replaces the in-memory list with the player's saved data. If nothing is saved, an empty tag is
     * read, so neither entries nor the opened flag carry over from another player.
     */
    private void loadPlayerData(ServerPlayer player) {
        CompoundTag stored = (CompoundTag) PlayerData.get(player).getAppdata().get(getName());
        readAppFromNBT(stored != null ? stored : new CompoundTag());
    }

    /**
     * Deduplicating first also rebuilds the render snapshot. The stored tag is a copy, and sync
     * copies again, so the saved data and the sent data share no objects.
     */
    private void persist(ServerPlayer player, boolean openApp) {
        removeDuplicateEntries();
        CompoundTag data = new CompoundTag();
        writeAppToNBT(data);
        PlayerData.get(player).getAppdata().put(getName(), data.copy());
        DinoPediaServerHelper.sync(player, data, openApp);
    }

    @Override
    public void init() {
    }

    @Override
    public void update() {
    }

    /**
     * Also rebuilds the render snapshot, so a save leaves the renderer consistent with what was
     * written.
     */
    @Override
    public void writeToNBT(CompoundTag nbt) {
        synchronized (dinosaursLock) {
            removeDuplicateEntriesUnlocked();
            rebuildRenderSnapshotUnlocked();
            ListTag list = new ListTag();
            for (TrackedDinosaur dinosaur : dinosaurs) {
                CompoundTag tag = new CompoundTag();
                dinosaur.write(tag);
                list.add(tag);
            }
            nbt.put("Dinosaurs", list);
        }
    }

    @Override
    public void readFromNBT(CompoundTag nbt) {
        // Only compound elements are read.
        ListTag list = nbt.getList("Dinosaurs", Tag.TAG_COMPOUND);
        // Deduplicates while reading. Only the first 256 distinct UUIDs are kept, for example 300
        // distinct entries keep the first 256. A later duplicate of a kept UUID still replaces it
        // when its lastUpdated is larger.
        Map<UUID, TrackedDinosaur> unique = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            if (!tag.hasUUID("UUID")) {
                continue;
            }
            TrackedDinosaur tracked = TrackedDinosaur.read(tag);
            TrackedDinosaur existing = unique.get(tracked.uuid);
            if (existing == null) {
                if (unique.size() < MAX_TRACKED_DINOSAURS) {
                    unique.put(tracked.uuid, tracked);
                }
            } else if (tracked.lastUpdated > existing.lastUpdated) {
                unique.put(tracked.uuid, tracked);
            }
        }

        // The list is swapped and republished under the lock, so readers never see a partly loaded
        // list.
        synchronized (dinosaursLock) {
            dinosaurs.clear();
            dinosaurs.addAll(unique.values());
            rebuildRenderSnapshotUnlocked();
        }
    }
}
