// Stand-in for Firebase Realtime Database (not served by any registry here; its server can't be
// reached): one in-memory tree per process. Values are put in with DatabaseReference.setValue, as
// from the console, and read back by the listeners that Query adds.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final Map<String, Object> root = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    private static String[] keys(String path) {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }

    /** Puts value at path, making the nodes on the way; a null value removes the node. */
    @SuppressWarnings("unchecked")
    synchronized void set(String path, Object value) {
        String[] keys = keys(path);
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new HashMap<String, Object>();
                node.put(keys[i], child);
            }
            node = (Map<String, Object>) child;
        }
        if (value == null) {
            node.remove(keys[keys.length - 1]);
        } else {
            node.put(keys[keys.length - 1], value);
        }
    }

    /** The children of the node at path, in key order; none where the node holds no children. */
    synchronized List<DataSnapshot> children(String path) {
        Object node = root;
        for (String key : keys(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> child : new TreeMap<>((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot(child.getKey().toString(), child.getValue()));
            }
        }
        return children;
    }
}
