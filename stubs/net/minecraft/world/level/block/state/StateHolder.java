// Stand-in for Minecraft's StateHolder: an owner plus one value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O owner;
    private final StateDefinition<O, ?> definition;
    private final List<Comparable<?>> values;

    protected StateHolder(O owner, StateDefinition<O, ?> definition, List<Comparable<?>> values) {
        this.owner = owner;
        this.definition = definition;
        this.values = values;
    }

    private int indexOf(Property<?> property) {
        List<Property<?>> list = definition.propertyList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == property) {
                return i;
            }
        }
        return -1;
    }

    public boolean hasProperty(Property<?> property) {
        return indexOf(property) >= 0;
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        int index = indexOf(property);
        if (index < 0) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        }
        return property.getValueClass().cast(values.get(index));
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) {
        int index = indexOf(property);
        if (index < 0) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        }
        List<Comparable<?>> changed = new ArrayList<>(values);
        changed.set(index, value);
        return (S) definition.state(changed);
    }

    public <T extends Comparable<T>> S cycle(Property<T> property) {
        Collection<T> possible = property.getPossibleValues();
        T current = getValue(property);
        Iterator<T> it = possible.iterator();
        while (it.hasNext()) {
            if (it.next().equals(current)) {
                return setValue(property, it.hasNext() ? it.next() : possible.iterator().next());
            }
        }
        return setValue(property, possible.iterator().next());
    }

    public Collection<Property<?>> getProperties() {
        return Collections.unmodifiableCollection(definition.propertyList());
    }

    public Map<Property<?>, Comparable<?>> getValues() {
        Map<Property<?>, Comparable<?>> map = new LinkedHashMap<>();
        List<Property<?>> list = definition.propertyList();
        for (int i = 0; i < list.size(); i++) {
            map.put(list.get(i), values.get(i));
        }
        return map;
    }

    @Override
    public String toString() {
        // Prints as owner followed by {name=value, ...} from Map.toString, whereas vanilla writes
        // [name=value,...] with square brackets and each value's serialized name.
        return owner + (values.isEmpty() ? "" : getValues().toString());
    }
}
