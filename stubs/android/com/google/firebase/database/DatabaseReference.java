// Stand-in for Firebase Realtime Database (not served): an in-memory tree with its listeners, shared process-wide.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String joined = path;
        for (String key : FirebaseDatabase.segments(pathString)) {
            joined = joined.isEmpty() ? key : joined + "/" + key;
        }
        return new DatabaseReference(database, joined);
    }

    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    public String getKey() {
        List<String> keys = FirebaseDatabase.segments(path);
        return keys.isEmpty() ? null : keys.get(keys.size() - 1);
    }

    /** Stores a String, Boolean, number, Map, List or POJO (by its fields, through Gson); null removes. */
    public Task<Void> setValue(Object value) {
        database.set(path, value);
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }
}
