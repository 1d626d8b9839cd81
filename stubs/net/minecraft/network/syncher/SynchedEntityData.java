// Stand-in for Minecraft's SynchedEntityData: an entity's synched values, by accessor id.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_IDS = new HashMap<>();

    private final SyncedDataHolder entity;
    private final Object[] values;

    private SynchedEntityData(SyncedDataHolder entity, Object[] values) {
        this.entity = entity;
        this.values = values;
    }

    /** Ids continue from the superclass's, so a subclass's accessors never collide with its parent's. */
    public static <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> owner, EntityDataSerializer<T> serializer) {
        // No upper bound is checked here, unlike Minecraft, which rejects an id above 254.
        synchronized (NEXT_IDS) {
            int id = nextId(owner);
            NEXT_IDS.put(owner, id + 1);
            return serializer.createAccessor(id);
        }
    }

    private static int nextId(Class<?> owner) {
        Integer next = NEXT_IDS.get(owner);
        if (next != null) {
            return next;
        }
        Class<?> parent = owner.getSuperclass();
        return parent == null || !SyncedDataHolder.class.isAssignableFrom(parent) ? 0 : nextId(parent);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        return (T) values[accessor.id()];
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        set(accessor, value, false);
    }

    /**
     * Only the holder is told; no dirty flag is kept for sending, unlike Minecraft.
     */
    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        if (force || !java.util.Objects.equals(values[accessor.id()], value)) {
            values[accessor.id()] = value;
            entity.onSyncedDataUpdated(accessor);
        }
    }

    public static class Builder {
        private final SyncedDataHolder entity;
        private final Map<Integer, Object> defined = new HashMap<>();

        public Builder(SyncedDataHolder entity) {
            this.entity = entity;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (defined.put(accessor.id(), accessor.serializer().copy(value)) != null) {
                throw new IllegalArgumentException("Duplicate id value for " + accessor.id());
            }
            return this;
        }

        public SynchedEntityData build() {
            // Undefined ids below the highest stay null here, while Minecraft's build throws for
            // each gap.
            int size = defined.keySet().stream().mapToInt(i -> i + 1).max().orElse(0);
            Object[] values = new Object[size];
            defined.forEach((id, value) -> values[id] = value);
            return new SynchedEntityData(entity, values);
        }
    }
}
