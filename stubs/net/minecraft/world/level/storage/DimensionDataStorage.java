// Stand-in for Minecraft's DimensionDataStorage: a level's saved data by id. The files map stands for the world's
// data folder: save() writes dirty data there as tags, and a later storage over the same files reads them back.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> files;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Map<String, CompoundTag> files, HolderLookup.Provider registries) {
        this.files = files;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, id -> files.containsKey(id)
                ? factory.deserializer().apply(files.get(id).getCompound("data"), registries)
                : factory.constructor().get());
    }

    public void save() {
        cache.forEach((id, data) -> {
            if (data.isDirty()) {
                CompoundTag file = new CompoundTag();
                file.put("data", data.save(new CompoundTag(), registries));
                files.put(id, file);
                data.setDirty(false);
            }
        });
    }
}
