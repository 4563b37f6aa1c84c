// Stand-in for Firebase Realtime Database's Query: a path, optionally narrowed by
// orderByChild(key).equalTo(value) to the children whose key has that value (in key order).
package com.google.firebase.database;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String orderKey;
    private final boolean filtered;
    private final String equalValue;

    Query(FirebaseDatabase database, List<String> path, String orderKey, boolean filtered, String equalValue) {
        this.database = database;
        this.path = path;
        this.orderKey = orderKey;
        this.filtered = filtered;
        this.equalValue = equalValue;
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key, false, null);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderKey, true, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unlisten(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    // What this query sees of the tree: null when that is nothing.
    Object select(Object root) {
        Object node = FirebaseDatabase.get(root, path);
        // An equalTo without orderByChild filters nothing here; Firebase would match child
        // priorities instead.
        if (orderKey == null || !filtered || !(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> kept = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            Object child = entry.getValue();
            if (Objects.equals(child instanceof Map ? ((Map<?, ?>) child).get(orderKey) : null, equalValue)) {
                kept.put((String) entry.getKey(), child);
            }
        }
        return kept.isEmpty() ? null : kept;
    }
}
