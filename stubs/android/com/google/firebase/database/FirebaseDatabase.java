// Stand-in for Firebase Realtime Database (not served): an in-memory tree with its listeners, shared process-wide.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static FirebaseDatabase instance;
    static final Gson GSON = new Gson();

    private final TreeMap<String, Object> root = new TreeMap<>();
    private final List<Registration> listeners = new ArrayList<>();
    private long pushCount;

    private FirebaseDatabase() {
    }

    /**
     * Needs no setup here. Firebase's getInstance throws IllegalStateException until the default
     * FirebaseApp is initialised.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** Chronologically ordered keys, as push() gives: 8 characters of time, then a counter. */
    synchronized String nextPushKey() {
        StringBuilder key = new StringBuilder();
        long time = System.currentTimeMillis();
        long count = pushCount++;
        for (int i = 0; i < 8; i++, time >>= 6) {
            key.insert(0, PUSH_CHARS.charAt((int) (time & 63)));
        }
        // The 12 characters after the time come from a process-wide counter. Firebase fills them
        // with random characters, raised by one when two pushes fall in the same millisecond.
        for (int i = 0; i < 12; i++, count >>= 6) {
            key.insert(8, PUSH_CHARS.charAt((int) (count & 63)));
        }
        return key.toString();
    }

    synchronized Object get(String path) {
        Object node = root;
        for (String key : segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    void set(String path, Object value) {
        Object stored = store(value instanceof JsonElement || value == null || value instanceof String
                || value instanceof Boolean ? value : GSON.toJsonTree(value));
        synchronized (this) {
            if (Objects.equals(get(path), stored)) {
                return;
            }
            List<String> keys = segments(path);
            if (keys.isEmpty()) {
                root.clear();
                if (stored instanceof Map) {
                    root.putAll((Map<String, Object>) stored);
                }
            } else {
                List<TreeMap<String, Object>> parents = new ArrayList<>();
                TreeMap<String, Object> node = root;
                for (String key : keys.subList(0, keys.size() - 1)) {
                    parents.add(node);
                    Object child = node.get(key);
                    if (!(child instanceof TreeMap)) {
                        child = new TreeMap<String, Object>();
                        node.put(key, child);
                    }
                    node = (TreeMap<String, Object>) child;
                }
                parents.add(node);
                if (stored == null) {
                    node.remove(keys.get(keys.size() - 1));
                } else {
                    node.put(keys.get(keys.size() - 1), stored);
                }
                for (int i = parents.size() - 1; i > 0 && parents.get(i).isEmpty(); i--) {
                    parents.get(i - 1).remove(keys.get(i - 1));
                }
            }
            for (Registration registration : listeners) {
                if (isPrefix(registration.path, path) || isPrefix(path, registration.path)) {
                    post(registration);
                }
            }
        }
    }

    synchronized void addListener(String path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        listeners.add(registration);
        post(registration);
    }

    synchronized void removeListener(String path, ValueEventListener listener) {
        listeners.removeIf(registration -> registration.path.equals(path) && registration.listener == listener);
    }

    /** Delivers the node's current value on the main thread, if the listener is still attached then. */
    private void post(final Registration registration) {
        final DataSnapshot snapshot = new DataSnapshot(registration.path, get(registration.path));
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean attached;
            synchronized (this) {
                attached = listeners.contains(registration);
            }
            if (attached) {
                // Only onDataChange is ever delivered here. Firebase also calls onCancelled when a
                // read is refused, for example by security rules.
                registration.listener.onDataChange(snapshot);
            }
        });
    }

    private static boolean isPrefix(String prefix, String path) {
        return prefix.isEmpty() || path.equals(prefix) || path.startsWith(prefix + "/");
    }

    static List<String> segments(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** JSON (or a plain value) into the tree's form: TreeMaps of String, Boolean, Long, Double; empty becomes null. */
    private static Object store(Object value) {
        if (!(value instanceof JsonElement)) {
            return value;
        }
        JsonElement json = (JsonElement) value;
        if (json.isJsonObject() || json.isJsonArray()) {
            TreeMap<String, Object> map = new TreeMap<>();
            // Arrays are kept as maps keyed "0", "1" and so on, and read back as that Map.
            // Firebase gives a List instead when the keys are mostly sequential integers.
            if (json.isJsonArray()) {
                int index = 0;
                for (JsonElement child : json.getAsJsonArray()) {
                    putStored(map, String.valueOf(index++), child);
                }
            } else {
                for (Map.Entry<String, JsonElement> child : json.getAsJsonObject().entrySet()) {
                    putStored(map, child.getKey(), child.getValue());
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (json.isJsonNull()) {
            return null;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isNumber()) {
            double number = primitive.getAsDouble();
            return number == Math.rint(number) && Math.abs(number) < 9e18 ? (Object) primitive.getAsLong() : number;
        }
        return primitive.isBoolean() ? (Object) primitive.getAsBoolean() : primitive.getAsString();
    }

    private static void putStored(Map<String, Object> map, String key, JsonElement value) {
        Object stored = store(value);
        if (stored != null) {
            map.put(key, stored);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            map.put(entry.getKey(), copy(entry.getValue()));
        }
        return map;
    }

    private static final class Registration {
        final String path;
        final ValueEventListener listener;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
