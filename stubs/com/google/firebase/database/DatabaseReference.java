// Stand-in for Firebase's DatabaseReference: a path in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, false);
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(database, path + "/" + key);
    }

    public void setValue(Object value) {
        database.set(path, value);
    }
}
