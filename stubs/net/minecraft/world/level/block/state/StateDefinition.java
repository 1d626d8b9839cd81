// Stand-in for Minecraft's StateDefinition: the properties of a block and its interned states.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final Map<String, Property<?>> properties;
    private final List<Property<?>> propertyList;
    private final Factory<O, S> factory;
    private final Map<List<Comparable<?>>, S> states = new HashMap<>();
    private final S any;

    /**
     * States are built lazily on demand in this stub; vanilla builds every combination of values
     * when the definition is created.
     */
    private StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        this.properties = properties;
        this.propertyList = List.copyOf(properties.values());
        this.factory = factory;
        List<Comparable<?>> first = new ArrayList<>();
        for (Property<?> property : properties.values()) {
            first.add(property.getPossibleValues().iterator().next());
        }
        this.any = state(first);
    }

    /** States are created on first use and kept, so equal value sets give the same instance. */
    S state(List<Comparable<?>> values) {
        List<Comparable<?>> key = List.copyOf(values);
        return states.computeIfAbsent(key, k -> factory.create(owner, this, k));
    }

    public O getOwner() {
        return owner;
    }

    public S any() {
        return any;
    }

    public Collection<Property<?>> getProperties() {
        return properties.values();
    }

    public Property<?> getProperty(String name) {
        return properties.get(name);
    }

    List<Property<?>> propertyList() {
        return propertyList;
    }

    public interface Factory<O, S> {
        S create(O owner, StateDefinition<O, ?> definition, List<Comparable<?>> values);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... added) {
            for (Property<?> property : added) {
                // Only duplicate names are rejected here; vanilla also rejects invalid names and
                // properties with fewer than two values.
                if (properties.containsKey(property.getName())) {
                    throw new IllegalArgumentException("Duplicate property " + property.getName());
                }
                properties.put(property.getName(), property);
            }
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
