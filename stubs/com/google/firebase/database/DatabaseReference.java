// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the in-memory tree to read,
// write (a String, a Map or a model's public fields; null deletes) and push children under.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, false, null);
    }

    /**
     * No path check here; Firebase throws DatabaseException for '.', '#', '$', '[' or ']' in a
     * key.
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.append(path, pathString));
    }

    public DatabaseReference push() {
        return child(FirebaseDatabase.pushKey());
    }

    public String getKey() {
        return key();
    }

    // Replaces the node; the returned Task's listeners run on the main thread after the change's events.
    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}
