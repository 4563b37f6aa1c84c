// Stand-in for Firebase Realtime Database: an in-memory JSON tree (sorted maps and leaves) whose
// listeners are told on the main thread after the write that changed what they watch, as on a device.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private static long lastPushTime;

    private final Object application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private Object root;

    private FirebaseDatabase(Object application) {
        this.application = application;
    }

    // One database per running Application (Robolectric makes one per test): each test starts empty, with no listeners.
    public static synchronized FirebaseDatabase getInstance() {
        Object application = currentApplication();
        if (instance == null || instance.application != application) {
            instance = new FirebaseDatabase(application);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    // The path with the segments of a "/"-separated path added; empty segments (a leading or trailing "/") are dropped.
    static List<String> append(List<String> path, String more) {
        List<String> result = new ArrayList<>(path);
        for (String segment : more.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return result;
    }

    static Object get(Object node, List<String> path) {
        for (String segment : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return node;
    }

    // A key unique in this run that sorts after every earlier one: the time in milliseconds, pushed on past the last.
    static synchronized String pushKey() {
        // Firebase's push ids are 20 characters with random ones at the end; these are a dash and
        // 13 digits.
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        return String.format(Locale.US, "-%013d", lastPushTime);
    }

    void write(List<String> path, Object value) {
        root = put(root, path, 0, toTree(value));
        for (Registration registration : new ArrayList<>(registrations)) {
            registration.update(false);
        }
    }

    void listen(Query query, Object listener) {
        Registration registration = new Registration(query, listener);
        registrations.add(registration);
        registration.update(true);
    }

    void unlisten(Object listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            if (registrations.get(i).listener == listener) {
                registrations.remove(i);
            }
        }
    }

    // The node with value set at path[index..], copied on the way down so that earlier snapshots keep
    // theirs (no map in the tree is ever changed); a null value deletes, and a map left empty vanishes.
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof Map
                ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
        Object child = put(map.get(path.get(index)), path, index + 1, value);
        if (child == null) {
            map.remove(path.get(index));
        } else {
            map.put(path.get(index), child);
        }
        return map.isEmpty() ? null : Collections.unmodifiableSortedMap(map);
    }

    // A String, number or boolean is kept as it is; a Map, or a model by its public instance fields,
    // becomes a sorted map without the null entries.
    private static Object toTree(Object value) {
        // Numbers are kept as given, so an Integer reads back as Integer; Firebase gives whole
        // numbers back as Long and others as Double.
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putTree(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            // Only public fields are written, where Firebase also reads public getters; a List has
            // no public instance fields, so it becomes nothing and deletes the node, where
            // Firebase stores its items under keys 0, 1 and on.
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    try {
                        putTree(map, field.getName(), field.get(value));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException("Can't write " + field, e);
                    }
                }
            }
        }
        return map.isEmpty() ? null : Collections.unmodifiableSortedMap(map);
    }

    private static void putTree(Map<String, Object> map, String key, Object value) {
        Object node = toTree(value);
        if (node != null) {
            map.put(key, node);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> childrenOf(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    // A listener on a query, and the value it was last told of.
    private class Registration {
        final Query query;
        final Object listener;
        Object last;

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }

        // Posts the events from the last value to the current one (from nothing, the first time).
        void update(boolean first) {
            Object now = query.select(root);
            if (!first && Objects.equals(now, last)) {
                return;
            }
            Map<String, Object> before = first ? childrenOf(null) : childrenOf(last);
            last = now;
            if (listener instanceof ValueEventListener) {
                final DataSnapshot snapshot = new DataSnapshot(query.key(), now);
                post(() -> ((ValueEventListener) listener).onDataChange(snapshot));
                return;
            }
            final ChildEventListener children = (ChildEventListener) listener;
            Map<String, Object> after = childrenOf(now);
            for (Map.Entry<String, Object> entry : before.entrySet()) {
                if (!after.containsKey(entry.getKey())) {
                    final DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                    post(() -> children.onChildRemoved(snapshot));
                }
            }
            String previous = null;
            // Children come in plain string order of keys; Firebase puts keys that read as 32-bit
            // integers first, in numeric order, so here "10" precedes "9".
            for (Map.Entry<String, Object> entry : after.entrySet()) {
                final DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                final String previousChildName = previous;
                Object old = before.get(entry.getKey());
                if (old == null) {
                    post(() -> children.onChildAdded(snapshot, previousChildName));
                } else if (!old.equals(entry.getValue())) {
                    post(() -> children.onChildChanged(snapshot, previousChildName));
                }
                previous = entry.getKey();
            }
        }

        // Nothing reaches a listener once it has been removed.
        private void post(final Runnable event) {
            mainHandler.post(() -> {
                if (registrations.contains(this)) {
                    event.run();
                }
            });
        }
    }
}
