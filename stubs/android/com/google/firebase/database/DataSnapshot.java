// Stand-in for Firebase Realtime Database (not served): an in-memory tree with its listeners, shared process-wide.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String path;
    private final Object value;

    DataSnapshot(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    public String getKey() {
        List<String> keys = FirebaseDatabase.segments(path);
        return keys.isEmpty() ? null : keys.get(keys.size() - 1);
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String pathString) {
        Object node = value;
        for (String key : FirebaseDatabase.segments(pathString)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(path + "/" + pathString, node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(path + "/" + entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** A Map for a node; a String, Boolean, Long or Double for a leaf; null when absent. */
    public Object getValue() {
        return value;
    }

    /** The value converted to the class (a POJO by its fields, through Gson). */
    public <T> T getValue(Class<T> valueType) {
        if (value == null || valueType.isInstance(value)) {
            return valueType.cast(value);
        }
        return FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(value), valueType);
    }
}
