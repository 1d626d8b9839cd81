// Stand-in for Minecraft's GameRules: a level's rule values; each registered rule starts at its default.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GameRules {
    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    /**
     * Name and category are dropped here; Minecraft keys each rule by its name.
     */
    public static <T extends Value<T>> Key<T> register(String name, Category category, Type<T> type) {
        return new Key<>(type);
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> key.type.factory.get());
    }

    public boolean getBoolean(Key<BooleanValue> key) {
        return getRule(key).get();
    }

    public static final class Key<T extends Value<T>> {
        private final Type<T> type;

        Key(Type<T> type) {
            this.type = type;
        }
    }

    public enum Category {
        PLAYER, MOBS, SPAWNING, DROPS, UPDATES, CHAT, MISC
    }

    public static class Type<T extends Value<T>> {
        private final Supplier<T> factory;

        Type(Supplier<T> factory) {
            this.factory = factory;
        }
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        /**
         * Final here, so a rule keeps its default; Minecraft's rule values can be changed.
         */
        private final boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        public static Type<BooleanValue> create(boolean defaultValue) {
            return new Type<>(() -> new BooleanValue(defaultValue));
        }

        public boolean get() {
            return value;
        }
    }
}
