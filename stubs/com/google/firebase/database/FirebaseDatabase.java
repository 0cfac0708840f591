// Stand-in for Firebase Realtime Database (not served by any registry here; its server can't be
// reached): one in-memory tree per process. Values are put in with DatabaseReference.setValue, as
// from the console, and read back by the listeners that Query adds; a listener also hears of
// each child added to its path until it is removed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final Map<String, Object> root = new HashMap<>();
    private final Map<ChildEventListener, String> listeners = new HashMap<>();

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
        String key = keys[keys.length - 1];
        // Removing or replacing a child tells no listener, unlike Firebase, which calls
        // onChildRemoved or onChildChanged.
        if (value == null) {
            node.remove(key);
        } else if (node.put(key, value) == null) {
            String parent = String.join("/", Arrays.copyOf(keys, keys.length - 1));
            for (Map.Entry<ChildEventListener, String> listener : listeners.entrySet()) {
                if (listener.getValue().equals(parent)) {
                    // The previous key is always null here, unlike Firebase, which names the
                    // sibling before.
                    deliver(listener.getKey(), new DataSnapshot(key, value), null);
                }
            }
        }
    }

    synchronized void listen(String path, ChildEventListener listener) {
        listeners.put(listener, String.join("/", keys(path)));
    }

    synchronized void stopListening(ChildEventListener listener) {
        listeners.remove(listener);
    }

    /** Calls onChildAdded on the main thread, unless the listener is removed before then. */
    void deliver(final ChildEventListener listener, final DataSnapshot child, final String previousKey) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (!listeners.containsKey(listener)) {
                    return;
                }
            }
            listener.onChildAdded(child, previousKey);
        });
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
