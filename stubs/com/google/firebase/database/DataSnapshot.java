// Stand-in for Firebase Realtime Database's DataSnapshot: a node's value as it stood (a read-only sorted
// map for a node with children) that reads back as a String or as a model filled in by its public fields.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return value;
    }

    // A model is made by its no-argument constructor; each public field takes the child of its name, if any.
    public <T> T getValue(Class<T> valueType) {
        // A leaf is cast as stored, so an Integer read as Long throws ClassCastException; Firebase
        // converts between number types.
        if (!(value instanceof Map) || valueType.isInstance(value)) {
            return valueType.cast(value);
        }
        try {
            Constructor<T> constructor = valueType.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            // Only public fields are filled here; Firebase also uses public setters.
            for (Field field : valueType.getFields()) {
                DataSnapshot child = child(field.getName());
                if (child.exists() && !Modifier.isStatic(field.getModifiers())) {
                    field.set(model, child.getValue(field.getType()));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't read " + valueType.getName() + " from " + key, e);
        }
    }

    public DataSnapshot child(String path) {
        List<String> segments = FirebaseDatabase.append(Collections.<String>emptyList(), path);
        return new DataSnapshot(segments.isEmpty() ? key : segments.get(segments.size() - 1),
                FirebaseDatabase.get(value, segments));
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }
}
